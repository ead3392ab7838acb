package app.coroutines

class MigrationStep(
    val startVersion: Int,
    val endVersion: Int,
    val from: String,
    val to: String
) : Comparable<MigrationStep> {
    // Orders by the first number, then by the second.
    override fun compareTo(other: MigrationStep): Int {
        // For example, 1→3 sorts before 2→3, and 1→2 sorts before 1→3.
        return if (startVersion == other.startVersion) {
            endVersion - other.endVersion
        } else {
            startVersion - other.startVersion
        }
    }
}
