/*
 * Builds a test's service graph by hand on the Robolectric application, pointed at a started
 * backend server through the base-URL system property. The init block runs before every property
 * declared after it, so the property, the device id and Firebase are ready when the client and
 * services are built. Most services are lazy, so a test builds only what it touches, and all of
 * them share one API client, token provider and storage. run() and waitLooping() let suspending
 * work finish while the main looper and its clock are driven by hand, and stop() must be called
 * after each test.
 */
package ro.telnotor.common.services

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.components.ComponentDiscoveryService
import com.google.firebase.sessions.SessionLifecycleService
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ro.telnotor.common.api.API_BASE_URL_PROPERTY
import ro.telnotor.common.api.ApiModule_OkHttpClientFactory
import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.api.endpoints.AuthApi
import ro.telnotor.common.api.endpoints.ChannelsApi
import ro.telnotor.common.api.endpoints.ComingSoonApi
import ro.telnotor.common.api.endpoints.DashboardApi
import ro.telnotor.common.api.endpoints.ExploreApi
import ro.telnotor.common.api.endpoints.FavoritesApi
import ro.telnotor.common.api.endpoints.MessagesCenterApi
import ro.telnotor.common.api.endpoints.NewsApi
import ro.telnotor.common.api.endpoints.NotificationsApi
import ro.telnotor.common.api.endpoints.PlaybackAccessApi
import ro.telnotor.common.api.endpoints.SearchApi
import ro.telnotor.common.api.endpoints.ShowsApi
import ro.telnotor.common.api.endpoints.TrialApi
import ro.telnotor.common.api.endpoints.UserApi
import ro.telnotor.common.api.endpoints.VideosApi
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.services.consent.OneTrustConsentManager
import ro.telnotor.common.storage.AppStorage
import stubs.backend.BackendServer

/**
 * Written as the secure ANDROID_ID in init, so code reading the device id sees this value.
 */
const val DEVICE_ID = "phone-1"

/** The services around a [TestPlayer]. */
fun Services() = Services { TestPlayer() }

/**
 * Registrar class names relative to the com.google.firebase package; each becomes one meta-data
 * key on the discovery service.
 */
private val REGISTRARS = listOf(
    "FirebaseCommonKtxRegistrar", "ktx.FirebaseCommonLegacyRegistrar", "crashlytics.CrashlyticsRegistrar",
    "crashlytics.FirebaseCrashlyticsKtxRegistrar", "datatransport.TransportRegistrar", "installations.FirebaseInstallationsRegistrar",
    "installations.FirebaseInstallationsKtxRegistrar", "messaging.FirebaseMessagingRegistrar", "messaging.FirebaseMessagingKtxRegistrar",
    "sessions.FirebaseSessionsRegistrar",
)

/**
 * The services wired by hand as DaggerApp_HiltComponents_SingletonC builds them, talking to the
 * backend stand-in, around the main player that [createPlayer] makes.
 */
class Services<P : AntenaPlayer>(createPlayer: (Context) -> P) {
    val context: Context = ApplicationProvider.getApplicationContext()
    val backend = BackendServer.start()

    init {
        System.setProperty(API_BASE_URL_PROPERTY, backend.baseUrl)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
        // The registrars the libraries' manifests add to the app's merged manifest.
        shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = context.packageName
            name = ComponentDiscoveryService::class.java.name
            metaData = Bundle().apply {
                // Each key joins the component-registrar prefix with a registrar class name, and
                // the value is the marker that Firebase component discovery looks for.
                for (registrar in REGISTRARS) putString("com.google.firebase.components:com.google.firebase.$registrar", "com.google.firebase.components.ComponentRegistrar")
            }
        })
        // No Firebase sessions: their lifecycle client can't reach its service under Robolectric.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo.metaData =
            Bundle().apply { putBoolean("firebase_sessions_enabled", false) }
        // Skipped when an app already exists, since initialising the default Firebase app twice
        // throws.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        // A started activity makes Firebase Sessions bind its lifecycle service; Robolectric binds
        // nothing by itself.
        shadowOf(context as Application).setComponentNameAndServiceForBindService(
            ComponentName(context, SessionLifecycleService::class.java),
            Robolectric.setupService(SessionLifecycleService::class.java).onBind(Intent()),
        )
    }

    val appStorage = AppStorage(context)
    val userTokenProvider = UserTokenProvider(appStorage)
    // One client serves every endpoint, built with the app's OkHttp factory and sending whatever
    // token the provider holds.
    val apiClient = TelnoTorApiClient(ApiModule_OkHttpClientFactory.okHttpClient(context), userTokenProvider)
    val userService = UserService(userTokenProvider, appStorage, AuthApi(apiClient), UserApi(apiClient), NotificationsService(NotificationsApi(apiClient), appStorage))
    val subscriptionStatusService = SubscriptionStatusService(userService)
    val favoritesService by lazy { FavoritesService(FavoritesApi(apiClient), userService) }
    val newsService by lazy { NewsService(NewsApi(apiClient)) }
    val comingSoonService by lazy { ComingSoonService(ComingSoonApi(apiClient), userService) }
    // Built before videosService and playbackAccessService, which both receive this same instance,
    // so tests watch the player the services drive.
    val player = createPlayer(context)
    val playbackAccessApi = PlaybackAccessApi(apiClient)
    val trialApi = TrialApi(apiClient)
    val consentManager = OneTrustConsentManager(context)
    val videosService by lazy { VideosService(context, VideosApi(apiClient), userService, player) }
    val channelsService by lazy { ChannelsService(context, ChannelsApi(apiClient), userService) }
    val showsService by lazy { ShowsService(ShowsApi(apiClient)) }
    val searchService by lazy { SearchService(SearchApi(apiClient)) }
    val messagesCenterService by lazy { MessagesCenterService(MessagesCenterApi(apiClient), userService) }
    val dashboardService by lazy { DashboardService(DashboardApi(apiClient)) }
    val exploreService by lazy { ExploreService(ExploreApi(apiClient), userService) }
    // Reading this also builds channelsService and videosService.
    val playbackAccessService by lazy {
        PlaybackAccessService(
            context, playbackAccessApi, trialApi, userService,
            channelsService,
            videosService,
            subscriptionStatusService, player, consentManager,
        )
    }

    /**
     * Runs [block] off the main thread while the main looper keeps running, as on a device, where
     * Firebase tasks and Dispatchers.Main deliver their results.
     */
    fun <T> run(timeoutMs: Long = 20_000, clockStepMs: Long = 10, block: suspend CoroutineScope.() -> T): T {
        // GlobalScope with Dispatchers.IO keeps block off the test thread, which stays free to
        // pump the main looper.
        val result = GlobalScope.async(Dispatchers.IO, block = block)
        val end = System.currentTimeMillis() + timeoutMs
        // Each pass advances the looper clock by clockStepMs and sleeps 10 ms of real time. With
        // the defaults the looper clock moves at most about as fast as the wall clock, for at most
        // about 2 000 passes in 20 000 ms.
        while (!result.isCompleted && System.currentTimeMillis() < end) {
            // The clock moves with the waiting, so the play-time trackers count seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMs))
            Thread.sleep(10)
        }
        // A timeout fails with IllegalStateException naming the limit.
        check(result.isCompleted) { "Not done after $timeoutMs ms" }
        // The result is already complete, so await returns at once and rethrows any exception from
        // block.
        return runBlocking { result.await() }
    }

    /** Lets the main looper run, as on a device, until [condition] holds. */
    fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) = waitLooping("Condition", timeoutMs, condition)

    // After this, the base URL falls back to the built-in one, as in the API client test.
    fun stop() {
        backend.stop()
        System.clearProperty(API_BASE_URL_PROPERTY)
    }
}

/** Lets the main looper run, as on a device, until [condition] holds; [what] names it on a timeout. */
fun waitLooping(what: String, timeoutMs: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    // A condition that already holds returns without idling. Each pass advances the looper clock
    // 50 ms for 10 ms of sleep, so that clock runs up to about five times faster than the wall
    // clock.
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "$what not met after $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}
