/*
 * Exceptions for the API's error codes, each carrying its code string and HTTP status.
 * TelnoTorApiClient.error picks one by the reply's "error" field, and the two that hold an email
 * fill it from the reply's "email".
 */
package ro.telnotor.common.api

import net.zenvevik.apiclient.ApiException

class UnauthorizedException : ApiException("unauthorized", 401)

class InvalidCredentials : ApiException("invalid_credentials", 401)

class UnconfirmedUserException : ApiException("unconfirmed_user", 403)

class PasswordRequiredException : ApiException("password_required", 409)

class ExistingAccount : ApiException("existing_account", 409)

class EmailAlreadyValidate(val email: String) : ApiException("email_already_validated", 409)

class ValidationLinkExpired(val email: String) : ApiException("link_expired", 410)

class TooEarlyException : ApiException("too_early", 429)
