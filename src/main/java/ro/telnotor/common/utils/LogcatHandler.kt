/*
 * Writes log lines to Android logcat. The tag is the prepared one when one is pending, and
 * otherwise comes from the first stack frame outside the runtime and this logging package, written
 * as SimpleClass#method:line.
 */
package ro.telnotor.common.utils

import android.util.Log

internal object LogcatHandler : LogHandler() {

    /**
     * Frames whose class name starts with Logger's package name are skipped as the logger's own.
     */
    private val classPrefix: String = Logger::class.java.`package`?.name.orEmpty()

    override fun getTag(): String? {
        return super.getTag() ?: getCallerName()
    }

    private fun getCallerName(): String? {
        return Thread
            .currentThread()
            .stackTrace
            .asSequence()
            .filterNot {
                // The stack trace runs from the current frame outward, so the first frame left
                // after filtering is the nearest caller.
                it.className.startsWith("dalvik.") ||
                        it.className.startsWith("java.") ||
                        it.className.startsWith(classPrefix)
            }
            .map(::getTraceElementString)
            .firstOrNull()
    }

    private fun getTraceElementString(
        stackTraceElement: StackTraceElement
    ): String {
        return buildString {
            // The simple class name, e.g. a.b.Foo becomes Foo.
            append(
                stackTraceElement.className.substring(
                    stackTraceElement.className.lastIndexOf(".") + 1
                )
            )
            append('#')
            append(stackTraceElement.methodName)
            // The line is appended only when the file is known and the number is non-negative,
            // e.g. Foo#bar:42.
            if (stackTraceElement.fileName != null) {
                val lineNumber = stackTraceElement.lineNumber
                if (lineNumber >= 0) {
                    append(':')
                    append(lineNumber)
                }
            }
        }
    }

    override fun log(
        level: Int,
        message: String,
        t: Throwable?
    ) {
        // A throwable's stack trace goes on the lines after the message; with no tag, an empty tag
        // is passed.
        val logMessage = when  {
            t != null -> {
                "$message\n${Log.getStackTraceString(t)}"
            }
            else -> {
                message
            }
        }
        Log.println(level, getTag().orEmpty(), logMessage)
    }
}
