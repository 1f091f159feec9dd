/*
 * Fetches videos and playback streams through the API client. Each suspend method sends one
 * request and maps the JSON reply through toVideo or into a VideoStream. The stream request adds
 * an error check that turns two server error codes into playback exceptions.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.formBody
import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.post
import net.zenvevik.json.FluidJson

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.Video
import ro.telnotor.common.models.VideoAdDetails
import ro.telnotor.common.models.VideoStream

@Singleton
class VideosApi @Inject constructor(private val apiClient: TelnoTorApiClient) {

    suspend fun getVideo(guid: String): Video = apiClient.get("videos/$guid") {
        it["data"].toVideo()
    }

    /**
     * Uses the same videos path as getVideo, but with a numeric id instead of a guid.
     */
    suspend fun getVideoById(id: Long): Video = apiClient.get("videos/$id") {
        it["data"].toVideo()
    }

    suspend fun getContinueWatchingVideos(): List<Video> = apiClient.get("continue-watching") {
        it["data"].array.map { data ->
            val progress = data["progress"].doubleOrNull ?: 0.0
            data["video"]["data"].toVideo(progress)
        }
    }

    suspend fun getNextVideo(videoId: Long): Video? =
        apiClient.get("videos/$videoId", mapOf("_includes" to "next_video")) {
            // Only the first element of the next_video array is used, and an empty array gives
            // null.
            it["data"]["_includes"]["next_video"]["data"].array.firstOrNull()?.toVideo()
        }

    suspend fun getVideoStream(videoId: Long, deviceId: String, deviceName: String, deviceType: String): VideoStream =
        apiClient.post(
            path = "videos/play",
            body = formBody {
                value("id", videoId)
                value("device_id", deviceId)
                value("device_name", deviceName)
                value("device_type", deviceType)
                // The free flag is always sent as Y.
                value("free", "Y")
            },
            // Map server error codes to playback exceptions
            checkError = {
                when (it["error"].stringOrNull) {
                    // Only these two error strings throw. Any other error value, or none, passes
                    // this check without throwing.
                    ERROR_NO_MORE_FREE_SECONDS -> throw PlaybackLimitReachedException()
                    ERROR_GEO_BLOCKED -> throw PlaybackGeoBlockedException()
                }
            }
        ) {
            // Pause ad details are read only when url_recommendation_for_pause is a JSON object.
            // Otherwise adDetails is null.
            VideoStream(
                url = it["data"]["url"].string,
                drmUrl = it["data"]["drm"].stringOrNull,
                drmProxy = it["data"]["drm_proxy"].stringOrNull,
                adDetails = if (it["data"]["extra"]["url_recommendation_for_pause"].objOrNull != null)
                    it["data"]["extra"].toPauseAd() else null
            )
        }

    /**
     * The image field is read with string, while the three link fields use stringOrNull, so only
     * the image is required.
     */
    private fun FluidJson.toPauseAd() = VideoAdDetails(
        get("image_recommendation_for_pause").string,
        get("url_recommendation_for_pause")["url"].stringOrNull,
        get("url_recommendation_for_pause")["url_entity_type"].stringOrNull,
        get("url_recommendation_for_pause")["slug"].stringOrNull,
    )
}
