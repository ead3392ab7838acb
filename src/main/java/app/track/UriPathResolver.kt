package app.track

import android.content.Context
import android.net.Uri

/**
 * Turns a content uri into a file path through the media store's _data column.
 */
object UriPathResolver {

    /**
     * The _data column of the first row the query returns, or null when there is none. The
     * selection arguments are bound by the resolver, not placed in the query text.
     */
    @JvmStatic
    fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        context.contentResolver.query(uri, arrayOf("_data"), selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"))
            }
        }
        return null
    }
}
