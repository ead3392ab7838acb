package animation

/**
 * How CustomRatingBar animates a star when it is picked; the styled attribute gives the ordinal.
 */
enum class StarAnimationType {
    DefaultAnimation,
    ElasticAnimation
}
