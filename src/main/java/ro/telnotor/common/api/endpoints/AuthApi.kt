/*
 * Wraps the backend's sign-in, registration, email-confirmation and password endpoints as suspend
 * calls on the one injected client. Each method builds a form body or query map, sends it to a
 * relative path, and hands the JSON reply to a parse lambda. The three login variants share one
 * parse that requires data.token and maps data.user with toUser into an AuthResponse. Methods with
 * an empty parse lambda return no data from the reply.
 */
package ro.telnotor.common.api.endpoints

import javax.inject.Inject
import javax.inject.Singleton

import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.post
import net.zenvevik.apiclient.formBody

import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.utils.convertToString

@Singleton
class AuthApi @Inject constructor(
    private val apiClient: TelnoTorApiClient,
) {

  /**
   * Needs both data.token and data.user in the reply; if either is absent, parsing cannot build
   * the AuthResponse.
   */
  suspend fun login(email: String, password: String): AuthResponse = apiClient.post(
      path = "auth/login",
      body = formBody {
        value("email", email)
        value("password", password)
      },
      parse = {
        AuthResponse(
            token = it["data"]["token"].getString(),
            user = it["data"]["user"].toUser(),
        )
      }
  )

  /**
   * Identifies the user by a single FocusSat id instead of email and password, and expects the
   * same reply shape as login.
   */
  suspend fun loginFocusSat(focusSatId: String): AuthResponse = apiClient.post(
      path = "auth/login-focussat",
      body = formBody {
        value("focussat_id", focusSatId)
      },
      parse = {
        AuthResponse(
            token = it["data"]["token"].getString(),
            user = it["data"]["user"].toUser(),
        )
      }
  )

  /**
   * The email field is sent only when given, so social sign-in also works with just the provider's
   * wire name and its token.
   */
  suspend fun loginWithSocial(provider: Provider, token: String, email: String? = null): AuthResponse {
    return apiClient.post(
        path = "auth/oauth",
        body = formBody {
          value("provider", provider.provider)
          if (email != null) {
            value("email", email)
          }
          value("token", token)
        },
        parse = {
          AuthResponse(
              token = it["data"]["token"].getString(),
              user = it["data"]["user"].toUser(),
          )
        },
    )
  }

  /**
   * lastName comes before firstName in the parameter list, so positional callers must keep that
   * order. Password and fbid are each left out when null, which allows either a password account
   * or a Facebook-linked one.
   */
  suspend fun register(
      email: String,
      lastName: String,
      firstName: String,
      password: String?,
      facebookId: String?,
      hasSubscribedNewsletter: Boolean,
  ) = apiClient.post(
      path = "register",
      body = formBody {
        value("email", email)
        value("firstname", firstName)
        value("lastname", lastName)
        if (password != null) {
          value("password", password)
        }
        if (facebookId != null) {
          value("fbid", facebookId)
        }
        value("newsletter", hasSubscribedNewsletter.convertToString())
      },
      parse = { }
  )

  suspend fun resetPassword(email: String) = apiClient.post(
    path = "auth/password-recovery",
    body = formBody {
      value("email", email)
    },
    parse = { },
  )

  /**
   * Returns the address the server reports as confirmed, read from data.user.email.
   */
  suspend fun confirmEmail(ehash: String): String = apiClient.post(
      path = "siteusers/confirm-new-email",
      body = formBody {
        value("ehash", ehash)
      },
      parse = {
        it["data"]["user"]["email"].getString()
      }
  )

  /**
   * Unlike the other calls, this one sends the email as a GET query parameter rather than a form
   * body.
   */
  suspend fun resendConfirmationEmail(email: String) = apiClient.get(
      path = "auth/send-confirmation-email",
      params = mapOf(
          "email" to email,
      ),
      parse = { },
  )

  /**
   * The same value fills both new_password and confirm_password, so the two always match. Each of
   * uhash, t and v is sent only when it is non-null.
   */
  suspend fun updatePassword(password: String, uhash: String?, t: String?, v: String?) {
    apiClient.post(
        path = "update-password",
        body = formBody {
          value("new_password", password)
          value("confirm_password", password)

          if (uhash != null) {
            value("uhash", uhash)
          }

          if (t != null) {
            value("t", t)
          }

          if (v != null) {
            value("v", v)
          }
        },
        parse = { },
    )
  }
}
