/*
 * Links a launcher to the Facebook login activity: the caller's Intent is launched unchanged, and
 * the returned code and extras are turned into a FacebookLoginState.
 */
package ro.telnotor.app.ui.auth.login.facebook

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

class FacebookLoginResult : ActivityResultContract<Intent, FacebookLoginState>() {

    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): FacebookLoginState {
        return when (resultCode) {
            Activity.RESULT_OK -> {
                // RESULT_OK without an "error" extra yields Success, and all four profile extras
                // must then be present, since each !! throws when one is missing.
                if (intent?.getStringExtra("error") == null)
                    FacebookLoginState.Success(
                        code = resultCode,
                        id = intent?.getStringExtra(KEY_ID)!!,
                        email = intent?.getStringExtra(KEY_EMAIL)!!,
                        firstName = intent?.getStringExtra(KEY_FIRST_NAME)!!,
                        lastName = intent?.getStringExtra(KEY_LAST_NAME)!!
                    )
                else
                    FacebookLoginState.Error(resultCode)
            }

            Activity.RESULT_CANCELED -> {
                FacebookLoginState.Canceled(resultCode)
            }

            else -> {
                // Any other code, such as 366, becomes an Error state.
                FacebookLoginState.Error(resultCode)
            }
        }
    }

}
