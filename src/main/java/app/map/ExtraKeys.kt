package app.map

/**
 * Names shared by the map screen and the alert screens.
 */
object ExtraKeys {
    object Map {
        /** The Firestore collection that holds the road alerts (BelneRia documents). */
        const val K_ALERTS = "alerts"
    }
}
