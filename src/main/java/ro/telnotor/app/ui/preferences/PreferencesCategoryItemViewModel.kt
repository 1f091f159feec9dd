/*
 * Wraps one PreferencesCategory for display. It copies the id, logo and name once and keeps
 * selection in Compose state, so toggling it recomposes any readers.
 */
package ro.telnotor.app.ui.preferences

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ro.telnotor.common.models.PreferencesCategory

data class PreferencesCategoryItemViewModel(
    private val preferences: PreferencesCategory,
) {

    val id: Int = preferences.id
    val logo: String = preferences.logoUrl
    val name: String = preferences.name

    var isSelected by mutableStateOf(preferences.selected)

    /**
     * Flips only the local state. The wrapped category's selected value is read once at
     * construction and is never written back.
     */
    fun updateIsSelected() {
        isSelected = !isSelected
    }
}
