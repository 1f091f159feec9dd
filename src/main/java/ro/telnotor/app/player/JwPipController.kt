/*
 * Builds a single PiP RemoteAction whose PendingIntent broadcasts a play or pause command to this
 * app's package, and routes received commands to the onPlay or onPause callback. A tapped action
 * reaches the callbacks only between register and unregister. refresh can be called at any time to
 * swap the action when the paused state changes. The receiver, the intent filter and the
 * PendingIntent all share the ACTION string and the command extra.
 */
package ro.telnotor.app.player

import android.app.Activity
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.util.Log
import android.util.Rational
import androidx.core.content.ContextCompat
import ro.telnotor.app.R

private const val TAG = "JwPipController"

/**
 * Keeps the activity's Picture-in-Picture params up to date with a play/pause action and
 * receives that action's broadcasts.
 *
 * Lifecycle:
 *   * [register] starts listening for the play/pause broadcasts.
 *   * [refresh] re-emits the params for the current paused state.
 *   * [unregister] tears down the receiver.
 */
class JwPipController(
    private val activity: Activity,
    private val onPlay: () -> Unit,
    private val onPause: () -> Unit,
) {
    /**
     * The receiver is registered, and intents are built, on the application context rather than
     * the activity.
     */
    private val appContext: Context = activity.applicationContext
    /**
     * Makes repeated register or unregister calls no-ops.
     */
    private var registered = false

    private val receiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent?,
            ) {
                // A null intent, or a missing or unknown command, is ignored.
                when (intent?.getStringExtra(COMMAND_KEY)) {
                    COMMAND_PLAY -> onPlay()
                    COMMAND_PAUSE -> onPause()
                }
            }
        }

    fun register() {
        if (registered) return
        // RECEIVER_NOT_EXPORTED keeps the receiver from accepting broadcasts sent by other apps.
        ContextCompat.registerReceiver(
            appContext,
            receiver,
            IntentFilter(ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        registered = true
    }

    fun unregister() {
        if (!registered) return
        // Any exception from unregistering is swallowed, and the flag is cleared regardless.
        runCatching { appContext.unregisterReceiver(receiver) }
        registered = false
    }

    /**
     * Refreshes the PiP params (aspect ratio + play/pause action).
     */
    fun refresh(isPaused: Boolean) {
        // The aspect ratio is fixed at 16:9 whatever the video size. Any failure building or
        // setting the params is only logged.
        runCatching {
            val params =
                PictureInPictureParams
                    .Builder()
                    .setAspectRatio(Rational(16, 9))
                    .setActions(listOf(playPauseAction(isPaused)))
                    .build()
            activity.setPictureInPictureParams(params)
        }.onFailure { Log.w(TAG, "PiP params refresh failed: ${it.message}") }
    }

    private fun playPauseAction(isPaused: Boolean): RemoteAction {
        // When paused the action offers Play, otherwise Pause, so it always offers the opposite of
        // the current state.
        val iconRes = if (isPaused) R.drawable.ic_pip_play else R.drawable.ic_pip_pause
        val title = if (isPaused) "Play" else "Pause"
        val command = if (isPaused) COMMAND_PLAY else COMMAND_PAUSE
        // Separate request codes keep two distinct PendingIntents. FLAG_UPDATE_CURRENT replaces
        // the extras of an existing one with the same code, and FLAG_IMMUTABLE prevents the system
        // from filling them in.
        val requestCode = if (isPaused) REQUEST_PLAY else REQUEST_PAUSE
        val pending =
            PendingIntent.getBroadcast(
                appContext,
                requestCode,
                Intent(ACTION)
                    .setPackage(appContext.packageName)
                    .putExtra(COMMAND_KEY, command),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        val icon = Icon.createWithResource(appContext, iconRes)
        return RemoteAction(icon, title, title, pending)
    }

    /**
     * ACTION and COMMAND_KEY must match between the intent built in playPauseAction and the
     * receiver's filter and extra lookup.
     */
    private companion object {
        const val ACTION = "ro.telnotor.app.PIP_PLAY_PAUSE"
        const val COMMAND_KEY = "command"
        const val COMMAND_PLAY = "play"
        const val COMMAND_PAUSE = "pause"
        const val REQUEST_PLAY = 0x0DA4
        const val REQUEST_PAUSE = 0x10F6
    }
}
