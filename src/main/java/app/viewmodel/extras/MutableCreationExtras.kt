/*
 * Copies every entry of initialExtras into its own map at construction.
 */
package app.viewmodel.extras

internal class MutableCreationExtras(
    initialExtras: CreationExtras = EmptyCreationExtras
) : CreationExtras() {
    init {
        extras.putAll(initialExtras.extras)
    }
}
