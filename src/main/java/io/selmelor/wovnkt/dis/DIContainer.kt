/*
 * Keeps a process-wide map from class to factory. Registering a type again replaces its factory.
 * resolve calls the factory anew each time, and returns null when the type is unregistered.
 */
package io.selmelor.wovnkt.dis

class DIContainer {
    companion object {
        private var services: MutableMap<Any, () -> Any?> = mutableMapOf()
        fun <T: Any>register(type: Class<T>, fn: () -> Any?) {
            services.put(type, fn)
        }
        fun <T>resolve(type: Class<T>): T? {
            services.get(type)?.let { return it.invoke() as T? }
            return null
        }
    }
}
