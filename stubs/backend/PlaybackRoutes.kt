// Backend stand-in: playback. Stream URLs for videos and channels (refused for geo-blocked items
// and, on paid content, for callers without a subscription whose free seconds are spent), the
// playback-access service (device grant, resume info, access checks that record watch positions),
// continue watching and the Mux switch.
package stubs.backend

import kotlinx.serialization.json.JsonObject

private const val VIEWS = "views.videoplatform.example"

/** Why [item] may not play for the caller, or null when it may. */
private fun Call.refusal(items: List<JsonObject>, free: Boolean): Map<String, Any?>? {
    if (items.any { store.geoBlocked(it) }) return mapOf("error" to "geo_blocked_content", "message" to "Not available in your region")
    val user = caller
    if (free || user?.subscribed() == true) return null
    // Paid content without a subscription plays only on the day's free seconds, which the
    // anonymous account and a guest don't have.
    val allowance = if (user == null || user.anonymous || !req.flag("free")) 0 else store.setting("free_seconds_per_day")
    if (user == null || store.freeSecondsUsed(user) >= allowance) {
        return mapOf("error" to "no_more_free_seconds", "message" to "No free seconds left today")
    }
    return null
}

private fun Call.uhashUser(): User? = store.users.values.firstOrNull { it.uhash == req.str("uhash") }

fun Router.playbackRoutes() {
    post("videos/play") {
        val video = store.video(req.long("id").toString())
        val show = store.show(video.long("show_id"))
        refusal(listOfNotNull(video, show), video.str("free") == "Y")?.let { return@post it }
        val pause = show?.let { store.recommendedFor(it).firstOrNull() }?.takeIf { caller?.subscribed() != true }
        mapOf(
            "data" to mapOf(
                "url" to media(), "drm" to null, "drm_proxy" to null,
                "extra" to pause?.let {
                    mapOf(
                        "image_recommendation_for_pause" to img("pause-${it.long("id")}-landscape"),
                        "url_recommendation_for_pause" to mapOf("url" to null, "url_entity_type" to "show", "slug" to it.str("slug")),
                    )
                },
            )
        )
    }

    post("channels/play") {
        val channel = store.channel(req.long("id"))
        refusal(listOf(channel), channel.str("free") == "Y")?.let { return@post it }
        mapOf("data" to mapOf("link" to media(), "drmLink" to null, "proxyLink" to null, "daiAssetID" to null))
    }

    // A user's devices up to max_devices are granted; another one is refused.
    post("$VIEWS/grantaccess.php", public = true) {
        val user = uhashUser() ?: return@post mapOf("access" to 0, "err" to "unknown user")
        val device = req.str("device")
        val devices = store.devices.getOrPut(user.uhash) { LinkedHashSet() }
        val access = device in devices || (devices.size < store.setting("max_devices") && devices.add(device))
        if (access) store.lastSeen[user.uhash to device] = now()
        mapOf("access" to if (access) 1 else 0, "err" to null)
    }

    // Where to resume: the last position of an unfinished video, and the play time so far.
    post("$VIEWS/init.php", public = true) {
        val user = uhashUser() ?: return@post mapOf("goto" to "0", "tpt" to 0, "err" to "unknown user")
        val guid = req.str("guid")
        val position = store.positions[user.id to guid]
        val video = store.videos.firstOrNull { it.str("guid") == guid }
        val resume = if (req.str("video_type") == "VOD" && position != null && video != null && progress(video, position.position) < 95) position.position else 0
        mapOf("goto" to "$resume", "tpt" to (position?.tpt ?: 0), "err" to null)
    }

    // Granted devices keep access while fewer than max_streams other devices played in the last 30 s.
    post("$VIEWS/checkaccess.php", public = true) {
        val user = uhashUser() ?: return@post mapOf("access" to 0, "err" to "unknown user")
        val device = req.str("device")
        val at = now()
        val others = store.lastSeen.count { (key, seen) -> key.first == user.uhash && key.second != device && seen.plusSeconds(30).isAfter(at) }
        val access = device in store.devices[user.uhash].orEmpty() && others < store.setting("max_streams")
        if (access) {
            store.lastSeen[user.uhash to device] = at
            val guid = req.str("guid")
            val position = store.positions.getOrPut(user.id to guid) { Position(req.longOrNull("guidid"), req.str("type"), 0, 0, at) }
            position.position = req.long("position")
            position.tpt = req.long("tpt")
            position.at = at
        }
        mapOf("access" to if (access) 1 else 0, "err" to null)
    }

    get("continue-watching") {
        val user = viewer()
        mapOf("data" to store.positions.entries.filter { it.key.first == user.id && it.value.type == "VOD" }
            .sortedByDescending { it.value.at }
            .mapNotNull { (key, position) ->
                val video = store.videos.firstOrNull { it.str("guid") == key.second && it["trailer"] == null } ?: return@mapNotNull null
                progress(video, position.position).takeIf { it > 0 && it < 95 }
                    ?.let { mapOf("progress" to it, "video" to mapOf("data" to videoJson(video))) }
            })
    }

    get("versions/mux", public = true) { mapOf("active" to store.setting("mux_active"), "err" to null) }
}
