package io.selmelor.wovnkt.extensions.ui.ignores

import java.util.WeakHashMap

/**
 * Weak keys let an ignored object drop out of the map once nothing else references it.
 */
internal val ignoredMenus = WeakHashMap<Any, Boolean>()
