/*
 * Pairs each widget kind with a template name and a method name, both plain strings. Neither
 * column is unique: several kinds share the same method, and a few share the same template. Code
 * that resolves a kind must therefore match on the enum itself, or on both strings together,
 * rather than on one string alone.
 */
package ro.telnotor.common.models

@Suppress("unused")
enum class WidgetType(val template: String, val method: String) {
    CarouselHighlighted("videoImagesCarousel", "getVideoImagesCarousel"),
    Highlighted("banner2022", "getBanner"),
    Channels("channels2022", "getChannel"),
    Recommendations("widgetImagesTallLogo2022", "getRecommendedShows"),
    ContinueWatching("continueWatching2022", "getContinueWatching"),
    RecentShows("recentShows2022", "getRecentShows"),
    Series("widgetImagesShortTextOver2022", "getRecommendedShows"),
    /**
     * PrimaryBanner and SecondaryBanner differ only in template, since both map to
     * getPureTemplate.
     */
    PrimaryBanner("marketingAd1", "getPureTemplate"),
    SecondaryBanner("marketingAd2", "getPureTemplate"),
    PreferencesBanner("preferences", "preferences"),
    Shows("widgetImagesShortLogo2022", "getRecommendedShows"),
    FeaturedShow("featuredShow20022", "getFeaturedShow"),
    FavouriteShows("favouriteShows2022", "getFavouriteShows"),
    FavouriteChannels("favouriteChannels2022", "getFavouriteChannels"),
    /**
     * ExclusiveShows, ExpandShows and ExpandChannelShows all use this template. A lookup by
     * template alone cannot tell them apart; only their method strings differ.
     */
    ExclusiveShows("widgetImagesTitle2022", "getRecommendedShows"),
    StarShows("widgetImagesShortTextBelow2022", "getRecommendedShows"),
    ExpandShows("widgetImagesTitle2022", "getRecommendedShowsAndAction"),
    ExpandChannelShows("widgetImagesTitle2022", "getRecommendedShows_T2_URL_IMG"),
    ShowsSlider("slider", "getRecommendedShows"),
    ShowsListing("coming_soon_list", "getRecommendedShows"),
    Top10("top10", "getRecommendedShows"),
    Events("events", "getEvents"),
    ShowsOverBackground("shows_over_background", "showsOverBackground"),
}
