/*
 * A no-argument callback object whose invocation does nothing.
 */
package ro.telnotor.app.ui.live

internal object ProgramPreviewAction : () -> Unit {
    override fun invoke() {

    }
}
