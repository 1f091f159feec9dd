/*
 * Holds the main screen's state: the signed-in user's email, a popup message from the server, a
 * signal to show the newsletter prompt, and a video-screen flag. On construction it starts its own
 * coroutines, which register the push token when logged in, copy the email from user state, watch
 * the newsletter state and poll for popup messages. Compose reads email, popupMessage and
 * isVideoScreen as observable state. User choices go back to the services through executeManaged,
 * paired with private flows.
 */
package ro.telnotor.app.ui

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ro.telnotor.app.services.AppNavController
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.models.PopupMessage
import ro.telnotor.common.models.PopupMessageResponse
import ro.telnotor.common.services.NewsletterService
import ro.telnotor.common.services.NotificationsService
import ro.telnotor.common.services.PopupMessageService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.LOG
import ro.telnotor.common.utils.success

class MainViewModel @Inject constructor(
    val appNavController: AppNavController,
    private val newsletterService: NewsletterService,
    private val notificationsService: NotificationsService,
    private val popupMessageService: PopupMessageService,
    private val userService: UserService
) : BaseViewModel<Unit>() {
    val showNewsletterFlow = DataFlow.uninitialized<Unit>()
    private val subscribedNewsletterFlow = DataFlow.uninitialized<Unit>()
    var email by mutableStateOf<String?>(null)
    var popupMessage by mutableStateOf<PopupMessage?>(null)
    private val sendPopupMessageFlow = DataFlow.uninitialized<Unit>()

    /**
     * Read once at construction, so a later sign-in or sign-out does not change this value.
     */
    val loggedIn = userService.loggedIn

    init {
        launch {
            try {
                if(userService.loggedIn) {
                    // Failures are recorded in Crashlytics rather than escaping the coroutine.
                    notificationsService.registerPushToken()
                }
            } catch (e: Throwable) {
                Firebase.crashlytics.recordException(e)
            }
        }

        userService.userState.onEach { state ->
            if(state is UserState.UserInfo) {
                email = state.user.email
            }
        }.launchIn(this)

        try {
            newsletterService.getNewsletterState().onEach { show ->
                if(show == true) {
                    showNewsletterFlow.success(Unit)
                }
            }.launchIn(this)
        } catch (e: Throwable) {
            if (LOG.enabled) {
                LOG.log(Log.ERROR, e.message.toString(), e)
            }
        }

        // The popup is asked for again after the interval the server gives; without one, once.
        launch {
            do {
                val request = try {
                    popupMessageService.getPopupMessageData()
                } catch (e: Throwable) {
                    if (LOG.enabled) {
                        LOG.log(Log.ERROR, e.message.toString(), e)
                    }
                    // A failed request becomes null, which also ends the loop because there is
                    // then no interval.
                    null
                }
                // A response without a popup leaves the current popup in place.
                request?.popupMessage?.let { popupMessage = it }
                val refreshSeconds = request?.refreshIntervalSeconds
                // For example, an interval of 30 waits 30000 ms before asking again.
                refreshSeconds?.let { delay(it * 1000) }
            } while (refreshSeconds != null)
        }
    }

    fun closePopup() {
        // Closing only clears local state; a later poll that returns a popup shows it again.
        popupMessage = null
    }

    var isVideoScreen by mutableStateOf(false)
        /**
         * Changed only through setVideoScreenFlag.
         */
        private set

    fun setVideoScreenFlag(isVideoScreen: Boolean) {
        this.isVideoScreen = isVideoScreen
    }

    fun setNewsletter(subscribedNewsletter: Boolean) {
        executeManaged(subscribedNewsletterFlow) {
            try {
                newsletterService.setNewsletter(subscribedNewsletter)
            } catch (e: Throwable) {
                // Errors are logged only when LOG.enabled is set and are otherwise dropped.
                if (LOG.enabled) {
                    LOG.log(Log.ERROR, e.message.toString(), e)
                }
            }
        }
    }

    fun updatePopupMessageResponse(popupMessageResponse: PopupMessageResponse) {
        executeManaged(sendPopupMessageFlow) {
            // Unlike setNewsletter, errors here are not caught inside the block.
            popupMessageService.updatePopupMessageResponse(popupMessageResponse)
        }
    }
}
