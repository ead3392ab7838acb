package app.map

import com.google.maps.android.clustering.ClusterManager

/**
 * Re-clusters the map's items; posted after a batch of items was added (kind 0 webcams, 1 alerts).
 */
class ClusterRenderRunnable(private val clusterManager: ClusterManager<*>, private val kind: Int) : Runnable {
    override fun run() {
        clusterManager.cluster()
    }
}
