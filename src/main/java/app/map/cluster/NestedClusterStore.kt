/*
 * Clusters map items separately for each key returned by keyFunction, so items with different keys
 * never share a cluster. Each key owns its own group: a PreCachingAlgorithmDecorator around a
 * NonHierarchicalDistanceBasedAlgorithm. Groups are created on first use and kept in a
 * ConcurrentHashMap. Writes are routed to the item's key group. Reads (getItems, getClusters)
 * merge the results of all groups. maxSize only reaches groups created after it is set, because
 * setMaxDistanceBetweenClusteredItems does not touch existing groups.
 */
package app.map.cluster

import com.valledex.speedmeter.data.model.MultiClusterItem
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.algo.AbstractAlgorithm
import com.google.maps.android.clustering.algo.Algorithm
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class NestedClusterStore(
    val keyFunction: (MultiClusterItem) -> Any
) : AbstractAlgorithm<MultiClusterItem>() {

    val groups = ConcurrentHashMap<Any, Algorithm<MultiClusterItem>>()
    /**
     * Volatile so that a group created on another thread reads the latest distance.
     */
    @Volatile var maxSize: Int = 100

    override fun getItems(): Collection<MultiClusterItem> {
        val result = mutableListOf<MultiClusterItem>()
        // Builds a new list on each call, so later changes to the groups do not show up in a
        // returned collection.
        groups.values.forEach { result.addAll(it.items) }
        return Collections.unmodifiableCollection(result)
    }

    override fun addItems(items: Collection<MultiClusterItem>?): Boolean {
        // Null or empty input returns false and creates no group.
        if (items.isNullOrEmpty()) return false
        val batch = items.toList()
        // Items are split by key, and each group gets one batch. For example, a(k1), b(k2), c(k1)
        // gives k1: [a, c] and k2: [b].
        batch.groupBy { keyFunction.invoke(it) }.forEach { (key, list) ->
            if (list.isNotEmpty()) {
                getOrCreateGroup(key).addItems(list)
            }
        }
        // Returns true for any non-empty input, whatever the groups return.
        return true
    }

    // Tries the item's own group first, then every group; adds the item when none of them took it.
    override fun updateItem(item: MultiClusterItem): Boolean {
        val key = keyFunction.invoke(item)
        val group = groups[key]
        var added = false

        if (group != null && group.updateItem(item)) {
            added = true
        } else {
            // Runs when the key's group is missing or refuses the item. Every group is then tried,
            // including that same group again, and any success counts.
            for (g in groups.values) {
                if (g.updateItem(item)) {
                    added = true
                }
            }
        }

        if (!added) {
            // When no group accepts the update, the item is added to its key's group, which is
            // created if needed.
            getOrCreateGroup(key).addItem(item)
        }
        return true
    }

    override fun removeItem(item: MultiClusterItem): Boolean {
        val key = keyFunction.invoke(item)
        val group = groups[key]

        if (group != null && group.removeItem(item)) {
            return true
        }
        // The results of this fallback are ignored, so removeItem returns true even when no group
        // held the item.
        for (g in groups.values) {
            g.removeItem(item)
        }
        return true
    }

    override fun addItem(item: MultiClusterItem): Boolean {
        // Unlike addItems, this returns the group's own result.
        return getOrCreateGroup(keyFunction.invoke(item)).addItem(item)
    }

    override fun getClusters(zoom: Float): MutableSet<out Cluster<MultiClusterItem>> {
        val result = mutableSetOf<Cluster<MultiClusterItem>>()
        // Collects every group's clusters at this zoom into one set.
        groups.values.forEach { result.addAll(it.getClusters(zoom)) }
        return result
    }

    override fun getMaxDistanceBetweenClusteredItems(): Int {
        return maxSize
    }

    override fun setMaxDistanceBetweenClusteredItems(maxDistance: Int) {
        maxSize = maxDistance
    }

    override fun clearItems() {
        // Empties each group but keeps it in the map, so later items reuse the existing groups and
        // their distance settings.
        groups.values.forEach { it.clearItems() }
    }

    override fun removeItems(items: Collection<MultiClusterItem>): Boolean {
        var removed = false
        // Because removeItem always returns true, this is true for any non-empty collection and
        // false only for an empty one.
        items.forEach { if (removeItem(it)) removed = true }
        return removed
    }

    fun getOrCreateGroup(key: Any): Algorithm<MultiClusterItem> {
        // The lookup avoids building a group when one already exists.
        return groups[key] ?: run {
            val config = NonHierarchicalDistanceBasedAlgorithm<MultiClusterItem>().apply {
                maxDistanceBetweenClusteredItems = maxSize
            }
            // The decorator caches each group's clusters per zoom level.
            val group = PreCachingAlgorithmDecorator(config)
            // When two threads create the same key at once, putIfAbsent keeps the first group
            // stored and returns it to the other thread, so both threads use that group. The Elvis
            // operator returns the new group only when this call inserted it.
            groups.putIfAbsent(key, group) ?: group
        }
    }
}
