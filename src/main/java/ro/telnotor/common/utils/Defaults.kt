/*
 * Supplies defaults for nullable numbers and booleans, and maps booleans to Y/N strings and 1/0
 * integers.
 */
package ro.telnotor.common.utils

fun Boolean?.orFalse() = this ?: false
fun Boolean?.orTrue() = this ?: true

fun Boolean.convertToString(): String = if (this) "Y" else "N"

fun Boolean?.toInt() = if (this == true) 1 else 0
fun Int?.orZero() = this ?: 0
fun Long?.orZero() = this ?: 0L
fun Float?.orZero() = this ?: 0f
fun Double?.orZero() = this ?: 0.0
fun Int?.toBool() = this != null && this == 1
/**
 * Only an exact "Y" is true; "y" or null gives false.
 */
fun String?.toBool() = this == "Y"
fun Long.isZero() = this == 0L
