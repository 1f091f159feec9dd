/*
 * Singleton front end that sends every log call to a set of handlers, starting with the logcat
 * handler. Level methods run their message block only while enabled is true, so disabled logging
 * skips building the text. tag() prepares a one-call tag on each handler for the current thread,
 * so chain it directly before the level call.
 */
package unnamed

import android.util.Log
import java.util.concurrent.CopyOnWriteArraySet

object Logger {
    /**
     * A copy-on-write set lets handlers be added or removed while a log call is iterating over
     * them.
     */
    private val handlers = CopyOnWriteArraySet<LogHandler>().apply {
        add(LogcatHandler)
    }

    var enabled = true

    fun disableLogcat() {
        handlers.remove(LogcatHandler)
    }

    fun installHandler(handler: LogHandler) {
        // Installing the same handler twice has no effect, since the set ignores duplicates.
        handlers.add(handler)
    }

    fun tag(tag: String): Logger = this.apply {
        handlers.forEach { it.prepareTag(tag) }
    }

    fun v(t: Throwable? = null, block: () -> Any?) {
        if (enabled)
            log(Log.VERBOSE, block().toString(), t)
    }

    fun d(t: Throwable? = null, block: () -> Any?) {
        if (enabled)
            log(Log.DEBUG, block().toString(), t)
    }

    fun i(t: Throwable? = null, block: () -> Any?) {
        if (enabled)
            log(Log.INFO, block().toString(), t)
    }

    fun w(t: Throwable? = null, block: () -> Any?) {
        if (enabled)
            log(Log.WARN, block().toString(), t)
    }

    fun e(block: () -> Any?) {
        if (enabled)
            log(Log.ERROR, block().toString(), null)
    }

    /**
     * The default block uses the throwable's message; a null message is logged as the text null.
     */
    fun e(t: Throwable, block: () -> Any? = { t.message }) {
        if (enabled)
            log(Log.ERROR, block().toString(), t)
    }

    fun wtf(t: Throwable? = null, block: () -> Any?) {
        if (enabled)
            log(Log.ASSERT, block().toString(), t)
    }

    /**
     * Does not check enabled, so direct calls always reach the handlers.
     */
    fun log(level: Int, message: String, throwable: Throwable?) {
        handlers.forEach { handler ->
            handler.log(level, message, throwable)
        }
    }
}
