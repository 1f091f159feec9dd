/*
 * Turns the user's stored preferences into three lists of selectable items and sends back the ids
 * of the selected ones. The init block watches the user state: a UserInfo state marks the user
 * logged in and loads the lists, and any other state only marks them logged out. Saving reads the
 * loaded lists from preferencesFlow, so it needs a completed load first.
 */
package ro.telnotor.app.ui.preferences

import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.PreferencesService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.success

class PreferencesViewModel @Inject constructor(
    private val userService: UserService,
    private val preferencesService: PreferencesService
) : BaseViewModel<Unit>() {

    /**
     * Seeded from the service at construction, then overwritten on each user state emission.
     */
    var loggedIn: Boolean = userService.loggedIn

    // Three lists in order: categories, shows, artists
    val preferencesFlow: DataFlow<List<List<PreferencesCategoryItemViewModel>>> = DataFlow.uninitialized()

    val savePreferencesFlow: DataFlow<Unit> = DataFlow.uninitialized()

    fun savePreferences() {
        executeManaged(savePreferencesFlow) {
            // Indexes 0, 1 and 2 follow the order the lists are built in below, and each list is
            // reduced to the ids of its selected items.
            val preferences = preferencesFlow.value.getSuccess()
            preferencesService.savePreferences(
                preferences[0].filter { it.isSelected }.map { it.id },
                preferences[1].filter { it.isSelected }.map { it.id },
                preferences[2].filter { it.isSelected }.map { it.id }
            )
        }
    }

    init {
        userService.userState.onEach { userState ->
            when (userState) {
                is UserState.UserInfo -> {
                    loggedIn = true
                    execute(preferencesFlow) {
                        val preferences = preferencesService.getPreferences()
                        preferencesFlow.success(
                            listOf(
                                preferences.categories.map { PreferencesCategoryItemViewModel(it) },
                                preferences.shows.map { PreferencesCategoryItemViewModel(it) },
                                preferences.artists.map { PreferencesCategoryItemViewModel(it) }
                            )
                        )
                    }
                }
                else -> {
                    // Lists loaded earlier stay in preferencesFlow; only the flag changes.
                    loggedIn = false
                }
            }
        }.launchIn(this)
    }
}
