/*
 * Wraps a JSON string as a TextSourceBase, passing it unchanged to the superclass.
 */
package json;

import functions.TextSourceBase;

public final class JsonTextSource extends TextSourceBase {
    public JsonTextSource(String string) {
        super(string);
    }
}
