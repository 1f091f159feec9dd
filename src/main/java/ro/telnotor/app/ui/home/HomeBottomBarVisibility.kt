package ro.telnotor.app.ui.home

/** Forwards bottom-bar visibility changes to the host's setter. */
internal class HomeBottomBarVisibility(
    private val showBottomBar: (Boolean) -> Unit,
) : (Boolean) -> Unit {

    /**
     * Forwards every call unchanged, including repeated calls with the same value.
     */
    override fun invoke(visible: Boolean) {
        showBottomBar(visible)
    }
}
