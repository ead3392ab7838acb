package app.premium.list

/**
 * One premium plan row per entry, in pager order: the weekly plan with its one-time discount,
 * the yearly plan and the monthly plan.
 */
enum class PurchaseTab {
    ONE_TIME,
    YEARLY,
    MONTHLY
}
