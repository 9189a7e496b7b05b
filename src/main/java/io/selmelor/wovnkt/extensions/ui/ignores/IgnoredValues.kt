/*
 * Keeps ignore flags per object in a weak-keyed map, so a flag is dropped once its object is
 * collected.
 */
package io.selmelor.wovnkt.extensions.ui.ignores

import java.util.WeakHashMap

internal val ignoredObjects = WeakHashMap<Any, Boolean>()

class IgnoredValues {
    companion object {

        fun isIgnored(something: Any): Boolean = ignoredObjects[something] ?: false

        fun setIgnore(something: Any, ignored: Boolean) {
            // Only true is stored and false removes the entry, so a missing entry means not
            // ignored.
            if (ignored) {
                ignoredObjects[something] = ignored
            } else {
                ignoredObjects.remove(something)
            }
        }
    }
}
