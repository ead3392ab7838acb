package app.model

/**
 * The ad a home screen shows at its bottom; remote config "home_ads_type" 0 is Native, 1 Banner.
 */
enum class AdType {
    Native,
    Banner
}
