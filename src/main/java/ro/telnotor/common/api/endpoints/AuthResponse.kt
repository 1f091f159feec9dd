/*
 * Holds the session token and user returned by each login call.
 */
package ro.telnotor.common.api.endpoints

import ro.telnotor.common.models.User

data class AuthResponse(
  val token: String,
  val user: User,
)
