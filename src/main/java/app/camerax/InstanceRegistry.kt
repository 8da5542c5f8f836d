package app.camerax

/** The instances the host made, under the identifiers it gave them. */
class InstanceRegistry {
    val instances = mutableMapOf<Long, Any>()

    fun add(identifier: Long, instance: Any) {
        require(identifier !in instances) { "Identifier has already been added: $identifier" }
        instances[identifier] = instance
    }
}
