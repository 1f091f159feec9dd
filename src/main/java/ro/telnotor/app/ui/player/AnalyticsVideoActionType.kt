/*
 * Kinds of video action reported to analytics: share, picture-in-picture and cast.
 */
package ro.telnotor.app.ui.player

enum class AnalyticsVideoActionType{
    Share, PiP, cast
}
