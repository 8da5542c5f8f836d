package channel

interface ReplyHandler<T> {
    fun handleNewInstance(className: T)
}
