/*
 * Looks through the system's list of processes in an error state for a not-responding report that
 * carries this app's uid. For each match it captures the main thread's current stack as a JSON
 * array of frame strings. It passes that array, with the report's short message, to Y3.e_2.e and
 * calls b() on the result, but only when the array differs from the last one sent and
 * a.a_2.v(mainThread) returns true. The whole check is skipped when h4.a_2.b returns true, and any
 * throwable is passed to h4.a_2.a.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import java.util.concurrent.Executors
import org.json.JSONArray

object AnrReporter {

    val appUid = Process.myUid()
    val scheduler = Executors.newSingleThreadScheduledExecutor()
    /**
     * Holds the JSON of the last stack passed on, so the same hung stack found by repeated checks
     * is sent only once.
     */
    var lastReportedStack: String = ""
    val reportTask = A7.c_2(21)

    fun checkForAnr(manager: ActivityManager) {
        if (!h4.a_2.b(AnrReporter::class.java)) {
            try {

                // The list is null when no process is in an error state, and then the check ends
                // without reporting.
                val errors = manager.processesInErrorState ?: return
                for (report in errors) {
                    if (report.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                        && report.uid == appUid
                    ) {
                        // The stack comes from the main thread at the time of the check, not from
                        // the report.
                        val mainThread = Looper.getMainLooper().thread
                        val stackLines = mainThread.stackTrace
                        val array = JSONArray()
                        for (line in stackLines) {
                            array.put(line.toString())
                        }
                        val stackJson = array.toString()

                        if (stackJson != lastReportedStack && a.a_2.v(mainThread)) {
                            // Updated before sending, so a send that throws still counts as
                            // reported.
                            lastReportedStack = stackJson
                            val activity = Y3.e_2.e(report.shortMsg, stackJson)
                            activity.b()
                        }
                    }
                }
            } catch (e: Throwable) {
                h4.a_2.a(AnrReporter::class.java, e)
            }
        }
    }
}
