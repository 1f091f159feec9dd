/*
 * Closed set of top-level destinations; only the update screen carries data.
 */
package ro.telnotor.app.services

sealed class AppNav {
    object Main: AppNav()
    object Onboarding: AppNav()
    class UpdateAppVersion(
        val showSkipButton: Boolean
    ): AppNav()
}
