/*
 * Compile-time switch for Google services; the Huawei flag is always its opposite.
 */
package ro.telnotor.common.utils

const val IS_GOOGLE_SERVICES = true

const val IS_HUAWEI_SERVICES = !IS_GOOGLE_SERVICES
