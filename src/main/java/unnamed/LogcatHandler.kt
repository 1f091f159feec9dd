/*
 * Log handler that writes to Android logcat. Each line is tagged with the thread's prepared tag
 * or, failing that, with the class, method and line of the first calling frame outside the runtime
 * and logging package.
 */
package unnamed

import android.util.Log

internal object LogcatHandler : LogHandler() {
    /**
     * Frames whose class name starts with Logger's package name are skipped as logging internals.
     */
    private val classPrefix: String = Logger::class.java.`package`?.name ?: ""

    override fun getTag(): String? = super.getTag() ?: getCallerName()

    // First stack frame outside the runtime and the logging package
    private fun getCallerName(): String? {
        val stackTrace = Thread.currentThread().stackTrace
        return stackTrace.asSequence()
            .filterNot { e ->
                e.className.run {
                    startsWith("dalvik.") || startsWith("java.") || startsWith(classPrefix)
                }
            }
            .map { e -> getTraceElementString(e) }
            .firstOrNull()
    }

    private fun getTraceElementString(e: StackTraceElement): String = buildString {
        append(e.className.substring(e.className.lastIndexOf(".") + 1))
        append('#').append(e.methodName)
        // The line number is added only when a file name exists and the number is not negative.
        if (e.fileName != null) e.lineNumber.takeIf { it >= 0 }?.also { lineNumber ->
            append(':').append(lineNumber)
        }
    }

    override fun log(level: Int, message: String, t: Throwable?) {
        // A throwable's stack trace is appended after a newline.
        val msg = if (t != null) "$message\n${Log.getStackTraceString(t)}" else message
        // Falls back to an empty tag when neither a prepared tag nor a caller frame is found.
        Log.println(level, getTag() ?: "", msg)
    }
}
