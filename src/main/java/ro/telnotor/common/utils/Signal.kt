/*
 * Sealed base for signals carrying a nullable event id; subclasses must share this package and
 * module.
 */
package ro.telnotor.common.utils

sealed class Signal(val eventId: String?)
