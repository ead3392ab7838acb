/*
 * Fifteen placements: DEFAULT, four fixed sides, three AUTO_ modes and seven RESULT_ values.
 */
package app.usage;

public enum Placement {
    DEFAULT,

    LEFT,

    RIGHT,

    TOP,

    BOTTOM,

    AUTO_HORIZONTAL,

    AUTO_VERTICAL,

    AUTO_SIDE,

    RESULT_LEFT,

    RESULT_RIGHT,

    RESULT_TOP,

    RESULT_BOTTOM,

    RESULT_HORIZONTAL,

    RESULT_VERTICAL,

    RESULT_SIDE
}
