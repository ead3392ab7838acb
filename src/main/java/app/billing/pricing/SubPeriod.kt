package app.billing.pricing

/**
 * The subscription period of a plan page. The order follows the pager (0 week, 1 year, 2 month),
 * since listeners pick products by ordinal.
 */
enum class SubPeriod {
    Week,
    Year,
    Month
}
