/*
 * Turns one widget JSON record into a typed Widget model. toExploreWidget routes by template2022
 * first and falls back to the widget's method only when no template matches. The expand-style
 * builders catch any parsing exception, report it to Firebase Crashlytics and return null, so one
 * bad widget drops out instead of failing the whole page. toWidgetEntity reads a widget's link
 * target id and type from its data object.
 */
package ro.telnotor.common.api.endpoints

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import net.zenvevik.json.FluidJson

import ro.telnotor.common.models.ExpandChannelShowsWidget
import ro.telnotor.common.models.ExpandShowsWidget
import ro.telnotor.common.models.Widget
import ro.telnotor.common.models.WidgetEntity
import ro.telnotor.common.models.WidgetEntityType
import ro.telnotor.common.models.WidgetType

fun FluidJson.toExploreWidget(): Widget? {
    val template = get("template").get("data").get("template2022").stringOrNull

    // Template matching wins: a widget with a known template is built from it even if its method
    // would pick a different builder.
    return when {
        template == WidgetType.CarouselHighlighted.template -> toCarouselHighlightedWidget()
        template == WidgetType.Highlighted.template -> toHighlightedWidget()
        template == WidgetType.Recommendations.template -> toShowsWidget(WidgetType.Recommendations)
        template == WidgetType.Top10.template -> toShowsWidget(WidgetType.Top10)
        template == WidgetType.Series.template -> toShowsWidget(WidgetType.Series)
        // Shows relies on the default type of toShowsWidget, while the other list templates pass
        // their type explicitly.
        template == WidgetType.Shows.template -> toShowsWidget()
        // The ExclusiveShows template is shared, so the method decides between an expand shows
        // widget, an expand channel shows widget, or a plain exclusive list.
        template == WidgetType.ExclusiveShows.template -> {
            val method = get("widget").get("data").get("method").string
            when (method) {
                WidgetType.ExpandShows.method -> toExpandShowsWidget()
                WidgetType.ExpandChannelShows.method -> toExpandChannelShowsWidget()
                else -> toShowsWidget(WidgetType.ExclusiveShows)
            }
        }
        template == WidgetType.StarShows.template -> toShowsWidget(WidgetType.StarShows)
        template == WidgetType.RecentShows.template -> toRecentShowsWidget()
        template == WidgetType.FeaturedShow.template -> toFeaturedShowWidget()
        // Primary and secondary banners share one builder.
        template == WidgetType.PrimaryBanner.template ||
                template == WidgetType.SecondaryBanner.template -> toBannerWidget()
        template == WidgetType.PreferencesBanner.template -> toPreferencesBannerWidget()
        template == WidgetType.Events.template -> toEventsWidget()
        template == WidgetType.ShowsOverBackground.template -> toShowsOverBackgroundWidget()

        else -> { // widget method
            // On this path Top10 is never matched, since it is handled by template only.
            val method = get("widget").get("data").get("method").string

            when {
                method == WidgetType.CarouselHighlighted.method -> toCarouselHighlightedWidget()
                method == WidgetType.Highlighted.method -> toHighlightedWidget()
                // These five methods all build with the default type, so for example a Series
                // method without the Series template is not tagged as Series.
                method == WidgetType.Recommendations.method ||
                        method == WidgetType.Series.method ||
                        method == WidgetType.Shows.method ||
                        method == WidgetType.ExclusiveShows.method ||
                        method == WidgetType.StarShows.method -> toShowsWidget()
                method == WidgetType.RecentShows.method -> toRecentShowsWidget()
                method == WidgetType.ExpandShows.method -> toExpandShowsWidget()
                method == WidgetType.ExpandChannelShows.method -> toExpandChannelShowsWidget()
                method == WidgetType.FeaturedShow.method -> toFeaturedShowWidget()
                method == WidgetType.PrimaryBanner.method ||
                        method == WidgetType.SecondaryBanner.method -> toBannerWidget()
                method == WidgetType.PreferencesBanner.method -> toPreferencesBannerWidget()
                method == WidgetType.Events.method -> toEventsWidget()
                method == WidgetType.ShowsOverBackground.method -> toShowsOverBackgroundWidget()

                else -> null
            }
        }
    }
}

/**
 * The name comes from custom_name, whereas the channel variant reads data.widget_title.
 */
private fun FluidJson.toExpandShowsWidget(): ExpandShowsWidget? = try {
    ExpandShowsWidget(
        id = get("id").long,
        name = get("custom_name").string,
        shows = get("data").get("shows").array.map { it.toShowWidget() },
        actionText = get("data").get("action_text").string,
        url = get("data").get("url").string.let { url ->
            if (!url.contains("http")) {
                "https://$url"
            } else {
                url
            }
        },
        widgetEntity = if (get("data").get("url_entity_id").longOrNull != null) {
            get("data").toWidgetEntity()
        } else {
            null
        },
    )
} catch (e: Exception) {
    // The exception is recorded instead of rethrown, and the null result removes this widget from
    // the page.
    Firebase.crashlytics.recordException(e)
    null
}

/**
 * Uses the same catch-and-report handling, but the URL is taken exactly as sent, with no scheme
 * added, and the channel logo may be null.
 */
private fun FluidJson.toExpandChannelShowsWidget(): ExpandChannelShowsWidget? = try {
    ExpandChannelShowsWidget(
        id = get("id").long,
        name = get("data").get("widget_title").string,
        shows = get("data").get("shows").array.map { it.toShowWidget() },
        actionText = get("data").get("action_text").string,
        url = get("data").get("url").string,
        widgetEntity = if (get("data").get("url_entity_id").longOrNull != null) {
            get("data").toWidgetEntity()
        } else {
            null
        },
        channelName = get("data").get("heading").string,
        channelLogo = get("data").get("widget_image").stringOrNull
    )
} catch (e: Exception) {
    Firebase.crashlytics.recordException(e)
    null
}

/**
 * Expects the widget's data object, which holds url_entity_type and url_entity_id; the id may be
 * null.
 */
fun FluidJson.toWidgetEntity(): WidgetEntity {
    val urlEntityType = get("url_entity_type").string
    return WidgetEntity(
        id = get("url_entity_id").longOrNull,
        type = when {
            urlEntityType == WidgetEntityType.VIDEO.value -> WidgetEntityType.VIDEO
            urlEntityType == WidgetEntityType.SHOW.value -> WidgetEntityType.SHOW
            urlEntityType == WidgetEntityType.CATEGORY.value -> WidgetEntityType.CATEGORY
            urlEntityType == WidgetEntityType.CHANNEL.value -> WidgetEntityType.CHANNEL
            else -> WidgetEntityType.SHOW
        }
    )
}
