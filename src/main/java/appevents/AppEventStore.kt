/*
 * Holds a map from AccessTokenAppIdPair keys to one s_2 object per key, created on first use.
 * addEvents merges a persisted r_2 batch: it reads the batch's entry map unless FensaTixHelper
 * reports it ignored or the read throws. Each key's s_2 is then fetched or created and given every
 * event through its a method. All members lock this same instance, so addEvents calling
 * getOrCreateSession re-enters the lock it already holds.
 */
package appevents

import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.e_2
import com.facebook.appevents.g_2
import com.facebook.appevents.r_2
import com.facebook.appevents.s_2
import com.facebook.internal.H_2
import com.facebook.q_2
import app.fensatix.FensaTixHelper

class AppEventStore(val events: HashMap<AccessTokenAppIdPair, s_2>) {

  constructor(variant: Int) : this(HashMap()) {
    if (variant != 1) {
      // This variant also builds a second map that is not kept
      HashMap<Any, Any>()
    }
  }

  val accessTokenAppIdPairs: Set<AccessTokenAppIdPair>
    /**
     * This is the map's live key view, not a copy, so the lock covers only this getter call.
     */
    @Synchronized get() = events.keys

  @Synchronized
  fun getSession(
    accessTokenAppIdPair: AccessTokenAppIdPair
  ): s_2? = events[accessTokenAppIdPair]

  @Synchronized
  fun getEventCount(): Int = events.values.sumOf { it.c() }

  @Synchronized
  fun addEvents(persistedEvents: r_2) {
    var entries: Set<Map.Entry<AccessTokenAppIdPair, List<e_2>>>? = null
    if (!FensaTixHelper.isIgnored(persistedEvents)) {
      try {
        entries = persistedEvents.a.entries
      } catch (ex: Throwable) {
        FensaTixHelper.reportCrash(persistedEvents, ex)
      }
    }

    // entries stays null when the crash shield skips or catches the read
    for ((accessTokenAppId, eventsList) in entries ?: return) {
      // When getOrCreateSession returns null, that key's events are skipped.
      getOrCreateSession(accessTokenAppId)?.let { sessionEventsState ->
        eventsList.forEach { sessionEventsState.a(it) }
      }
    }
  }

  @Synchronized
  fun getOrCreateSession(
    accessTokenAppIdPair: AccessTokenAppIdPair
  ): s_2? =
    events.getOrPut(accessTokenAppIdPair) {
      val context = q_2.a()
      // This return is a non-local return from getOrCreateSession, so nothing is stored and a
      // later call for the same key tries again.
      val appInfo = H_2.a(context) ?: return null
      s_2(appInfo, g_2.T(context))
    }
}
