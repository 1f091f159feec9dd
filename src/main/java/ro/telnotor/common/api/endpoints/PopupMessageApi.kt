/*
 * Fetches the site user's current popup message and sends back the user's answer, both on the
 * "siteuser-popup" path of TelnoTorApiClient. The GET asks the server to sort by status ascending,
 * then publish date descending. It keeps only the first entry of "data", decoded by
 * toPopupMessage, together with an optional refresh interval. The PUT wraps a single object in a
 * "data" array, holding the response key, the popup id and one entry per button of the response.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.jsonObjectBody
import net.zenvevik.apiclient.put

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.PopupMessageRequest
import ro.telnotor.common.models.PopupMessageResponse

@Singleton
class PopupMessageApi @Inject constructor(private val apiClient: TelnoTorApiClient) {

    /**
     * popupMessage is null when "data" is missing, is not an array or is empty, because orEmpty
     * and firstOrNull turn each case into null. refreshIntervalSeconds is null when the field is
     * missing or not a number.
     */
    suspend fun getPopupMessageData(): PopupMessageRequest {
        return apiClient.get(path = "siteuser-popup",
            params = mapOf(
                "_sort" to "status:asc,publish_date:desc"
            )
        ) { jsonData ->
            PopupMessageRequest(
                popupMessage = jsonData.get("data").arrayOrNull.orEmpty().firstOrNull()?.toPopupMessage(),
                refreshIntervalSeconds = jsonData.get("refresh_interval_seconds").longOrNull
            )
        }
    }

    /**
     * The empty trailing lambda discards whatever the server returns.
     */
    suspend fun updatePopupMessageResponse(popupMessageResponse: PopupMessageResponse) {
        apiClient.put(
            path = "siteuser-popup",
            body = jsonObjectBody {
                // The labelled receivers make each add and obj call go to the intended builder,
                // not to an outer one.
                this@jsonObjectBody.array("data") {
                    this@array.add {
                        this@array.obj {
                            array("details") {
                                // Buttons are written in list order, so an empty button list gives
                                // an empty "details" array.
                                popupMessageResponse.button.forEach { button ->
                                    this@array.add {
                                        this@add.obj {
                                            "action_text" set button.actionText
                                            "key" set button.key
                                            "details" set {
                                                // When button.details is null, the "details" block
                                                // sets no keys. slug and guid are written only when
                                                // non-null, and url_entity_id and url_entity_type
                                                // are always written.
                                                button.details?.let { details ->
                                                    details.slug?.let { it1 ->
                                                        "slug" set it1
                                                    }
                                                    details.guid?.let { it1 ->
                                                        "guid" set it1
                                                    }

                                                    "url_entity_id" set details.urlEntityId
                                                    "url_entity_type" set details.urlEntityType
                                                }
                                            }
                                            "url" set button.url
                                        }
                                    }
                                }
                            }
                            "response" set popupMessageResponse.key
                            "popup_message_id" set popupMessageResponse.id
                        }
                    }
                }

            }
        ) {  }
    }
}
