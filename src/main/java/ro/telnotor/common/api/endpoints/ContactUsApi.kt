/*
 * Sends a contact message to the zendesk/sendMessage endpoint, adding the device's brand, model
 * and Android release from android.os.Build to the caller's fields.
 */
package ro.telnotor.common.api.endpoints

import android.os.Build

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.formBody
import net.zenvevik.apiclient.post

import ro.telnotor.common.api.TelnoTorApiClient

@Singleton
class ContactUsApi @Inject constructor(
        private val apiClient: TelnoTorApiClient
) {

    /**
     * The response handler is empty, so the reply's content is never read.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun sendMessage(
            subject: String?,
            email: String?,
            description: String?,
            deviceType: String?
    ) = apiClient.post("zendesk/sendMessage", body = formBody {
        value("subject", subject)
        value("email", email)
        value("description", description)
        value("make", Build.BRAND)
        value("model", Build.MODEL)
        value("device_type", deviceType)
        value("os_name", "Android")
        value("os_version", Build.VERSION.RELEASE)
    }) { }
}
