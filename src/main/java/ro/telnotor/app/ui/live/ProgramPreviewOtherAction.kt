/*
 * A second no-argument callback object whose invocation does nothing.
 */
package ro.telnotor.app.ui.live

internal object ProgramPreviewOtherAction : () -> Unit {
    override fun invoke() {

    }
}
