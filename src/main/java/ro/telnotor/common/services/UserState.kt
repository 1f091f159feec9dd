/*
 * Either an anonymous session with no data, or a signed-in session that holds the user.
 */
package ro.telnotor.common.services

import ro.telnotor.common.models.User

sealed interface UserState {
    object AnonymousUser : UserState
    data class UserInfo(val user: User) : UserState
}
