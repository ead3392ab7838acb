/*
 * Writes the bitmap as a PNG image into the shared Pictures/Speedometer/Images folder. On Android
 * 10 and later it goes through MediaStore: a pending entry is inserted, the bitmap is written to
 * it, and the entry is then published. On older versions a file is written directly and the media
 * scanner is asked to index it. Success or failure reaches the callback as a Uri or as null.
 */
package app.track

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.ui.ScanCompletedListener
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Saves [bitmap] as a PNG under Pictures/Speedometer/Images and passes the saved image's Uri,
 * or null on failure, to [callback].
 */
fun SaveImageCoroutine(context: Context, bitmap: Bitmap, callback: ActionRunnable) {
    // The format is fixed, so every JPEG check picks PNG. For example, a time of 12345 gives
    // "track_12345.png" with MIME type "image/png".
    val format = Bitmap.CompressFormat.PNG
    val fileName: String

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Android 10+ - Use MediaStore
        val resolver: ContentResolver = context.getContentResolver()
        fileName = "track_" + System.currentTimeMillis() +
            "." + (if (format == Bitmap.CompressFormat.JPEG) "jpg" else "png")
        val mimeType = if (format == Bitmap.CompressFormat.JPEG) "image/jpeg" else "image/png"

        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Speedometer/Images")
            // IS_PENDING 1 keeps the entry hidden from other apps until it is reset to 0 after the
            // write.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        // insert returns null if the entry cannot be created. savedUri then stays null and the
        // callback gets null.
        val uri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        var savedUri: Uri? = null
        if (uri != null) {
            var outputStream: OutputStream? = null
            try {
                outputStream = resolver.openOutputStream(uri)
                outputStream?.let {
                    // Quality 100 has no effect on PNG, which is lossless.
                    bitmap.compress(format, 100, it)
                }
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                // The values are cleared first so that the update changes only IS_PENDING, which
                // publishes the finished image.
                resolver.update(uri, contentValues, null, null)
                savedUri = uri
            } catch (e: Exception) {
                // A failed write is reported to the callback as a null Uri
                resolver.delete(uri, null, null)
            } finally {
                // The stream is closed in every case, including after the entry has been deleted.
                outputStream?.close()
            }
        }
        callback.invoke(savedUri)
    } else {
        // Older versions: write the file directly and let the media scanner index it
        val file: File
        val dir: File
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        file = File(directory, "Speedometer/Images")
        if (!file.exists()) {
            // mkdirs creates any missing parent directories under Pictures.
            file.mkdirs()
        }
        fileName = "track_" + System.currentTimeMillis() +
            "." + (if (format == Bitmap.CompressFormat.JPEG) "jpg" else "png")
        val mimeType = if (format == Bitmap.CompressFormat.JPEG) "image/jpeg" else "image/png"
        dir = File(file, fileName)
        // An open failure is reported to the callback as a null Uri.
        val outStream = try {
            FileOutputStream(dir)
        } catch (e: Exception) {
            callback.invoke(null as Uri?)
            return
        }
        try {
            bitmap.compress(format, 100, outStream)
            val paths = arrayOf<String>(dir.getAbsolutePath())
            val mimeTypes = arrayOf<String>(mimeType)
            // On success the callback is reached only through ScanCompletedListener, after the
            // scan, not directly from here.
            MediaScannerConnection.scanFile(context, paths, mimeTypes, ScanCompletedListener(callback))
        } catch (e: Exception) {
            callback.invoke(null as Uri?)
        } finally {
            // The stream is closed after the scan is requested, whether or not compress threw.
            outStream.close()
        }
    }
}
