package io.selmelor.wovnkt.extensions.ui.ignores

class IgnoredValues {
    companion object {

        fun isIgnored(something: Any): Boolean = ignoredMenus[something] ?: false

        /**
         * Only true is stored, so the map holds only ignored objects and a missing entry reads as
         * false.
         */
        fun setIgnore(something: Any, ignored: Boolean) {
            if (ignored) {
                ignoredMenus[something] = ignored
            } else {
                ignoredMenus.remove(something)
            }
        }
    }
}
