/*
 * Reads and updates the user's message list through the siteusernews endpoint of the shared API
 * client. getMessages parses the reply into a MessagesCenterResponse, and updateMessagesStatus
 * sends status changes as a JSON array and ignores the reply.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.jsonObjectBody
import net.zenvevik.apiclient.put

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.utils.orZero

@Singleton
class MessagesCenterApi @Inject constructor(private val apiClient: TelnoTorApiClient) {
    suspend fun getMessages(): MessagesCenterResponse {
        // The sort parameter asks for status ascending, then the newest publish_date first.
        return apiClient.get("siteusernews", params = mapOf("_sort" to "status:asc,publish_date:desc")) {
            // A missing unreadCount becomes 0, and a missing data array becomes an empty list.
            val unreadMessages = it.get("unreadCount").getIntOrNull().orZero()
            val messages = it.get("data").getArrayOrNull()?.map { json -> json.toMessage() } ?: emptyList()

            MessagesCenterResponse(unreadMessages, messages)
        }
    }

    suspend fun updateMessagesStatus(messages: List<MessageStatusItem>) {
        return apiClient.put("siteusernews", body = jsonObjectBody {
            "data" to jsonArray {
                messages.forEach { message  ->
                    +jsonObject {
                        "news_id" to message.id
                        "status" to message.status
                    }
                }
            }
        }) { }
    }
}
