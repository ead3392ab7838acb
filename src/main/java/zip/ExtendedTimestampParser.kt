/*
 * Invoked with each extra field's header id and size, and ignores any field with another id. It
 * reads one flags byte, then one little-endian 32-bit seconds value for each time whose bit is
 * set, in the order modified, access, create. Only the flagged refs are written.
 */
package zip

import buffer.ByteSource
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Reads the extended timestamp extra field (header id 0x5455) of a zip entry
 * into the given refs, as milliseconds.
 */
class ExtendedTimestampParser(
    private val source: ByteSource,
    private val modifiedTime: Ref.ObjectRef<Long?>,
    private val accessTime: Ref.ObjectRef<Long?>,
    private val createTime: Ref.ObjectRef<Long?>,
) : (headerId: Int, dataSize: Long) -> Unit {
    override fun invoke(headerId: Int, dataSize: Long) {
        if (headerId != 0x5455) return
        if (dataSize < 1L) throw IOException("bad zip: extended timestamp extra too short")

        val flags = source.readByte().toInt()
        // length counts the flags byte plus 4 bytes for each flagged time. Example: flags 0x05
        // selects modified and create, giving 9, so a dataSize of 5 fails the check below.
        var length = 1L
        val modifiedTimePresent = (flags and 0x01) == 0x01
        val accessTimePresent = (flags and 0x02) == 0x02
        val createTimePresent = (flags and 0x04) == 0x04

        if (modifiedTimePresent) length += 4L
        if (accessTimePresent) length += 4L
        if (createTimePresent) length += 4L
        if (dataSize < length) throw IOException("bad zip: extended timestamp extra too short")

        // The Long literal 1000L keeps the seconds-to-milliseconds multiplication in Long
        // arithmetic, so it cannot overflow Int.
        if (modifiedTimePresent) modifiedTime.element = source.readIntLe() * 1000L
        if (accessTimePresent) accessTime.element = source.readIntLe() * 1000L
        if (createTimePresent) createTime.element = source.readIntLe() * 1000L
    }
}
