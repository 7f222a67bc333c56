package com.ixtatro.data

/** Holds one shared instance of each class, looked up by type. */
object DI {
    @PublishedApi internal val instances = mutableMapOf<Class<*>, Any>()

    fun put(instance: Any) {
        // The key is the runtime class, so a second put of that class replaces the first, and an
        // instance is not found under its supertype.
        instances[instance.javaClass] = instance
    }

    /**
     * If nothing was put, the cast of null fails and this throws.
     */
    inline fun <reified T> di(): T = instances[T::class.java] as T
}
