package unnamed

abstract class LogHandler {
    /**
     * Thread-local, so a tag prepared on one thread never labels another thread's log.
     */
    private val prepareTag = ThreadLocal<String>()

    fun prepareTag(tag: String) {
        prepareTag.set(tag)
    }

    // A prepared tag is used for a single log call only
    protected open fun getTag(): String? = prepareTag.get()?.also {
        prepareTag.remove()
    }

    abstract fun log(level: Int, message: String, t: Throwable?)
}
