package rules

/**
 * Remote rule ("rule_inter_nav_bar") for the interstitial shown when switching home tabs.
 */
sealed class NavBarAdRule {
    /** No ad on tab switches. */
    object DoNotShow : NavBarAdRule()

    /** An ad once both the nav bar gap and the general interstitial gap have passed. */
    object ByDistanceTimeSameAds : NavBarAdRule()

    /** An ad every few tab switches, as long as the general interstitial gap has passed. */
    object ByClickAction : NavBarAdRule()

    /** An ad when either the nav bar gap has passed or the click count is reached. */
    object EitherDistanceOrClick : NavBarAdRule()
}
