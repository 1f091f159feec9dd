package ro.telnotor.app.ui.showdetails

/**
 * Up to 14 videos per page, so 30 videos span 3 pages.
 */
const val VIDEOS_PAGE_SIZE = 14
