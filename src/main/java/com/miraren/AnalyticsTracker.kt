/*
 * Sends app events to Firebase Analytics and exceptions to Crashlytics from background coroutines
 * on one shared IO scope. init sets up Firebase, flips the initialized flag once and starts two
 * consumer jobs, each running three workers that take items from bounded channels. Until the flag
 * is set, logEvent and the exception loggers queue items into those channels; after that they call
 * processEvent or processException directly. flushEvents, closeLogger and the drain methods
 * support shutdown: they empty the queues without waiting, end them, or read them until they
 * close.
 */
package com.miraren

import android.content.Context
import android.content.pm.ApplicationInfo
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.ConfigManager
import app.model.ProfileRepository
import java.util.concurrent.atomic.AtomicBoolean

object AnalyticsTracker {
    private var analytics: FirebaseAnalytics? = null
    @JvmField
    var crashlytics: FirebaseCrashlytics? = null
    /**
     * compareAndSet on this flag lets only the first init call launch the consumer jobs, even when
     * init runs more than once.
     */
    private val initialized = AtomicBoolean(false)

    // Use custom scope with SupervisorJob
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Bounded channels that hold events and exceptions logged before init
    private val eventChannel = Channel<Pair<String, Map<String, Any>>>(100)
    /**
     * trySend fails when a channel is full, so the 101st queued event or the 51st queued exception
     * is dropped without notice.
     */
    private val exceptionChannel = Channel<Pair<String, Throwable>>(50)

    // Consumer jobs started by init; shutdownFirebaseEventLogger cancels them before the final
    // flush.
    var eventJob: Job? = null
    var flushJob: Job? = null

    // The scope shutdownFirebaseEventLogger cancels last.
    val loggerScope: CoroutineScope
        get() = scope

    fun init(context: Context) {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context)
        }

        analytics = FirebaseAnalytics.getInstance(context)
        crashlytics = FirebaseCrashlytics.getInstance()

        analytics?.setAnalyticsCollectionEnabled(true)
        crashlytics?.setCrashlyticsCollectionEnabled(true)

        // Later init calls still fetch the Firebase instances and re-enable collection, but they
        // start no further workers.
        if (initialized.compareAndSet(false, true)) {
            eventJob = scope.launch {
                processQueuedEvents()
            }
            flushJob = scope.launch {
                processQueuedExceptions()
            }
        }
    }

    fun logEvent(eventName: String, paramsMap: HashMap<String?, String>){
        scope.launch {
            val paramsMapV: Map<String?, Any> = paramsMap

            // Entries with a null or empty key, or a value whose string form is empty, are
            // removed. For example, {null:"a", "x":"", "y":"1"} leaves {"y":"1"}.
            val filteredParams: Map<String, Any> = paramsMapV
                .filter { !it.key.isNullOrEmpty() && it.value.toString().isNotEmpty() }
                .mapKeys { it.key.takeIf { entry -> !entry.isNullOrEmpty() } ?: "null_key" }

            // Once init has set the flag, events skip the channel and go straight to Analytics.
            if (initialized.get()) {
                processEvent(eventName, filteredParams)
            } else {
                eventChannel.trySend(Pair(eventName, filteredParams))
            }
        }
    }

    fun logException(context: Context, eventName: String, throwable: Throwable,
                     forCommunity: Boolean = true){
        scope.launch(Dispatchers.IO) {
            try{
                val isDebuggable =
                    (VVPollApp.instance.applicationContext.applicationInfo.flags
                            and ApplicationInfo.FLAG_DEBUGGABLE) != 0

                // In a debuggable build, nothing is recorded or queued.
                if(isDebuggable){
                    return@launch
                }

                // Community reports are skipped whenever the config says an update is available.
                if(forCommunity && ConfigManager.getInstance().isUpdateAvailable()){
                    return@launch
                }

                // The suffix is appended to the name: "login" with CommunityID 12 becomes
                // "login12", and a non-community report becomes "login0".
                var eventNameFull = eventName + if(forCommunity)
                    ConfigManager.getInstance().config.CommunityID
                else
                    "0"

                // The p_id key is set only for a logged-in member with a nonzero profile ID. It
                // stays set on crashlytics for later reports.
                if(AppUtils.isMemberLoggedIn()){
                    val p_id: Long = ProfileRepository.getInstance().profile?.ProfileID ?: 0
                    if(p_id != 0L){
                        crashlytics?.setCustomKey("p_id", p_id.toString())
                    }
                }

                if (!initialized.get()) {
                    exceptionChannel.trySend(Pair(eventNameFull, throwable))
                } else {
                    processException(eventNameFull, throwable)
                }
            }catch (ex: Exception){
                // crashlytics is null before init, so a failure at that stage is swallowed.
                crashlytics?.recordException(ex)
            }
        }
    }

    /**
     * Behaves like logException with forCommunity true, except that it wraps the message in a new
     * Exception and sets no p_id key.
     */
    fun logExceptionFromMessage(
        eventName: String,
        message: String,
        context: Context
    ) {
        scope.launch(Dispatchers.IO) {
            try {
                var isDebuggable: Boolean =
                    (VVPollApp.instance.applicationContext.applicationInfo.flags
                            and ApplicationInfo.FLAG_DEBUGGABLE) != 0

                if (isDebuggable || ConfigManager.getInstance().isUpdateAvailable()) {
                    return@launch
                }

                var eventNameFull = eventName + ConfigManager.getInstance().config.CommunityID

                if (!initialized.get()) {
                    exceptionChannel.trySend(Pair(eventNameFull, Exception(message)))
                } else {
                    processException(eventNameFull, Exception(message))
                }
            } catch (ex: Exception) {
                crashlytics?.recordException(ex)
            }
        }
    }

    private suspend fun processEvent(eventName: String, params: Map<String, Any>) {
        withContext(Dispatchers.IO) {
            // Fire to Firebase Analytics
            analytics?.logEvent(eventName.take(40)) {
                params.forEach { (key, value) ->
                    param(key.take(40), value.toString().take(100))
                }
            }
        }
    }

    private suspend fun processException(eventName: String, throwable: Throwable) {
        withContext(Dispatchers.IO) {
            try {
                // Name the exception event
                crashlytics?.setCustomKey("event_name", eventName.take(40))

                // attach context
                crashlytics?.log("Exception in $eventName")

                // send to Crashlytics
                crashlytics?.recordException(throwable)
            } catch (e: Exception) {
                // fallback: avoid crashing tracker itself
                crashlytics?.recordException(e)
            }
        }
    }

    // Handles what is still queued, without waiting for more; used by the shutdown.
    suspend fun flushEvents() {
        // tryReceive fails when the channel is empty or closed, which ends the loop. Queued events
        // are handled before queued exceptions.
        while (true) {
            val (eventName, params) = eventChannel.tryReceive().getOrNull() ?: break
            processEvent(eventName, params)
        }
        while (true) {
            val (eventName, throwable) = exceptionChannel.tryReceive().getOrNull() ?: break
            processException(eventName, throwable)
        }
    }

    // Closes both queues; later events and exceptions are dropped.
    fun closeLogger() {
        // Closing both channels also stops trySend from queuing anything more.
        eventChannel.close()
        exceptionChannel.close()
    }

    // Handles every queued event until the channel is closed
    suspend fun drainEventQueue() {
        // The loop suspends while the channel is empty and ends only after the channel is closed
        // and its remaining items are handled.
        for ((eventName, params) in eventChannel) {
            processEvent(eventName, params)
        }
    }

    // Handles every queued exception until the channel is closed
    suspend fun drainExceptionQueue() {
        for ((eventName, throwable) in exceptionChannel) {
            processException(eventName, throwable)
        }
    }

    private suspend fun processQueuedEvents() = coroutineScope {
        // Three workers take items from the same channel at once, so queued events may be
        // processed out of their original order.
        repeat(3) {
            launch {
                while (isActive) {
                    try {
                        val (eventName, params) = eventChannel.receive()
                        processEvent(eventName, params)
                    }catch (ex: Exception){
                        crashlytics?.recordException(ex)
                    }
                }
            }
        }
    }

    private suspend fun processQueuedExceptions() = coroutineScope {
        repeat(3) {
            launch {
                while (isActive) {
                    try {
                        // receive suspends until an exception is queued, and the item is then
                        // handed to processException.
                        val (eventName, throwable) = exceptionChannel.receive()
                        // Report to Crashlytics
                        processException(eventName, throwable)
                    }catch (ex: Exception){
                        // A failure here is recorded, and the worker keeps looping while its
                        // coroutine is active.
                        crashlytics?.recordException(ex)
                    }
                }
            }
        }
    }
}
