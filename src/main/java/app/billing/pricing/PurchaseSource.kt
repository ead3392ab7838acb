package app.billing.pricing

/**
 * Where the purchase screen was opened from, passed by name in the "StartPurchaseFrom" extra. The
 * analytics labels are picked by ordinal (1 home_topbar, 2 settings_card, 3 themes_premium_btn).
 */
enum class PurchaseSource {
    PreHome,
    HomeTopBar,
    SettingsCard,
    ThemesPremiumBtn
}
