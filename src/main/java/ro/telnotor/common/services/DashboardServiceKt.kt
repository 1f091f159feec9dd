/*
 * Holds the shared error interceptor that wraps the dashboard widget fetch.
 */
@file:JvmName("DashboardServiceKt")

package ro.telnotor.common.services

import ro.telnotor.common.utils.ErrorInterceptor

val dashboardErrorInterceptor = ErrorInterceptor()
