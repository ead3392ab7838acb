/*
 * Prints byte, short, int and long values as unsigned decimals by masking each to its bit width.
 * When stringifyNumbers is set, every number goes through printQuoted; otherwise it goes through
 * print.
 */
package json;

import output.DialogBuilder;

public final class UnsignedNumberWriter extends TextComposer {
    public final boolean stringifyNumbers;

    public UnsignedNumberWriter(DialogBuilder out, boolean stringifyNumbers) {
        super(out);
        this.stringifyNumbers = stringifyNumbers;
    }

    @Override
    public final void printByte(byte value) {
        if (stringifyNumbers) {
            // Masking widens without sign: byte -1 prints as 255.
            printQuoted(String.valueOf(value & 255));
        } else {
            print(String.valueOf(value & 255));
        }
    }

    @Override
    public final void printInt(int value) {
        if (stringifyNumbers) {
            // The long mask keeps all 32 bits: int -1 prints as 4294967295.
            printQuoted(Long.toString(value & 0xFFFFFFFFL, 10));
        } else {
            print(Long.toString(value & 0xFFFFFFFFL, 10));
        }
    }

    @Override
    public final void printLong(long value) {
        String text = "0";
        if (value != 0L) {
            if (value > 0L) {
                text = Long.toString(value, 10);
            } else {
                // Unsigned decimal form of a negative long: shift first so the division stays positive.
                char[] digits = new char[64];
                int start = 63;
                // (value >>> 1) / 5 equals the unsigned value divided by 10, and the next line
                // takes the last digit with wrapping arithmetic. For -1, quotient is
                // 1844674407370955161 and the digit is 5, giving 18446744073709551615.
                long quotient = (value >>> 1) / 5;
                long radix = 10;
                digits[63] = Character.forDigit((int) (value - quotient * radix), 10);
                // The quotient is now below 2^63, so signed division yields the remaining digits
                // right to left.
                for (; quotient > 0L; quotient /= radix) {
                    start--;
                    digits[start] = Character.forDigit((int) (quotient % radix), 10);
                }
                text = new String(digits, start, 64 - start);
            }
        }
        if (this.stringifyNumbers) {
            printQuoted(text);
        } else {
            print(text);
        }
    }

    @Override
    public final void printShort(short value) {
        if (stringifyNumbers) {
            // short -1 prints as 65535.
            printQuoted(String.valueOf(value & 65535));
        } else {
            print(String.valueOf(value & 65535));
        }
    }
}
