/*
 * Fixed test-tag strings that smoke tests use to find screens, navigation tabs, players and list
 * items; UI code and tests must share the same constant so that a changed value still matches on
 * both sides.
 */
package ro.telnotor.app.ui.testing

object SmokeTestTags {
    const val APP_ROOT = "app_root"
    const val DASHBOARD_SCREEN = "dashboard_screen"
    const val LIVE_SCREEN = "live_screen"
    const val EXPLORE_SCREEN = "explore_screen"
    const val VIDEO_PLAYER_SCREEN = "video_player_screen"
    const val SHOW_DETAILS_SCREEN = "show_details_screen"

    /**
     * The constant name says home, but its value is bottom_nav_dashboard, which is the string
     * tests actually look for.
     */
    const val BOTTOM_NAV_HOME = "bottom_nav_dashboard"
    const val BOTTOM_NAV_LIVE = "bottom_nav_live"
    const val BOTTOM_NAV_EXPLORE = "bottom_nav_explore"
    const val BOTTOM_NAV_NEWS = "bottom_nav_news"
    const val BOTTOM_NAV_PROFILE = "bottom_nav_profile"

    /**
     * The carousel and banner players each have their own root, surface and mute/replay tags, so
     * tests can tell them apart from the full player.
     */
    const val CAROUSEL_ROOT = "carousel_root"
    const val CAROUSEL_PLAYER_ROOT = "carousel_player_root"
    const val CAROUSEL_PLAYER_SURFACE = "carousel_player_surface"
    const val CAROUSEL_MUTE_REPLAY_BUTTON = "carousel_mute_replay_button"
    const val BANNER_PLAYER_ROOT = "banner_player_root"
    const val BANNER_PLAYER_SURFACE = "banner_player_surface"
    const val BANNER_MUTE_REPLAY_BUTTON = "banner_mute_replay_button"
    const val PLAYER_ROOT = "player_root"
    const val PLAYER_SURFACE = "player_surface"
    const val PLAYER_RESUME_CONTINUE_BUTTON = "player_resume_continue_button"
    const val PLAYER_RESUME_START_OVER_BUTTON = "player_resume_start_over_button"

    const val CONTINUE_WATCHING_ROW = "continue_watching_row"
    const val CONTINUE_WATCHING_ITEM = "continue_watching_item"

    const val SHOW_CARD = "show_card"
    const val SHOW_RECOMMENDATION_ITEM = "show_recommendation_item"
    const val FEATURED_SHOW_VIDEO_ITEM = "featured_show_video_item"
    const val CATEGORY_SHOW_ITEM = "category_show_item"

    const val SHOW_DETAILS_LIST = "show_details_list"
    const val SHOW_DETAILS_CONTINUE_WATCHING_BUTTON = "show_details_continue_watching_button"
    const val SHOW_DETAILS_EPISODE_ITEM = "show_details_episode_item"
    /**
     * Listed among the show details constants, but it tags the carousel pager.
     */
    const val CAROUSEL_PAGER = "carousel_pager"
}
