/*
 * Maps one JSON screen object to an OnboardingPage, reading title and message as required strings
 * and image and video as optional ones.
 */
@file:JvmName("OnboardingApiKt")

package ro.telnotor.common.api.endpoints

import net.zenvevik.json.FluidJson

import ro.telnotor.common.models.OnboardingPage

fun FluidJson.toOnboardingPage(): OnboardingPage {
    return OnboardingPage(
        get("title").getString(),
        get("message").getString(),
        get("image").getStringOrNull(),
        get("video").getStringOrNull(),
    )
}
