/*
 * Holds the two notification toggles and pushes their values to the notifications service. Each
 * toggle flips its state at once, then starts a delayed update that replaces any pending update
 * for that toggle, so only the last of several quick taps sends a request.
 */
package ro.telnotor.app.ui.profile.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.services.NotificationsService
import ro.telnotor.common.utils.DataFlow

class SettingsViewModel @Inject constructor(
    private val notificationsService: NotificationsService
) : BaseViewModel<Unit>() {

    private var generalNotificationsJob: Job? = null
    private var showsNotificationsJob: Job? = null

    val updateNotificationsPrefFlow = DataFlow.uninitialized<Unit>()

    /**
     * Both initial values are read from the service only once, when the view model is built.
     */
    var generalNotificationsOn: MutableState<Boolean> = mutableStateOf(notificationsService.generalNotificationsOn)
    var showsNotificationsOn: MutableState<Boolean> = mutableStateOf(notificationsService.showsNotificationsOn)

    fun setGeneralNotifications() {
        generalNotificationsOn.value = !generalNotificationsOn.value
        generalNotificationsJob?.cancel()
        generalNotificationsJob = updateNotificationsPref()
    }

    fun setShowsNotifications() {
        showsNotificationsOn.value = !showsNotificationsOn.value
        showsNotificationsJob?.cancel()
        showsNotificationsJob = updateNotificationsPref()
    }

    /**
     * Each update sends both current values, not just the toggled one. Example: three taps within
     * half a second cancel the first two jobs during their delay, and one request goes out a
     * second after the last tap. No request is sent while configurationId is null, and a failed
     * update is caught by runCatching.
     */
    private fun updateNotificationsPref() =
        executeManaged(updateNotificationsPrefFlow) {
            //delay in order not to spam with requests
            delay(1000L)
            notificationsService.configurationId?.let {
                    runCatching {
                        notificationsService.updateDeviceConfiguration(
                            it,
                            generalNotificationsOn = generalNotificationsOn.value,
                            showsNotificationsOn = showsNotificationsOn.value
                        )
                    }
                }
        }
}
