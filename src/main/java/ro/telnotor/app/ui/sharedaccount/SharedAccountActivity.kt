/*
 * Activity whose user service and token provider are filled in by Hilt, with onCreate implemented
 * natively; the companion init block runs once when the class is loaded, before any instance
 * exists.
 */
package ro.telnotor.app.ui.sharedaccount

import a.g
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ro.telnotor.common.services.UserService
import ro.telnotor.common.services.UserTokenProvider

@AndroidEntryPoint
class SharedAccountActivity : Hilt_SharedAccountActivity() {
    /**
     * Lateinit: reading it before Hilt injects it throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userService: UserService

    @Inject
    lateinit var userTokenProvider: UserTokenProvider

    // Implemented natively; the native methods are registered in the static initializer below.
    override external fun onCreate(savedInstanceState: Bundle?)

    companion object {
        init {
            g.onInitialize(SharedAccountActivity::class.java)
        }
    }
}
