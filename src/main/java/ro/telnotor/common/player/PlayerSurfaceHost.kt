package ro.telnotor.common.player

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

/**
 * Host contract for the player.
 *
 * Implementations provide access to both Activity and LifecycleOwner needed by player runtime.
 */
interface PlayerSurfaceHost {
    val activity: Activity
    /**
     * A plain Activity is not a LifecycleOwner, so it is supplied separately.
     */
    val lifecycleOwner: LifecycleOwner
}
