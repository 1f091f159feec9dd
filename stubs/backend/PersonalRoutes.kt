// Backend stand-in: the user's own marks and messages. Favourite shows and channels, schedule
// reminders, show ratings, coming-soon notifications, the message centre, push-notification
// configs and actions, popups, preferences and the onboarding screens.
package stubs.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

private val preferenceGroups = listOf("categories", "shows", "artists")

private fun Call.messages(user: User): List<Map<String, Any?>> = if (user.anonymous) emptyList() else
    store.data.list("messages").map { m -> fields(m) + ("status" to (store.messageStatus[user.id to m.long("news_id")] ?: 0)) }

private fun pushJson(c: PushConfig) = mapOf(
    "id" to c.id, "token" to c.token, "siteuser_id" to c.userId, "device_type" to c.deviceType,
    "notif_general" to if (c.general) "Y" else "N", "notif_new_content" to if (c.newContent) "Y" else "N",
)

/** siteuser_id of a push config: absent, or the caller (the anonymous account too). */
private fun Call.pushOwner(): Long? = req.longOrNull("siteuser_id")?.also {
    if (it != viewer().id) throw ApiError(400, "wrong_user", "siteuser_id is not the signed-in user")
}

private fun Call.bodyItems(): List<JsonObject> = ((req.body as? JsonObject)?.get("data") as? JsonArray)?.filterIsInstance<JsonObject>()
    ?: throw ApiError(400, "invalid_json", "The body needs a data array")

fun Router.personalRoutes() {
    get("favorite-shows") {
        val user = viewer()
        paged(store.favorites.filter { it.userId == user.id }.mapNotNull { f ->
            store.show(f.showId)?.let { mapOf("id" to f.id, "show_id" to f.showId, "show" to mapOf("data" to showJson(it))) }
        })
    }

    post("favorite-shows") {
        val user = member()
        val show = store.showBy(req.long("show_id").toString())
        val showId = show.long("id")
        val favorite = store.favorites.firstOrNull { it.userId == user.id && it.showId == showId }
            ?: Favorite(store.nextId(), user.id, showId).also { store.favorites.add(it) }
        mapOf("data" to mapOf("id" to favorite.id, "show_id" to showId))
    }

    delete("favorite-shows/{ids}") {
        val user = member()
        val ids = req.segments[1].split(",").map { it.trim().toLongOrNull() ?: throw ApiError(404, "not_found", "No favourite $it") }.toSet()
        val mine = store.favorites.filter { it.userId == user.id && it.id in ids }
        if (mine.size != ids.size) throw ApiError(404, "not_found", "No favourite ${ids - mine.map { it.id }.toSet()}")
        store.favorites.removeAll(mine)
        mapOf("data" to mapOf("deleted" to mine.map { it.id }))
    }

    get("favorite-channels") {
        val user = viewer()
        mapOf("data" to store.favoriteChannels[user.id].orEmpty().map {
            mapOf("channel_id" to it, "channel" to mapOf("data" to channelJson(store.channel(it), mapOf("current_show" to ""))))
        })
    }

    post("favorite-channels/toggle") {
        val user = self("user_id")
        val id = store.channel(req.long("channel_id")).long("id")
        val set = store.favoriteChannels.getOrPut(user.id) { LinkedHashSet() }
        val favorite = if (id in set) !set.remove(id) else set.add(id)
        mapOf("data" to mapOf("channel_id" to id, "is_favorite" to if (favorite) 1 else 0))
    }

    post("schedule-reminder") {
        val user = member()
        val scheduleId = req.long("schedule_id")
        if (scheduleId !in store.scheduleIds()) throw ApiError(404, "not_found", "No schedule entry $scheduleId")
        val reminder = store.reminders.firstOrNull { it.userId == user.id && it.scheduleId == scheduleId }
            ?: Reminder(store.nextId(), user.id, scheduleId).also { store.reminders.add(it) }
        mapOf("data" to mapOf("id" to reminder.id, "schedule_id" to scheduleId))
    }

    // The app passes the reminder id; a schedule id is taken too.
    delete("schedule-reminder/{id}") {
        val user = member()
        val id = pathLong(1)
        val reminder = store.reminders.firstOrNull { it.userId == user.id && it.id == id }
            ?: store.reminders.firstOrNull { it.userId == user.id && it.scheduleId == id }
            ?: throw ApiError(404, "not_found", "No reminder $id")
        store.reminders.remove(reminder)
        mapOf("data" to mapOf("id" to reminder.id, "schedule_id" to reminder.scheduleId))
    }

    get("siteuser-show-rating") {
        val showId = store.showBy(req.long("show_id").toString()).long("id")
        mapOf("data" to mapOf("show_id" to showId, "rating" to store.showRatings[viewer().id to showId]))
    }

    post("siteuser-show-rating") {
        val user = member()
        val showId = store.showBy(req.long("show_id").toString()).long("id")
        val rating = req.long("rating").toInt().takeIf { it in -1..5 } ?: throw ApiError(400, "invalid_field", "A rating is -1 to 5")
        store.showRatings[user.id to showId] = rating
        mapOf("data" to mapOf("show_id" to showId, "rating" to rating))
    }

    get("siteuser-show-news/shows") {
        if (viewer().anonymous) return@get mapOf("data" to emptyList<Any>())
        mapOf("data" to store.showNews[self("siteuser_id").id].orEmpty().map { mapOf("show_id" to it) })
    }

    // The app reads the action of the first record in data; the new state goes beside it.
    post("siteuser-show-news/toggle") {
        val user = self("siteuser_id")
        val showId = store.showBy(req.long("show_id").toString()).long("id")
        val set = store.showNews.getOrPut(user.id) { LinkedHashSet() }
        val on = if (showId in set) !set.remove(showId) else set.add(showId)
        mapOf("data" to listOf(mapOf("action" to "success")), "show_id" to showId, "subscribed" to on)
    }

    get("siteusernews") {
        val list = sortItems(messages(viewer()), req.opt("_sort"))
        mapOf("unreadCount" to list.count { it["status"] == 0 }, "data" to list)
    }

    put("siteusernews") {
        val user = member()
        val known = store.data.list("messages").map { it.long("news_id") }.toSet()
        val updates = bodyItems().map { it.long("news_id") to it.long("status").toInt() }
        updates.forEach { (id, status) ->
            if (id !in known) throw ApiError(404, "not_found", "No message $id")
            if (status !in 0..2) throw ApiError(400, "invalid_field", "status is 0, 1 or 2")
        }
        // A message only moves on: new, then seen, then clicked.
        updates.forEach { (id, status) -> store.messageStatus.merge(user.id to id, status, ::maxOf) }
        mapOf("data" to updates.map { (id, _) -> mapOf("news_id" to id, "status" to store.messageStatus[user.id to id]) })
    }

    get("push-notifications") {
        val token = req.params["token"]?.firstOrNull().orEmpty()
        mapOf("data" to store.pushConfigs.filter { it.token == token }.map { pushJson(it) })
    }

    post("push-notifications") {
        val config = PushConfig(
            store.nextId(), req.params["token"]?.firstOrNull().orEmpty(), pushOwner(), req.str("device_type"),
            req.str("notif_general") == "Y", req.str("notif_new_content") == "Y",
        )
        store.pushConfigs.add(config)
        mapOf("data" to pushJson(config))
    }

    put("push-notifications/{id}") {
        val config = store.pushConfigs.firstOrNull { it.id == pathLong(1) } ?: throw ApiError(404, "not_found", "No such configuration")
        config.token = req.params["token"]?.firstOrNull() ?: config.token
        config.userId = pushOwner()
        config.deviceType = req.str("device_type")
        config.general = req.str("notif_general") == "Y"
        config.newContent = req.str("notif_new_content") == "Y"
        mapOf("data" to pushJson(config))
    }

    post("notification-action") {
        store.notificationActions.add(Triple(req.long("notification_id"), req.str("device_type"), req.str("action")))
        mapOf("data" to mapOf("notification_id" to req.long("notification_id"), "action" to req.str("action")))
    }

    get("siteuser-popup") {
        val user = viewer()
        val popups = if (user.anonymous) emptyList() else store.data.list("popups")
            .filter { (user.id to it.long("popup_message_id")) !in store.popupAnswers }
            .map { fields(it) + mapOf("status" to 0, "response" to null) }
        mapOf("data" to sortItems(popups, req.opt("_sort")), "refresh_interval_seconds" to store.setting("popup_refresh_seconds"))
    }

    put("siteuser-popup") {
        val user = member()
        val known = store.data.list("popups").map { it.long("popup_message_id") }.toSet()
        val answers = bodyItems().map { it.long("popup_message_id") to it.str("response") }
        answers.forEach { (id, _) -> if (id !in known) throw ApiError(404, "not_found", "No popup $id") }
        answers.forEach { (id, response) -> store.popupAnswers[user.id to id] = response }
        mapOf("data" to answers.map { (id, response) -> mapOf("popup_message_id" to id, "response" to response) })
    }

    get("get-preferences") {
        val selected = store.preferences[viewer().id].orEmpty()
        mapOf("data" to preferenceGroups.associateWith { group ->
            store.data.obj("preferences").list(group).map { p ->
                val id = p.long("id").toInt()
                mapOf("id" to id, "name" to p.str("name"), "logoUrl" to img("pref-$group-$id-logo"), "selected" to (id in selected[group].orEmpty()))
            }
        })
    }

    post("set-preferences") {
        val user = member()
        val choice = preferenceGroups.associateWith { group ->
            val known = store.data.obj("preferences").list(group).map { it.long("id").toInt() }.toSet()
            req.all("$group[]").map { it.toIntOrNull()?.takeIf { id -> id in known } ?: throw ApiError(400, "invalid_field", "Unknown $group id $it") }.toSet()
        }
        store.preferences[user.id] = choice
        mapOf("data" to choice)
    }

    get("onboarding/get-items") { mapOf("data" to expand(store.data.obj("onboarding"))) }
}
