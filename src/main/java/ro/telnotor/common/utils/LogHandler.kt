/*
 * Base for log sinks; a tag set by prepareTag is kept per thread and used only once, because the
 * next getTag call on that thread clears it.
 */
package ro.telnotor.common.utils

abstract class LogHandler {

    private val prepareTag = ThreadLocal<String>()

    fun prepareTag(tag: String) {
        prepareTag.set(tag)
    }

    protected open fun getTag(): String? {
        val tag = prepareTag.get()
        if (tag != null) {
            prepareTag.remove()
        }
        return tag
    }

    abstract fun log(
        level: Int,
        message: String,
        t: Throwable?
    )
}
