/*
 * Holds the single process-wide StreamPlayer, which init builds once and instance reads. Init
 * wraps a local player in a StreamPlayerProxy, along with a cast player when one could be created.
 * Reading instance before init throws.
 */
package net.zenvevik.frameplayer.player

import android.content.Context
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object FramePlayer {

    private var streamPlayer: StreamPlayer? = null

    fun init(context: Context, adStrategy: ImaAdStrategy = ImaAdStrategy.None) {
        // A second call throws instead of replacing the existing proxy and its players.
        if (streamPlayer != null) {
            throw IllegalStateException("You can call init only once")
        }

        val localStreamPlayer = LocalStreamPlayer(context, adStrategy)

        // Casting is only offered when Google Play services are available
        val castStreamPlayer = if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            try {
                CastStreamPlayer(context)
            } catch (e: Exception) {
                Log.e("CAST_INIT", "CAST_INIT_ERROR", e)
                // A failed cast setup is logged and swallowed, so init still completes with a null
                // cast player.
                null
            }
        } else {
            null
        }

        streamPlayer = StreamPlayerProxy(localStreamPlayer, castStreamPlayer)
    }

    val instance: StreamPlayer get() = streamPlayer ?: throw IllegalStateException("You must call init before getting a instance")
}
