/*
 * Exposes an in-memory Buffer as a ByteSource, where each read, skip or write consumes bytes from
 * the buffer's front. EOFException from the buffer is rethrown as IndexOutOfBoundsException.
 */
package app.buffer

import app.io.Buffer
import app.io.Segment
import app.io.SegmentPool
import app.source.ByteSource
import app.util.Bounds
import java.io.EOFException
import java.io.OutputStream
import java.nio.ByteBuffer

class BufferSource(val buffer: Buffer) : ByteSource() {
  override fun close() {
    buffer.clear()
  }

  override fun peek(byteCount: Int): ByteSource {
    // Moves byteCount bytes out of this buffer into a new one
    val peek = Buffer().apply {
      write(this@BufferSource.buffer, byteCount.toLong())
    }
    return BufferSource(peek)
  }

  override fun writeTo(output: OutputStream, byteCount: Int) {
    var byteCount = byteCount.toLong()
    with(buffer) {
      // Throws before writing if byteCount exceeds size, which lets the loop assume another
      // segment exists.
      Bounds.checkOffsetAndCount(size, 0L, byteCount)

      var s: Segment? = head
      while (byteCount > 0L) {
        // Takes no more than the segment holds: with 10 bytes left and pos 3, limit 8, it writes
        // 5.
        val bytesInSegment = minOf(byteCount, (s!!.limit - s.pos).toLong()).toInt()
        output.write(s.data, s.pos, bytesInSegment)

        s.pos += bytesInSegment
        size -= bytesInSegment
        byteCount -= bytesInSegment

        // Drained segments are unlinked from head and returned to the pool.
        if (s.pos == s.limit) {
          val toRecycle = s
          val next = toRecycle.next()
          head = next
          s = next
          SegmentPool.recycle(toRecycle)
        }
      }
    }
  }

  override fun read(output: ByteBuffer) {
    throw UnsupportedOperationException()
  }

  override fun readFully(output: ByteArray, offset: Int, length: Int) {
    var offset = offset
    var toRead = length
    while (toRead > 0) {
      val read = buffer.read(output, offset, toRead)
      // -1 means the buffer is empty; short reads loop until length bytes are copied.
      if (read == -1) {
        throw IndexOutOfBoundsException("EOF trying to read $toRead bytes")
      }
      toRead -= read
      offset += read
    }
  }

  override fun readByte(): Int {
    try {
      // Masking yields 0 to 255, so byte -1 becomes 255.
      return buffer.readByte().toInt() and 0xFF
    } catch (e: EOFException) {
      throw IndexOutOfBoundsException(e.message)
    }
  }

  override fun size(): Int {
    return buffer.size.toInt()
  }

  override fun skip(byteCount: Int) {
    try {
      buffer.skip(byteCount.toLong())
    } catch (e: EOFException) {
      throw IndexOutOfBoundsException(e.message)
    }
  }
}
