/*
 * Carries a Uuid's two halves through Java serialization. writeExternal and readExternal use the
 * same order, high half first. readResolve then swaps this holder for a Uuid, reusing Uuid.NIL
 * when both halves are zero.
 */
package uuid

import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput

class UuidSerializedForm : Externalizable {
    var mostSignificantBits: Long = 0L
    var leastSignificantBits: Long = 0L

    private fun readResolve(): Any {
        return if (this.mostSignificantBits == 0L && this.leastSignificantBits == 0L) {
            Uuid.NIL
        } else {
            Uuid(this.mostSignificantBits, this.leastSignificantBits)
        }
    }

    override fun readExternal(input: ObjectInput) {
        this.mostSignificantBits = input.readLong()
        this.leastSignificantBits = input.readLong()
    }

    override fun writeExternal(output: ObjectOutput) {
        output.writeLong(this.mostSignificantBits)
        output.writeLong(this.leastSignificantBits)
    }
}
