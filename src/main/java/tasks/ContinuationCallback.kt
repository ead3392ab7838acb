/*
 * Resumes a suspended coroutine from either a Retrofit Callback or a Play services
 * OnCompleteListener. HTTP errors, null bodies, call failures and task exceptions resume with a
 * failure, a cancelled task cancels the continuation, and anything else resumes with the body or
 * task result.
 */
package tasks

import U8.e_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response

class ContinuationCallback(val continuation: CancellableContinuation<Any?>) : OnCompleteListener<Any?>,
    Callback<Any?> {
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (!response.raw().isSuccessful) {
            val exception = A1.a_2(response)
            continuation.resumeWith(Result.failure(exception))
            return
        }
        val body = response.body()
        if (body == null) {
            // A successful response without a body fails with a message naming the service
            // interface and method, read from the Invocation tag Retrofit attaches to the request.
            val invocation = call.request().tag(Invocation::class.java)!!
            val exception = e_2("Response from ${invocation.service().name}.${invocation.method().name} was null but response body type was declared as non-null")
            continuation.resumeWith(Result.failure(exception))
        } else {
            continuation.resumeWith(Result.success(body as Any?))
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }

    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        // The exception is checked before isCanceled, so a task with an exception resumes as a
        // failure, not a cancellation.
        if (exception != null) {
            continuation.resumeWith(Result.failure(exception))
        } else if (task.isCanceled) {
            continuation.cancel(null)
        } else {
            continuation.resumeWith(Result.success(task.result))
        }
    }
}
