package ro.telnotor.app

import com.google.firebase.FirebaseApp
import dagger.Lazy
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import ro.telnotor.app.services.MuxStatsService
import ro.telnotor.app.services.PlayerEventTape

@HiltAndroidApp
class App : Hilt_App() {
    @Inject
    lateinit var muxStatsService: Lazy<MuxStatsService>

    @Inject
    lateinit var playerEventTape: Lazy<PlayerEventTape>

    override fun onCreate() {
        super.onCreate()
        // From the app's own resources (google_app_id, google_api_key, project_id).
        FirebaseApp.initializeApp(this)
        // Both watch the main player from their constructors.
        muxStatsService.get()
        playerEventTape.get()
    }
}
