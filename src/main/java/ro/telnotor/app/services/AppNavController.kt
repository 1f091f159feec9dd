/*
 * Holds the current top-level destination as observable state, which stays null until
 * setupInitialState or open sets a value.
 */
package ro.telnotor.app.services

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import ro.telnotor.common.services.UserService

@Singleton
class AppNavController @Inject constructor(
    private val userService: UserService
) {

    val appNavState = MutableStateFlow<AppNav?>(null)

    fun setupInitialState(
        updateVersion: Boolean,
        skipButton: Boolean
    ) {
        // Onboarding outranks the update prompt, which outranks Main, so an onboarding still due
        // hides a pending update.
        when{
            userService.shouldShowOnboarding -> open(AppNav.Onboarding)
            updateVersion -> open(AppNav.UpdateAppVersion(skipButton))
            else -> open(AppNav.Main)
        }
    }

    fun open(appNav: AppNav){
        appNavState.update { appNav }
    }
}
