package ro.telnotor.app.ui.profile

/**
 * Data class equality compares the action lambda by reference, not by what it does.
 */
data class MenuItemViewModel(
    val iconResId: Int,
    val contentResId: Int,
    val action: () -> Unit,
)
