/*
 * Inclusive char range whose equality treats every empty range (first after last), such as EMPTY,
 * as equal, with hashCode -1 for all of them to match.
 */
package ranges

class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {

    override fun equals(other: Any?): Boolean =
        other is CharRange && (first > last && other.first > other.last ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (first > last) -1 else 31 * first.code + last.code

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY = CharRange('\u0001', '\u0000')
    }
}
