/*
 * Adapter that forwards each visibility flag, unchanged, to the supplied showBottomBar callback.
 */
package ro.telnotor.app.ui.home

private class BottomBarVisibility(
    private val showBottomBar: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        showBottomBar(visible)
    }
}
