/*
 * Sends a contact-us message through the API and can reload the user afterwards.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import ro.telnotor.common.api.endpoints.ContactUsApi

@Singleton
class ContactUsService @Inject constructor(
    private val contactUsApi: ContactUsApi,
    private val userService: UserService
) {

    suspend fun sendMessage(
        subject: String?,
        email: String?,
        description: String?,
        deviceType: String?,
        reloadUser: Boolean  = false
    ) {
        contactUsApi.sendMessage(subject, email, description, deviceType)
        // Runs only after the send returns. If the send throws, the user is not reloaded.
        if (reloadUser) {
            userService.reloadUser()
        }
    }
}
