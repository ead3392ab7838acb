/*
 * Immutable 128-bit identifier held as two signed longs, with value equality, unsigned ordering
 * and a 36-character text form. Java serialization writes a UuidSerializedForm in place of this
 * class, and that form turns back into a Uuid when read.
 */
package uuid

import charsets.CharsetHolder
import com.facebook.appevents.m_2
import java.io.Serializable

class Uuid(
    val mostSignificantBits: Long, val leastSignificantBits: Long
) : Comparable<Uuid>, Serializable {
    // Serialized through UuidSerializedForm, which resolves back to a Uuid
    private fun writeReplace(): Any {
        val serializedForm = UuidSerializedForm()
        serializedForm.let { form ->
            form.mostSignificantBits = this@Uuid.mostSignificantBits
            form.leastSignificantBits = this@Uuid.leastSignificantBits
        }
        return serializedForm
    }

    // Both halves are compared as unsigned values
    override fun compareTo(other: Uuid): Int {
        // Flipping the sign bit maps unsigned order onto signed order: -1L becomes Long.MAX_VALUE
        // and 1L becomes Long.MIN_VALUE + 1, so -1L sorts after 1L. The low halves decide only
        // when the high halves tie.
        return if (this.mostSignificantBits != other.mostSignificantBits) {
            (this.mostSignificantBits xor Long.MIN_VALUE).compareTo(other.mostSignificantBits xor Long.MIN_VALUE)
        } else {
            (this.leastSignificantBits xor Long.MIN_VALUE).compareTo(other.leastSignificantBits xor Long.MIN_VALUE)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is Uuid) {
            return false
        } else {
            return this.mostSignificantBits == other.mostSignificantBits && this.leastSignificantBits == other.leastSignificantBits
        }
    }

    override fun hashCode(): Int {
        // Folds the combined 64 bits into 32 by xoring the top half into the bottom, so equal
        // Uuids always hash alike.
        val long = this.mostSignificantBits xor this.leastSignificantBits
        return (long xor (long ushr 32)).toInt()
    }

    // 36 characters: five groups of digits separated by '-' (45)
    override fun toString(): String {
        // Hyphens sit at indices 8, 13, 18 and 23 of the 36 bytes.
        val bytes = ByteArray(36)
        m_2.l(this.mostSignificantBits, bytes, 0, 0, 4)
        bytes[8] = 45
        m_2.l(this.mostSignificantBits, bytes, 9, 4, 6)
        bytes[13] = 45
        m_2.l(this.mostSignificantBits, bytes, 14, 6, 8)
        bytes[18] = 45
        m_2.l(this.leastSignificantBits, bytes, 19, 0, 2)
        bytes[23] = 45
        m_2.l(this.leastSignificantBits, bytes, 24, 2, 8)
        return String(bytes, CharsetHolder.charset)
    }

    companion object {
        /**
         * Shared all-zero instance, which UuidSerializedForm returns when both halves read are
         * zero.
         */
        val NIL: Uuid = Uuid(0L, 0L)
    }
}
