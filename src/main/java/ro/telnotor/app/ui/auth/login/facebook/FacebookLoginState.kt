/*
 * Outcome of a Facebook login: the code doubles as the activity result code, and Success also
 * carries the user's profile fields.
 */
package ro.telnotor.app.ui.auth.login.facebook

open class FacebookLoginState(open val code: Int) {

    data class Success(
        override val code: Int,
        val id: String,
        val email: String,
        val firstName: String,
        val lastName: String
    ) : FacebookLoginState(code)

    data class Error(override val code: Int) : FacebookLoginState(code)

    data class Canceled(override val code: Int) : FacebookLoginState(code)
}
