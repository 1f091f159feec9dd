/*
 * Keeps the newsletter subscription flag as a shared reactive value loaded from the API. It
 * reloads the flag whenever the user logs in and clears it to null on logout. Writes go straight
 * to the API and do not touch the held value.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ro.telnotor.common.api.endpoints.NewsletterApi
import ro.telnotor.common.utils.ReactiveValueFlow
import ro.telnotor.common.utils.reactive

@Singleton
class NewsletterService
@Inject constructor(private val newsletterApi: NewsletterApi, private val userService: UserService) {

    // Null stands for unknown or logged out. The loader's result is whatever the API returns.
    private val newsletterFlow: ReactiveValueFlow<Boolean?> = GlobalScope.reactive {
        newsletterApi.showNewsletter()
    }

    init {
        // The collector runs in GlobalScope for the singleton's lifetime, so every later login
        // state change still drives the flow.
        GlobalScope.launch {
            userService.loginState().collect { loginState ->
                if (loginState) {
                    newsletterFlow.reload()
                } else {
                    newsletterFlow.update(null)
                }
            }
        }
    }

    fun getNewsletterState(): ReactiveValueFlow<Boolean?> {
        return newsletterFlow
    }

    // newsletterFlow is not updated here, so it keeps its old value until the next reload or login
    // change.
    suspend fun setNewsletter(subscribedNewsletter: Boolean) {
        newsletterApi.setNewsletter(subscribedNewsletter)
    }
}
