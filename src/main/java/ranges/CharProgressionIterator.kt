/*
 * Walks char codes from start by step and stops after the code equal to end; whether anything is
 * left is fixed at construction from step's sign and the start/end order.
 */
package ranges

class CharProgressionIterator(start: Char, end: Char, private val step: Int): Iterator<Char> {
    private val last = end
    private var hasNextValue: Boolean = if (step > 0) start.compareTo(end) <= 0 else start.compareTo(end) >= 0
    /**
     * When the progression is empty this holds end's code, so the first call to next() reaches the
     * throw.
     */
    private var nextValue = if(hasNextValue) start.code else end.code

    override fun hasNext(): Boolean {
        return this.hasNextValue
    }

    override fun next(): Char {
        val value = nextValue
        if (value == this.last.code) {
            if(hasNextValue) {
                hasNextValue = false
            } else {
                throw NoSuchElementException()
            }
        } else {
            nextValue += step
        }
        return value.toChar()
    }
}
