/*
 * Runs a Facebook sign-in and returns the outcome to the caller as an activity result. When a
 * login succeeds, loadProfile asks the Graph API for the current user's fields and turns the reply
 * into a Success state, or into an Error state when no reply object arrives. sendResult packs any
 * state into an Intent, sets the state's code as the result code and finishes the activity, so
 * each path ends the screen exactly once.
 */
package ro.telnotor.app.ui.auth.login.facebook

import a.a_2
import a.g

import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.GraphRequest

/**
 * Because this is neither RESULT_OK nor RESULT_CANCELED, FacebookLoginResult.parseResult maps it
 * through its else branch to an Error state.
 */
const val FACEBOOK_RESULT_ERROR = 366
private const val FIELDS = "fields"
const val KEY_EMAIL = "email"
const val KEY_ERROR = "error"
const val KEY_FIRST_NAME = "firstName"
const val KEY_ID = "id"
const val KEY_LAST_NAME = "lastName"
/**
 * joinToString uses its default ", " separator, so this is "email, first_name, last_name", the
 * field list sent with the Graph request.
 */
private val requestFields = listOf("email", "first_name", "last_name").joinToString()

class FacebookLoginActivity : ComponentActivity() {
    private var callbackManager: CallbackManager? = null

    fun loadProfile() {
        GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken()
        ) { jsonObject, _ ->
            if (jsonObject != null) {
                val id: String = jsonObject.getString(a_2.get("91"))
                // Falls back to an address built from the id when no email is shared
                val email: String = jsonObject.optString(a_2.get("104")).ifEmpty { id + a_2.get("105") }
                val firstName: String = jsonObject.getString(a_2.get("107"))
                val lastName: String = jsonObject.getString(a_2.get("109"))
                // -1 equals Activity.RESULT_OK, so the caller's contract reads this as a
                // successful login.
                sendResult(FacebookLoginState.Success(-1, id, email, firstName, lastName))
            } else {
                sendResult(FacebookLoginState.Error(FACEBOOK_RESULT_ERROR))
            }
        }.apply {
            parameters = bundleOf(a_2.get("114") to requestFields)
            executeAsync()
        }
    }

    fun sendResult(loginState: FacebookLoginState) {
        val data = Intent().apply {
            when (loginState) {
                is FacebookLoginState.Success -> {
                    putExtra(a_2.get("91"), loginState.id)
                    putExtra(a_2.get("104"), loginState.email)
                    putExtra(a_2.get("110"), loginState.firstName)
                    putExtra(a_2.get("111"), loginState.lastName)
                }

                is FacebookLoginState.Error -> {
                    putExtra(a_2.get("112"), a_2.get("113"))
                }

                is FacebookLoginState.Canceled -> {
                    // Do nothing
                }
            }
        }

        // The state's code becomes the result code: -1 for Success, 366 for the Error states built
        // here, and RESULT_CANCELED for the Canceled state from the login callback.
        setResult(loginState.code, data)
        finish()
    }

    // Implemented in native code
    external override fun onCreate(savedInstanceState: Bundle?)

    companion object {
        init {
            g.onInitialize(FacebookLoginActivity::class.java)
        }
    }

}
