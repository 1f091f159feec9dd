/*
 * Holds the message center response in a shared, nullable flow. The flow is refetched after status
 * updates and on each login, and set to null on logout. Status changes are sent to the API before
 * the reload.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import ro.telnotor.common.api.endpoints.MessageStatusItem
import ro.telnotor.common.api.endpoints.MessagesCenterApi
import ro.telnotor.common.api.endpoints.MessagesCenterResponse
import ro.telnotor.common.utils.ReactiveValueFlow
import ro.telnotor.common.utils.reactive

@Singleton
class MessagesCenterService @Inject constructor(private val messagesCenterApi: MessagesCenterApi, private val userService: UserService) {

    private val messagesFlow: ReactiveValueFlow<MessagesCenterResponse?> = GlobalScope.reactive { messagesCenterApi.getMessages() }

    val messagesState: Flow<MessagesCenterResponse?> get() = messagesFlow

    /**
     * If the API call throws, the reload is skipped and the exception reaches the caller.
     */
    suspend fun updateMessagesStatus(messages: List<MessageStatusItem>) {
        messagesCenterApi.updateMessagesStatus(messages)
        messagesFlow.reload()
    }

    init {
        @OptIn(DelicateCoroutinesApi::class)
        GlobalScope.launch {
            userService.loginState().collect { loggedIn ->
                if (loggedIn) {
                    messagesFlow.reload()
                } else {
                    // Null, not an empty response, marks the signed-out state.
                    messagesFlow.update(null)
                }
            }
        }
    }
}
