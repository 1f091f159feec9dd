/*
 * Error interceptor shared with the coming-soon widget loading.
 */
package ro.telnotor.common.services

import ro.telnotor.common.utils.ErrorInterceptor

val comingSoonErrorInterceptor = ErrorInterceptor()
