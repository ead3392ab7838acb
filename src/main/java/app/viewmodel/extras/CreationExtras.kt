/*
 * Holds extras in an insertion-ordered map, and equality, hash and string form depend only on that
 * map, so two instances with equal entries are equal.
 */
package app.viewmodel.extras

import java.util.LinkedHashMap

public abstract class CreationExtras {
    /**
     * A map of extras.
     */
    @JvmField
    public val extras: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    final override fun equals(other: Any?): Boolean =
        other is CreationExtras && extras == other.extras

    final override fun hashCode(): Int =
        extras.hashCode()

    final override fun toString(): String =
        "CreationExtras(extras=$extras)"
}
