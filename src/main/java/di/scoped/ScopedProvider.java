/*
 * ValueProvider subtype that adds no methods; DoubleCheckProvider.wrap takes values of this type.
 */
package di.scoped;

import inject.ValueProvider;

public interface ScopedProvider extends ValueProvider {
}
