package com.valledex.speedmeter.data.local

import androidx.sqlite.SQLiteConnection

/**
 * Shared callback: kind 0 runs a DAO statement for [text] on a connection;
 * any other kind prefixes a non-blank line with [text].
 */
class LocalDaoFunction(private val text: String, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // For kind 0, arg must be an SQLiteConnection, or the cast throws.
            0 -> return LocalDao_Impl.deleteBelneRiaById(text, arg as SQLiteConnection)
            else -> {
                var line = arg as String
                if (line.isBlank()) {
                    // A blank line shorter than text becomes text alone. For example, "" with "> "
                    // gives "> ". A longer blank line stays as it is.
                    if (line.length < text.length) line = text
                } else {
                    line = text + line
                }
                return line
            }
        }
    }
}
