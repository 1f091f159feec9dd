/*
 * Loads the coming-soon page's widgets and the user's show-notification subscriptions, and toggles
 * a subscription, all through the injected API client. Widget JSON becomes ShowsWidget values
 * through toComingSoonWidget. That function picks a builder from the widget's template2022 value
 * and falls back to its method value. A builder that throws records the exception and yields null,
 * and that widget is dropped.
 */
package ro.telnotor.common.api.endpoints

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.formBody
import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.post
import net.zenvevik.json.FluidJson

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.ShowsWidget
import ro.telnotor.common.models.Widget
import ro.telnotor.common.models.WidgetType

@Singleton
class ComingSoonApi @Inject constructor(
        private val apiClient: TelnoTorApiClient
) {

    /**
     * Only the first returned page is used. With no page the result is an empty list, and widgets
     * whose conversion yields null are skipped.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun getComingSoonWidgets(): List<Widget> = apiClient.get("pages", params = mapOf(
            "type" to "coming_soon",
            "active" to "Y",
            "_includes" to "widget_data:order(order_id|asc)"
    )) { json ->
        json["data"].array.firstOrNull()?.let { page ->
            page["_includes"]["widget_data"]["data"].array.mapNotNull(FluidJson::toComingSoonWidget)
        } ?: emptyList()
    }

    /**
     * Each record's show_id becomes one entry. A missing or non-array data node gives an empty
     * list.
     */
    suspend fun getShowIdsWithNotifications(userId: Long) = apiClient.get("siteuser-show-news/shows", params = mapOf(
            "siteuser_id" to userId
    )) { json ->
        json["data"].arrayOrNull?.map { it["show_id"].long } ?: emptyList()
    }

    /**
     * Returns true only when data is non-empty and its first record's action reads "success"; any
     * other action string gives false.
     */
    suspend fun toggleNotificationForShow(userId: Long, showId: Long) = apiClient.post("siteuser-show-news/toggle", body = formBody {
        value("siteuser_id", userId)
        value("show_id", showId)
    }) { json ->
        !json["data"].array.isEmpty() && json["data"][0]["action"].string == "success"
    }
}

/**
 * A template match wins: the slider template gives square images, and the listing template goes
 * through toUpcomingShowsWidget with listing images. Otherwise either method value builds a
 * ShowsListing widget via toShowsWidget, which uses thumbnail images.
 */
fun FluidJson.toComingSoonWidget(): ShowsWidget? {
    val template = get("template")["data"]["template2022"].stringOrNull
    return if (template == WidgetType.ShowsSlider.template) {
        toShowsWidget(WidgetType.ShowsSlider)
    } else if (template == WidgetType.ShowsListing.template) {
        toUpcomingShowsWidget(WidgetType.ShowsListing)
    } else {
        val method = get("widget")["data"]["method"].string
        when {
            method == WidgetType.ShowsSlider.method || method == WidgetType.ShowsListing.method ->
                toShowsWidget(WidgetType.ShowsListing)
            else ->
                null
        }
    }
}

private fun FluidJson.toUpcomingShowsWidget(type: WidgetType = WidgetType.Shows): ShowsWidget? =
        try {
            val data = get("data")
            // Shows may be nested under "shows" or be the data array itself
            val shows = if (data["shows"].arrayOrNull != null) data["shows"] else data
            ShowsWidget(
                    id = get("id").long,
                    type = type,
                    name = get("custom_name").string,
                    shows = shows.arrayOrNull?.map { it.toShowWidget(imageType = ImageType.LISTING) } ?: emptyList()
            )
        } catch (e: Exception) {
            // The failure is reported, and the resulting null is removed by the caller's
            // mapNotNull.
            Firebase.crashlytics.recordException(e)
            null
        }
