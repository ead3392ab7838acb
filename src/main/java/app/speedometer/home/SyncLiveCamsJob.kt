/*
 * Moves live-cam lists between the local store and LiveCameraRepository by mode: -1 posts all
 * stored cams to the repository, a positive mode replaces the stored cams with the repository's
 * current list, and any other mode does nothing.
 */
package app.speedometer.home

import com.valledex.speedmeter.data.repository.LiveCameraRepository

class SyncLiveCamsJob(private val mode: Int, private val viewModel: HomeViewModel) {
    suspend fun run() {
        when {
            mode == -1 -> {
                LiveCameraRepository.postData(viewModel.localRepository().getAllLiveCams().toMutableList())
            }
            mode > 0 -> {
                val all = viewModel.localRepository()
                all.deleteAllLiveCam()
                // A null live value inserts an empty list, which leaves the store empty after the
                // delete.
                viewModel.localRepository().insertAllLiveCams(LiveCameraRepository.webcamsLiveData.value ?: ArrayList())
            }
            else -> {}
        }
    }
}
