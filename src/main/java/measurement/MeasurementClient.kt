package measurement

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import measurement.MeasurementApiStatusCallbackWrapper
import java.util.concurrent.Executor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Performs measurement operations through the platform [MeasurementManager].
 */
abstract class MeasurementClient(@JvmField val measurementManager: MeasurementManager) {

    open suspend fun deleteRegistrations(request: DeletionRequest) {
        deleteRegistrationsImpl(this, request)
    }

    /**
     * Returns the status value reported by the platform manager.
     */
    open suspend fun getMeasurementApiStatus(): Int {
        return getStatusImpl(this)
    }

    open suspend fun insertSources(request: SourceRequest) {
        insertSourcesImpl(this, request)
    }

    /**
     * Request measurement to register specific source url.
     */
    open suspend fun registerSource(url: Uri, inputEvent: InputEvent) {
        registerSourceImpl(this, url, inputEvent)
    }

    /**
     * Request measurement to register specific trigger url.
     */
    open suspend fun registerTrigger(url: Uri) {
        registerTriggerImpl(this, url)
    }

    open suspend fun registerWebTrigger(request: WebTriggerRequest) {
        registerWebTriggerImpl(this, request)
    }

    open suspend fun registerWebSources(request: WebSourcesRequest) {
        registerWebSourcesImpl(this, request)
    }

    // Always fails: the request is not passed on to the platform manager.
    private suspend fun deleteRegistrationsImpl(client: MeasurementClient, request: DeletionRequest) {
        suspendCancellableCoroutine<Unit> {
            throw NullPointerException()
        }
    }

    private suspend fun getStatusImpl(client: MeasurementClient): Int = suspendCancellableCoroutine {
        // The coroutine stays suspended until the continuation handed to the wrapper is resumed;
        // the executor runs each callback inline on the thread that delivers it.
        client.measurementManager.getMeasurementApiStatus(Executor { obj -> obj.run() }, MeasurementApiStatusCallbackWrapper(
            it
        ))
    }

    // Always fails: the request is not passed on to the platform manager.
    private suspend fun insertSourcesImpl(client: MeasurementClient, request: SourceRequest) {
        // Unlike the sibling methods, this throws from a coroutine scope rather than from inside a
        // cancellable suspension.
        coroutineScope<Unit> {
            throw NullPointerException()
        }
    }

    private suspend fun registerSourceImpl(client: MeasurementClient, url: Uri, inputEvent: InputEvent) {
        suspendCancellableCoroutine<Any> {
            // Same callback pattern as the status query; the value the continuation resumes with
            // is discarded, so callers only see completion or an exception.
            client.measurementManager.registerSource(url, inputEvent, Executor { obj -> obj.run() }, MeasurementApiStatusCallbackWrapper(
                it
            ))
        }
    }

    private suspend fun registerTriggerImpl(client: MeasurementClient, url: Uri) {
        suspendCancellableCoroutine<Any> {
            // Same pattern as source registration: the resumed value is discarded.
            client.measurementManager.registerTrigger(url, Executor { obj -> obj.run() }, MeasurementApiStatusCallbackWrapper(
                it
            ))
        }
    }

    // Always fails: the request is not passed on to the platform manager.
    private suspend fun registerWebTriggerImpl(client: MeasurementClient, request: WebTriggerRequest) {
        suspendCancellableCoroutine<Unit> {
            throw NullPointerException()
        }
    }

    // Always fails: the request is not passed on to the platform manager.
    private suspend fun registerWebSourcesImpl(client: MeasurementClient, request: WebSourcesRequest) {
        suspendCancellableCoroutine<Unit> {
            throw NullPointerException()
        }
    }
}
