/*
 * Holds the one ErrorInterceptor shared by the four explore widget fetches.
 */
@file:JvmName("ExploreServiceKt")

package ro.telnotor.common.services

import ro.telnotor.common.utils.ErrorInterceptor

val exploreErrorInterceptor = ErrorInterceptor()
