/*
 * Keeps the message center list in step with the login state. Each user state emission cancels any
 * running message collection and, when logged in, starts a new one. Each received list is wrapped
 * in item view models and published on messagesFlow. Then every NEW item is reported as SEEN
 * through sendMessagesFlow, while the public updateMessagesStatus reports one tapped message as
 * CLICKED.
 */
package ro.telnotor.app.ui.messagecenter

import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ro.telnotor.app.ui.base.BaseViewModel
import ro.telnotor.common.api.endpoints.MessageStatusItem
import ro.telnotor.common.models.MessageStatus
import ro.telnotor.common.services.MessagesCenterService
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserState
import ro.telnotor.common.utils.DataFlow
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.success

class MessageCenterViewModel @Inject constructor(
    private val messagesCenterService: MessagesCenterService,
    private val userService: UserService,
) : BaseViewModel<Unit>() {

    var messagesFlow: DataFlow<List<MessageItemViewModel>> = DataFlow.uninitialized()
    var sendMessagesFlow: DataFlow<Unit> = DataFlow.uninitialized()
    /**
     * Starts from the service's value, and the init collector overwrites it with whether the state
     * is UserInfo.
     */
    var loggedIn = userService.loggedIn

    /**
     * Holds the message collection for the latest logged-in state, so the next state emission can
     * cancel it.
     */
    private var messagesJob: Job? = null

    init {
        userService.userState
            .onEach { state ->
                loggedIn = state is UserState.UserInfo
                // Messages are collected only for a logged-in state, and each emission
                // replaces the previous collection in this scope.
                messagesJob?.cancel()
                messagesJob = null
                if (loggedIn) {
                    // A null response or null message list becomes an empty list, so messagesFlow
                    // still receives a success value.
                    messagesJob = messagesCenterService
                        .messagesState
                        .map { response ->
                            response?.messages?.map { MessageItemViewModel(it) } ?: emptyList()
                        }
                        .onEach {
                            messagesFlow.success(it)
                            // Runs after publishing because the status update reads the list back
                            // from messagesFlow.
                            updateMessagesStatus()
                        }
                        .launchIn(this)
                }
            }
            .launchIn(this)
    }

    // Marks every loaded message that is still new as seen.
    private fun updateMessagesStatus() {
        if (messagesFlow.value.isSuccess) {
            executeManaged(sendMessagesFlow) {
                val statusItems =
                    messagesFlow
                        .value
                        .getSuccess()
                        .filter { it.status == MessageStatus.NEW }
                        .map { messageItem ->
                            MessageStatusItem(messageItem.id, MessageStatus.SEEN.status)
                        }.toMutableList()
                // Skips the service call when no message is NEW; for example, three SEEN items
                // send nothing.
                if (statusItems.isNotEmpty()) {
                    messagesCenterService.updateMessagesStatus(statusItems)
                }
            }
        }
    }

    /**
     * With a null message, or one already CLICKED, the managed call sends nothing.
     */
    fun updateMessagesStatus(message: MessageItemViewModel? = null) {
        executeManaged(sendMessagesFlow) {
            if (message != null && message.status != MessageStatus.CLICKED) {
                messagesCenterService.updateMessagesStatus(
                    listOf(MessageStatusItem(message.id, MessageStatus.CLICKED.status))
                )
            }
        }
    }
}
