/*
 * Forwards the Facebook login outcome to the activity: cancel and error finish it with a Canceled
 * or Error result, while success first fetches the user's profile through loadProfile.
 */
package ro.telnotor.app.ui.auth.login.facebook

import android.app.Activity

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

class `FacebookLoginActivity$onCreate$1`(
    private val activity: FacebookLoginActivity
) : FacebookCallback<LoginResult> {
    override fun onCancel() {
        activity.sendResult(FacebookLoginState.Canceled(Activity.RESULT_CANCELED))
    }

    override fun onError(error: FacebookException) {
        activity.sendResult(FacebookLoginState.Error(FACEBOOK_RESULT_ERROR))
    }

    override fun onSuccess(result: LoginResult) {
        activity.loadProfile()
    }
}
