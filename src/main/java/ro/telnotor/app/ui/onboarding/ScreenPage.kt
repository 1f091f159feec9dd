/*
 * Names the two onboarding pages in their declared order.
 */
package ro.telnotor.app.ui.onboarding

enum class ScreenPage {
    FIRST_PAGE,
    SECOND_PAGE,
}
