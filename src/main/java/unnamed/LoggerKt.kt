/*
 * LOG aliases Logger; log() writes a value's text at info level and returns the value.
 */
package unnamed

val LOG = Logger

fun <T : Any?> T.log(): T = this.apply {
    LOG.i { toString() }
}
