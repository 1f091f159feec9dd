/*
 * Pairs icon and label resource ids with a click handler for one menu entry.
 */
package ro.telnotor.app.ui.profile

data class MenuItemViewModel(
    val iconRes: Int,
    val labelRes: Int,
    val onClick: () -> Unit,
)
