package app.ads

/**
 * Whether one of the app's dialogs is up in this session; the splash screen clears it on each
 * launch.
 */
object DialogState {
    var isShowingDialog = false
}
