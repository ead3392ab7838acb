package app.map.cluster

import a7.a_2
import b7.b_2
import b7.d_2
import b7.e_2
import com.valledex.speedmeter.data.model.MultiClusterItem
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Items are split into groups by keyFunction, and reads merge the results of every group. Keys
 * need stable equals and hashCode.
 */
class NestedClusterStore(
    val keyFunction: (MultiClusterItem) -> Any
) : b_2<MultiClusterItem> {

    val groups = ConcurrentHashMap<Any, b_2<MultiClusterItem>>()
    /**
     * A new group reads maxSize only when it is created, so a later change leaves existing groups
     * unchanged.
     */
    @Volatile var maxSize: Int = 100

    override fun a(): Collection<MultiClusterItem> {
        val result = mutableListOf<MultiClusterItem>()
        groups.values.forEach { result.addAll(it.a()) }
        // The copy is built at call time, so later changes to the groups do not show up in it.
        return Collections.unmodifiableCollection(result)
    }

    override fun b(items: Collection<MultiClusterItem>?): Boolean {
        // A null or empty batch returns false. Any other batch returns true.
        if (items.isNullOrEmpty()) return false
        val batch = items.toList()
        // groupBy keeps input order, and each key's group gets a single b call.
        batch.groupBy { keyFunction.invoke(it) }.forEach { (key, list) ->
            if (list.isNotEmpty()) {
                getOrCreateGroup(key).b(list)
            }
        }
        return true
    }

    // Tries the item's own group first, then every group; adds the item when none of them took it.
    override fun c(item: MultiClusterItem): Boolean {
        val key = keyFunction.invoke(item)
        val group = groups[key]
        var added = false

        if (group != null && group.c(item)) {
            added = true
        } else {
            for (g in groups.values) {
                if (g.c(item)) {
                    added = true
                }
            }
        }

        if (!added) {
            getOrCreateGroup(key).e(item)
        }
        // Returns true in every case.
        return true
    }

    /**
     * Falls back to calling d on every group, and returns true even if no group held the item.
     */
    override fun d(item: MultiClusterItem): Boolean {
        val key = keyFunction.invoke(item)
        val group = groups[key]

        if (group != null && group.d(item)) {
            return true
        }
        for (g in groups.values) {
            g.d(item)
        }
        return true
    }

    override fun e(item: MultiClusterItem): Boolean {
        return getOrCreateGroup(keyFunction.invoke(item)).e(item)
    }

    override fun f(zoom: Float): MutableSet<out a_2<MultiClusterItem>> {
        val result = mutableSetOf<a_2<MultiClusterItem>>()
        // Equal clusters from different groups collapse into one entry in the set.
        groups.values.forEach { result.addAll(it.f(zoom)) }
        return result
    }

    override fun g(): Int {
        return maxSize
    }

    fun getOrCreateGroup(key: Any): b_2<MultiClusterItem> {
        return groups[key] ?: run {
            val config = d_2<MultiClusterItem>().apply {
                b = maxSize
            }
            val group = e_2(config)
            // If another thread stored a group first, that group is returned and this one is
            // dropped.
            groups.putIfAbsent(key, group) ?: group
        }
    }
}
