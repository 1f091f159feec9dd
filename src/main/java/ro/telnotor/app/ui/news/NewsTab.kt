/*
 * Lists the two tabs the news screen can show.
 */
package ro.telnotor.app.ui.news

enum class NewsTab {
    NEWS, SOON
}
