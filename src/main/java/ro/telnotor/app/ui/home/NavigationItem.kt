package ro.telnotor.app.ui.home

import ro.telnotor.app.R

/**
 * Navigation argument key for the channel slug.
 */
const val KEY_CHANNEL_SLUG = "channelSlug"

/**
 * Sealed class for the navigation items.
 *
 * This sealed class is used to define the different navigation items in the app.
 * Each navigation item has a route, destination, title, icon, and selected icon.
 *
 * @property route The route of the navigation item.
 * @property destination The destination of the navigation item.
 * @property titleId The title of the navigation item.
 * @property iconId The icon of the navigation item.
 * @property selectedIconId The selected icon of the navigation item.
 */
sealed class NavigationItem(
    val route: String,
    val destination: String,
    val titleId: Int,
    val iconId: Int,
    val selectedIconId: Int
) {
    /**
     * Route and destination always differ. The route ends in "Graph", while the destination is the
     * bare name, e.g. "dashboard".
     */
    object Dashboard : NavigationItem(
        "dashboardGraph",
        "dashboard",
        R.string.bottom_nav_dashboard,
        R.drawable.ic_bnav_home,
        R.drawable.ic_bnav_home_selected
    )

    /**
     * This destination, "live", equals LiveWithoutSlugDestination.route.
     */
    object Live : NavigationItem(
        "liveGraph",
        "live",
        R.string.bottom_nav_live,
        R.drawable.ic_bnav_live,
        R.drawable.ic_bnav_live_selected
    )

    object News : NavigationItem(
        "newsGraph",
        "news",
        R.string.bottom_nav_news,
        R.drawable.ic_bnav_news,
        R.drawable.ic_bnav_news_selected
    )

    /**
     * Every item names two separate drawables, one for iconId and one for selectedIconId.
     */
    object Profile : NavigationItem(
        "profileGraph",
        "profile",
        R.string.bottom_nav_profile,
        R.drawable.ic_bnav_profile,
        R.drawable.ic_bnav_profile_selected
    )
}
