/*
 * Describes one onboarding screen; the image and video URLs are optional.
 */
package ro.telnotor.common.models

data class OnboardingPage(
    val title: String,
    val message: String,
    val imageUrl: String?,
    val videoUrl: String?,
)
