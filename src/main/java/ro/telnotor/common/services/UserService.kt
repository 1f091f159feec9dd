/*
 * Keeps the signed-in state and the current user, backed by persisted preferences and a shared
 * reactive flow. Each login path calls setupTokenAndUser, which stores the token, then the
 * anonymous flag, then the user id, and then pushes the new state into userFlow. The reactive
 * block reads loggedIn, so it only fetches the user from the API once the flag holds "false".
 * Logout clears the stored identity and falls back to the shared anonymous account, so a token is
 * stored again afterwards.
 */
package ro.telnotor.common.services

import android.net.Uri
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import ro.telnotor.common.api.endpoints.AuthApi
import ro.telnotor.common.api.endpoints.Provider
import ro.telnotor.common.api.endpoints.UserApi
import ro.telnotor.common.models.User
import ro.telnotor.common.services.UserState.UserInfo
import ro.telnotor.common.services.billing.KEY_PRODUCT_ID
import ro.telnotor.common.storage.AnyPrefKey
import ro.telnotor.common.storage.AppStorage
import ro.telnotor.common.storage.BooleanPrefKey
import ro.telnotor.common.storage.StringPrefKey
import ro.telnotor.common.utils.ReactiveValueFlow
import ro.telnotor.common.utils.orTrue
import ro.telnotor.common.utils.reactive
import ro.telnotor.common.utils.withInterceptor

const val STATE_ANONYMOUS_TRUE = "true"
const val STATE_ANONYMOUS_FALSE = "false"
private val KEY_USER_ANONYMOUS = StringPrefKey("KEY_USER_ANONYMOUS")
private val KEY_USER_ID = AnyPrefKey("USER_ID")
private val KEY_SHOULD_SHOW_ONBOARDING = BooleanPrefKey("KEY_SHOW_ONBOARDING")
private val FEEDBACK_COUNTER = StringPrefKey("FEEDBACK_COUNTER")
/**
 * Exposes the private user id key so code outside this file can read the stored id.
 */
fun getKEY_USER_ID() = KEY_USER_ID
private const val DEVICES_EXTERN_URL = "https://tvservice.example/cont/devices-extern/"

@Singleton
class UserService @Inject constructor(
    private val userTokenProvider: UserTokenProvider,
    private val appStorage: AppStorage,
    private val authApi: AuthApi,
    private val userApi: UserApi,
    private val notificationsService: NotificationsService
) {
    /**
     * Recomputed on each reload: an absent or "true" anonymous flag yields AnonymousUser without a
     * network call, and only "false" triggers userApi.getUser().
     */
    private val userFlow: ReactiveValueFlow<UserState> = GlobalScope.reactive {
        withInterceptor(generalErrorInterceptor) {
            when {
                loggedIn.not() -> UserState.AnonymousUser
                else -> UserInfo(userApi.getUser())
            }
        }
    }


    /**
     * When the flag was never written, both this and loggedIn are false, because each one compares
     * against a single exact string.
     */
    val isAnonymousUser: Boolean get() {
        return appStorage.get(KEY_USER_ANONYMOUS) == "true"
    }


    val shouldShowOnboarding: Boolean get() {
        return appStorage.get(KEY_SHOULD_SHOW_ONBOARDING).orTrue()
    }

    val userState: Flow<UserState> get() = userFlow
    /**
     * Suspends until a UserInfo is emitted, so a caller that stays anonymous keeps waiting.
     */
    suspend fun awaitUser(): User = userFlow.filter { it is UserInfo }.map { (it as UserInfo).user }.first()

    suspend fun reloadUser() = userFlow.awaitReload()

    private suspend fun updateUserInfo(newUser: User) = userFlow.update(UserInfo(newUser))

    val loggedIn: Boolean
        get() = appStorage.get(KEY_USER_ANONYMOUS) == "false"



    var offeredFeedback = false
    fun setOnboardingShown() = appStorage.set(KEY_SHOULD_SHOW_ONBOARDING, false)

    fun loginState(): Flow<Boolean> {
        return userFlow
            // only a switch between anonymous and signed-in counts as a change
            .distinctUntilChanged { old, new -> old == new || (old != UserState.AnonymousUser && new != UserState.AnonymousUser)  }
            .map { it is UserInfo }
    }


    fun incrementFeedbackCounter() {
        // A missing counter starts from 1 before the increment, so the first call stores "2" and
        // the next stores "3". Stored text that is not numeric makes toInt throw.
        appStorage.set(FEEDBACK_COUNTER, ((appStorage.get(FEEDBACK_COUNTER)?.toInt() ?: 1) + 1).toString())
    }

    suspend fun register(
        email: String,
        lastName: String,
        firstName: String,
        hasSubscribedNewsletter: Boolean = false,
        password: String? = null,
        facebookId: String? = null
    ) {
        authApi.register(
            email,
            lastName,
            firstName,
            password = password,
            facebookId = facebookId,
            hasSubscribedNewsletter = hasSubscribedNewsletter
        )
    }

    /**
     * Errors go through generalErrorInterceptor, unlike the other login calls, which let failures
     * reach the caller.
     */
    suspend fun loginAnonymous() {
        withInterceptor(generalErrorInterceptor) {
            val loginResult =
                authApi.login("anonymous-user@tvapp.example", "ANONYMOUS_ACCOUNT_PASSWORD")
            setupTokenAndUser(loginResult.token, "true", UserState.AnonymousUser)
        }
    }

    suspend fun login(email: String, password: String) {
        val loginResult = authApi.login(email, password)
        setupTokenAndUser(loginResult.token, "false", UserInfo(loginResult.user))
    }

    suspend fun loginFocusSat(focusSatId: String) {
        val loginResult = authApi.loginFocusSat(focusSatId)
        setupTokenAndUser(loginResult.token, "false", UserInfo(loginResult.user))
    }


    suspend fun loginWithSocial(provider: Provider, token: String, email: String? = null) {
        val loginResult = authApi.loginWithSocial(provider, token, email)
        setupTokenAndUser(loginResult.token, "false", UserInfo(loginResult.user))
    }

    suspend fun resetPassword(email: String) = authApi.resetPassword(email)

    /**
     * The user id and product id are removed before loginAnonymous runs, so a new anonymous token
     * replaces the deleted one.
     */
    suspend fun logout(){
        userTokenProvider.deleteToken()
        appStorage.set(KEY_USER_ANONYMOUS, "true")
        appStorage.deletePref(KEY_USER_ID)
        appStorage.deletePref(KEY_PRODUCT_ID)
        loginAnonymous()
    }

    suspend fun confirmEmail(ehash: String): String = authApi.confirmEmail(ehash)

    suspend fun resendConfirmationEmail(email: String) = authApi.resendConfirmationEmail(email)
    suspend fun updatePassword(password: String, uhash: String?, t: String?, v: String?) = authApi.updatePassword(
        password,
        uhash,
        t,
        v
    )
    suspend fun rateApp(rating: Int) = userApi.rateApp(rating)

    suspend fun getDevicesExternalUrl(): String = "https://tvapp.example/cont/devices-extern/" + Uri.encode(userApi.getDevicesExternalToken())


    /**
     * The token and flag are written before the flow is updated, so the reload reads loggedIn as
     * true and fetches a fresh user. That fresh user replaces the one returned by the login
     * response, which was pushed first so it shows at once.
     */
    private suspend fun setupTokenAndUser(token: String, isAnonymous: String, user: UserState) {
        userTokenProvider.saveToken(token)
        appStorage.set(KEY_USER_ANONYMOUS, isAnonymous)
        when (user){
            is UserInfo -> {
                appStorage.set(KEY_USER_ID, user.user.id.toString())
                updateUserInfo(user.user)
                reloadUser()
            }
            else -> {
                appStorage.deletePref(KEY_USER_ID)
                userFlow.update(UserState.AnonymousUser)
            }
        }
        when {
            // Anonymous sessions drop any stored configuration id, while signed-in sessions
            // register or update the device configuration with the new token.
            isAnonymous == "true" -> appStorage.deletePref(getKEY_CONFIGURATION_ID())
            else -> token.setDeviceConfiguration()
        }
    }

    /**
     * The receiver is the auth token. With no stored configuration id it fetches configurations,
     * otherwise it updates the stored id with this token.
     */
    private suspend fun String.setDeviceConfiguration(){
        runCatching {
            if (appStorage.get(getKEY_CONFIGURATION_ID()) == null) {
                notificationsService.getDeviceConfigurations()
            } else {
                val id = appStorage.get(getKEY_CONFIGURATION_ID())!!
                notificationsService.updateDeviceConfiguration(id, this)
            }
        }.onFailure { error -> error.let{ Firebase.crashlytics.recordException(it) }  }
    }

}
