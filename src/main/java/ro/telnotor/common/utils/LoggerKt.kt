/*
 * Exposes LOG and a log() extension that passes a value's text to LOG.i and returns the value
 * unchanged.
 */
package ro.telnotor.common.utils

val LOG = Logger

fun <T : Any?> T.log(): T = this.apply {
    LOG.i { toString() }
}
