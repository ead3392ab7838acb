package app.ui

/**
 * The app's colour themes. The name is what the "theme_color" preference stores, BaseActivity
 * picks the style of the same name, and several screens choose a drawable by ordinal, so the order
 * is part of the stored data.
 */
enum class ThemeColor {
    BRIGHT_LIME,
    SPRING_GREEN,
    ORANGE,
    PINK,
    PURPLE,
    CYAN,
    WHITE
}
