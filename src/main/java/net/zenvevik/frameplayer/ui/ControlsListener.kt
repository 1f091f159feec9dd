/*
 * Callback told whether the controls have just become visible or hidden.
 */
package net.zenvevik.frameplayer.ui

interface ControlsListener {
    fun onControlsVisibilityChange(visible: Boolean)
}
