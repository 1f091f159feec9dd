/*
 * Calls the external view service through three form-encoded POSTs. initAccess starts a session
 * and returns where to resume, while grantAccess and checkAccess report whether playback may go
 * on. In each call, checkError turns a non-null err field into a typed PlaybackAccessApiException.
 * Any exception that leaves the post, including those, is recorded to Crashlytics and replaced by
 * a fixed fallback value, so callers never receive a failure.
 */
package ro.telnotor.common.api.endpoints

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.formBody
import net.zenvevik.apiclient.post

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.PlaybackRestoreInfo
import ro.telnotor.common.utils.orZero

@Singleton
class PlaybackAccessApi @Inject constructor(
    private val apiClient: TelnoTorApiClient
) {
    suspend fun initAccess(
        userHash: String,
        guid: String,
        videoType: String,
        videoId: Long,
        free: Boolean
    ) = try {
        apiClient.post("https://views.videoplatform.example/init.php", body = formBody {
            value("uhash", userHash)
            value("guid", guid)
            value("video_type", videoType)
            value("video_id", videoId)
            // The free flag is sent as the number 1 or 0 in video_free.
            value("video_free", if (free) 1 else 0)
        }, checkError = {
            if (!it.get("err").isNull()) {
                throw PlaybackInitAccessApiException(it.get("err").getStringOrNull())
            }
        }, parse = {
            PlaybackRestoreInfo(
                it.get("goto").getString().toDouble(),
                it.get("tpt").getLongOrNull().orZero()
            )
        })
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        PlaybackRestoreInfo(0.0, 0)
    }

    /**
     * Returns true only when access equals 1, or when the call fails for any reason.
     */
    suspend fun grantAccess(
        userHash: String,
        deviceId: String,
    ) = try {
        apiClient.post("https://views.videoplatform.example/grantaccess.php", body = formBody {
            value("uhash", userHash)
            value("device", deviceId)
        }, checkError = {
            if (!it.get("err").isNull()) {
                throw PlaybackGrantAccessApiException(it.get("err").getStringOrNull())
            }
        }, parse = {
            it.get("access").getInt() == 1
        })
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        // Any failure, including an err field from the server, counts as access granted.
        true
    }

    /**
     * Reports the current position and the total playing time, tpt, together with the video and
     * device. The result is read the same way as in grantAccess.
     */
    suspend fun checkAccess(
        userHash: String,
        deviceId: String,
        position: Long,
        guid: String,
        totalPlayingTime: Long,
        videoType: String,
        videoId: Long,
        free: Boolean
    ) = try {
        apiClient.post("https://views.videoplatform.example/checkaccess.php", body = formBody {
            value("uhash", userHash)
            value("device", deviceId)
            value("position", position)
            value("guid", guid)
            value("tpt", totalPlayingTime)
            value("type", videoType)
            value("guidid", videoId)
            value("video_free", if (free) 1 else 0)
        }, checkError = {
            if (!it.get("err").isNull()) {
                throw PlaybackCheckAccessApiException(it.get("err").getStringOrNull())
            }
        }, parse = {
            it.get("access").getInt() == 1
        })
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        true
    }
}
