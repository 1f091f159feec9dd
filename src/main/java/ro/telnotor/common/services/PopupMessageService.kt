package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import ro.telnotor.common.api.endpoints.PopupMessageApi
import ro.telnotor.common.models.PopupMessageResponse

@Singleton
class PopupMessageService @Inject constructor(
    private val popupMessageApi: PopupMessageApi,
) {

    /**
     * The response goes to the API unchanged, and any exception from the call reaches the caller.
     */
    suspend fun updatePopupMessageResponse(popupMessageResponse: PopupMessageResponse) {
        popupMessageApi.updatePopupMessageResponse(popupMessageResponse)
    }
}
