/*
 * Reads whether the newsletter reminder box should be shown, and posts the user's subscription
 * choice. Both calls go to nl-subscribe-reminder.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.formBody
import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.post

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.utils.toBool
import ro.telnotor.common.utils.toInt

@Singleton
class NewsletterApi @Inject constructor(private val apiClient: TelnoTorApiClient) {

    suspend fun showNewsletter(): Boolean {
        return apiClient.get("nl-subscribe-reminder/show_box") {
            it.get("data").getInt().toBool()
        }
    }

    suspend fun setNewsletter(subscribedNewsletter: Boolean) {
        // The Boolean choice is sent as a form field through toInt, and the reply body is ignored.
        apiClient.post("nl-subscribe-reminder/", body = formBody {
            "status" value subscribedNewsletter.toInt()
        }) { }
    }

}
