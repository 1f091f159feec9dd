/*
 * Shared error interceptors: one matches network failures (unknown host, socket timeout, refused
 * connection), one matches UnauthorizedException, and one is built with no predicate.
 */
package ro.telnotor.common.services

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import ro.telnotor.common.api.UnauthorizedException
import ro.telnotor.common.utils.ErrorInterceptor

val noInternetInterceptor = ErrorInterceptor {
    it is UnknownHostException || it is SocketTimeoutException || it is ConnectException
}
val generalErrorInterceptor = ErrorInterceptor()
val unauthorizedErrorInterceptor = ErrorInterceptor { it is UnauthorizedException }
