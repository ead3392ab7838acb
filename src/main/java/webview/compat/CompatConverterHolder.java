/*
 * Keeps one shared converter adapter, built once from the factory provider's webkit-to-compat
 * converter.
 */
package webview.compat;

import converter.CompatConverterAdapter;

public abstract class CompatConverterHolder {
    public static final CompatConverterAdapter compatConverter =
        new CompatConverterAdapter(WebViewFactory.provider.getWebkitToCompatConverter(), 20);
}
