/*
 * Holds twelve public int arrays of attribute ids as static constants on an abstract class, so
 * they are reached without an instance.
 */
package app.ui.theme;

// styleable attribute id arrays
public abstract class ThemeAttrs {
    /**
     * Each array keeps its ids in ascending order; inserting a value mid-array moves every later
     * entry to a higher index.
     */
    public static final int[] themeAttrs = {
            2130969032, 2130969086, 2130969143, 2130969168, 2130969169, 2130969174, 2130969175,
            2130969176, 2130969177, 2130969503, 2130969573
    };

    public static final int[] colorAttrs = {
            2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130969000,
            2130969559, 2130969612, 2130969613, 2130969614
    };

    public static final int[] iconAttrs = {
            2130969011, 2130969012
    };

    public static final int[] sizeAttrs = {
            2130968724, 2130968725, 2130969337, 2130969338, 2130969339, 2130969340, 2130969590,
            2130969591, 2130969592, 2130969593, 2130969808, 2130969814
    };

    public static final int[] shapeAttrs = {
            2130969191
    };

    public static final int[] fontAttrs = {
            2130968702, 2130968706, 2130969138, 2130969139, 2130969140, 2130969141
    };

    public static final int[] layoutAttrs = {
            2130968771, 2130968967, 2130969035, 2130969611, 2130969681
    };

    public static final int[] animAttrs = {
            2130969665, 2130969666
    };

    /**
     * Some ids recur across arrays at different positions: the first id of colorAttrs is at index
     * 0 there but at index 1 here and at index 0 in sliderAttrs.
     */
    public static final int[] textAttrs = {
            2130968962, 2130968992, 2130968993, 2130968994, 2130968996, 2130968997, 2130968998,
            2130968999, 2130969697
    };

    public static final int[] gaugeAttrs = {
            2130968977, 2130969668, 2130969822
    };

    public static final int[] trackAttrs = {
            2130969887, 2130969888, 2130969889, 2130969890, 2130969891, 2130969892, 2130969893,
            2130969894, 2130969895, 2130969896, 2130969897
    };

    /**
     * Equals textAttrs without its first and last entries, in the same order.
     */
    public static final int[] sliderAttrs = {
            2130968992, 2130968993, 2130968994, 2130968996, 2130968997, 2130968998, 2130968999
    };
}
