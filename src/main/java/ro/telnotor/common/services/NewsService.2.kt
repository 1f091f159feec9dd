package ro.telnotor.common.services

import ro.telnotor.common.utils.ErrorInterceptor

/**
 * Created once when this file's class is first loaded, then shared.
 */
val newsErrorInterceptor = ErrorInterceptor()
