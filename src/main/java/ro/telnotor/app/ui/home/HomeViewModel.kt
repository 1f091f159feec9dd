/*
 * Supplies the home screen with login and subscription flags taken from the user service, four
 * explore tab titles, and a permission-dialog flag decided once in init from a date kept in
 * preferences. The flows are started in viewModelScope and keep their upstream for five seconds
 * after the last collector leaves. The UI clears the dialog flag through dismissPermissionDialog.
 */
package ro.telnotor.app.ui.home

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.explore.ExploreTab
import ro.telnotor.common.models.ExploreWidgetsPage
import ro.telnotor.common.services.ExploreService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.storage.PreferencesStorage
import ro.telnotor.common.storage.StringPrefKey
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.toLocalDate

/** Key for the "show permission dialog" flag. */
private const val SHOW_PERMISSION_DIALOG = "SHOW_PERMISSION_DIALOG"

class HomeViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    userService: UserService,
    exploreService: ExploreService,
) : ViewModel() {
    /**
     * True when the user is logged in (regardless of subscription status).
     */
    val loggedIn =
        userService.userState
            .map { it is ro.telnotor.common.services.UserState.UserInfo }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                userService.loggedIn,
            )

    /**
     * True only when the user has an active subscription order.
     */
    val hasActiveSubscription =
        userService.userState
            .map { (it as? ro.telnotor.common.services.UserState.UserInfo)?.user?.activeOrder != null }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                false,
            )

    // Compose state, so composables reading it recompose when evaluatePermissionDialog sets it or
    // dismissPermissionDialog clears it; writes stay inside this class.
    var showPermissionDialog: Boolean by mutableStateOf(false)
        private set

    /**
     * Tab titles come from each page's `name`, falling back to a localized default
     * when the name is blank or the page fails to load.
     */
    val tabsState: StateFlow<DataState<List<ExploreTabUi>>> =
        combine(
            titleOr(exploreService.allExploreWidgetsFlow, ExploreTab.ALL),
            titleOr(exploreService.exploreShowsWidgetsFlow, ExploreTab.SHOWS),
            titleOr(exploreService.exploreSeriesWidgetsFlow, ExploreTab.SERIES),
            titleOr(exploreService.exploreMoviesWidgetsFlow, ExploreTab.MOVIES),
        ) { allTitle, showsTitle, seriesTitle, moviesTitle ->
            DataState.Success(
                listOf(
                    ExploreTabUi(ExploreTab.ALL, allTitle),
                    ExploreTabUi(ExploreTab.SHOWS, showsTitle),
                    ExploreTabUi(ExploreTab.SERIES, seriesTitle),
                    ExploreTabUi(ExploreTab.MOVIES, moviesTitle),
                ),
            ) as DataState<List<ExploreTabUi>>
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DataState.Loading)

    // Maps each page to its name and uses the tab's fallback when the name is blank. On an
    // upstream error, catch emits the fallback once and that flow then completes, so combine keeps
    // that title while the other tabs go on updating. Until all four flows have emitted, tabsState
    // stays Loading.
    private fun titleOr(
        flow: kotlinx.coroutines.flow.Flow<ExploreWidgetsPage>,
        tab: ExploreTab,
    ): kotlinx.coroutines.flow.Flow<String> =
        flow
            .map { page -> page.name.ifBlank { fallbackTitle(tab) } }
            .catch { _ -> emit(fallbackTitle(tab)) }

    // The when is an expression, so it must cover every ExploreTab value; a new tab will not
    // compile until it gets a string here.
    internal fun fallbackTitle(tab: ExploreTab): String =
        when (tab) {
            ExploreTab.ALL -> context.getString(R.string.explore_first_tab)
            ExploreTab.SHOWS -> context.getString(R.string.explore_second_tab)
            ExploreTab.SERIES -> context.getString(R.string.explore_third_tab)
            ExploreTab.MOVIES -> context.getString(R.string.explore_forth_tab)
        }

    // Runs after the property initializers above it, including the one for showPermissionDialog;
    // placed before that declaration, the initializer would reset the flag to false.
    init {
        evaluatePermissionDialog()
    }

    // Shows the dialog when no date is stored or the stored date has passed,
    // then postpones the next showing by 30 days.
    private fun evaluatePermissionDialog() {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val storage = PreferencesStorage(context, context.getString(R.string.app_name))
        val stored = storage.get(StringPrefKey("SHOW_PERMISSION_DIALOG"))
        val maybeExpiry = stored?.toLocalDate(formatter)

        // The dialog stays hidden when a value is stored but yields no date, or when today is on
        // or before the stored date. An expiry equal to today gives compareTo 0 and still returns,
        // so the dialog first shows the day after. A missing value or a past date falls through.
        if (stored != null && (maybeExpiry == null || LocalDate.now().compareTo(maybeExpiry) <= 0)) {
            return
        }
        // LocalDate.toString writes yyyy-MM-dd, the pattern the formatter above parses, so the
        // stored date can be read back on the next check.
        storage.set(StringPrefKey("SHOW_PERMISSION_DIALOG"), LocalDate.now().plusDays(30).toString())
        showPermissionDialog = true
    }

    fun dismissPermissionDialog() {
        showPermissionDialog = false
    }
}
