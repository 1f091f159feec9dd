/*
 * A callback that takes a String, ignores it, and does nothing.
 */
package ro.telnotor.app.ui.live

internal object ProgramPreviewStringAction : (String) -> Unit {
    override fun invoke(p1: String) {

    }
}
