package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import ro.telnotor.common.api.endpoints.PopupMessageApi
import ro.telnotor.common.models.PopupMessageRequest
import ro.telnotor.common.models.PopupMessageResponse

@Singleton
class PopupMessageService @Inject constructor(
    private val popupMessageApi: PopupMessageApi,
) {

    /**
     * The server's popup for the user, if any, and when to ask again; errors reach the caller.
     */
    suspend fun getPopupMessageData(): PopupMessageRequest {
        return popupMessageApi.getPopupMessageData()
    }

    /**
     * The response goes to the API unchanged, and any exception from the call reaches the caller.
     */
    suspend fun updatePopupMessageResponse(popupMessageResponse: PopupMessageResponse) {
        popupMessageApi.updatePopupMessageResponse(popupMessageResponse)
    }
}
