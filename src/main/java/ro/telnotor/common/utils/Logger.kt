/*
 * Sends each log call to every installed handler, with logcat's handler installed by default. tag
 * prepares a one-time tag on each handler for the calling thread, and the inline level functions
 * skip building the message while enabled is false.
 */
package ro.telnotor.common.utils

import android.util.Log

object Logger {

    private val handlers : MutableSet<LogHandler> = mutableSetOf(LogcatHandler)

    fun disableLogcat() {
        handlers.remove(LogcatHandler)
    }

    fun installHandler(handler: LogHandler) {
        handlers.add(handler)
    }

    var enabled: Boolean = true

    /**
     * When logging is disabled no handler reads the tag, so it stays pending for the next logged
     * message on this thread.
     */
    fun tag(tag: String): Logger {
        for (handler in handlers) {
            handler.prepareTag(tag)
        }
        return this
    }

    inline fun v(t: Throwable? = null, block: () -> Any?) {
        if (enabled)
            log(Log.VERBOSE, block().toString(), t)
    }

    inline fun d(t: Throwable? = null, block: () -> Any?) {
        if (enabled)
            log(Log.DEBUG, block().toString(), t)
    }

    inline fun i(t: Throwable? = null, block: () -> Any?) {
        if (enabled)
            log(Log.INFO, block().toString(), t)
    }

    inline fun w(t: Throwable? = null, block: () -> Any?) {
        if (enabled)
            log(Log.WARN, block().toString(), t)
    }

    inline fun e(block: () -> Any?) {
        if (enabled)
            log(Log.ERROR, block().toString(), null)
    }

    /**
     * By default the message is the throwable's own message, printed as null when it has none.
     */
    inline fun e(t: Throwable, block: () -> Any? = { t.message }) {
        if (enabled)
            log(Log.ERROR, block().toString(), t)
    }

    inline fun wtf(t: Throwable? = null, block: () -> Any?) {
        if (enabled)
            log(Log.ASSERT, block().toString(), t)
    }

    fun log(
        level: Int,
        message: String,
        t: Throwable?
    ) {
        for (handler in handlers) {
            handler.log(level, message, t)
        }
    }
}
