/*
 * An API error carrying the server's message and, if known, the HTTP status.
 */
package net.zenvevik.apiclient

open class ApiException(message: String?, val status: Int? = null) : RuntimeException(message)
