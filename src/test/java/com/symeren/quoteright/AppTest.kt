/*
 * Gives every test class a newly started in-process server and a Robolectric application wired to
 * it, plus helpers that control time and threads. startServer runs before each test. It starts the
 * server, takes the application Robolectric already created, and points the two base URL prefs at
 * the server, so everything after start-up talks to the server. idle and until advance the main
 * looper's clock in steps and sleep in real time between steps, so network and database threads
 * can finish. db and logIn build on these helpers, and stopServer shuts the server down after each
 * test.
 */
package com.symeren.quoteright

import android.app.Application
import android.os.Looper
import com.symeren.quoteright.api.AuthServiceClient
import com.symeren.quoteright.repository.AppDB
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ReplacementServer
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Base of the app's tests: MyApplication is created from the manifest, a fresh replacement server
 * runs in-process, and the app's base URL prefs point at it (as the start does).
 */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    lateinit var server: ReplacementServer
    lateinit var app: Application

    @Before
    fun startServer() {
        // Must come before pointAt, which reads the server's base URL.
        server = ReplacementServer.start(0)
        app = RuntimeEnvironment.getApplication()
        // Runs after MyApplication.onCreate, so these prefs replace whatever the start wrote; a
        // later restart that skips the first-run block keeps them.
        pointAt(app, server)
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper's tasks due within [millis], waiting for background work in between. */
    fun idle(millis: Long = 0, rounds: Int = 20) {
        repeat(rounds) {
            // Each round moves the clock by millis / rounds with integer division: idle(1000)
            // advances 20 steps of 50 ms, while idle(10) advances nothing and only runs tasks
            // already due. The real 50 ms sleep gives background threads time to post their
            // results to the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / rounds))
            Thread.sleep(50)
        }
        // A last plain idle runs whatever the background threads posted after the final round.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Idles the main looper until [done] holds, moving its clock by at most [millis] and waiting for
     * background threads in between (about 30 s at most); a failure reports [state].
     */
    fun until(state: () -> Any? = { "" }, millis: Long = 30_000, done: () -> Boolean) {
        var waited = 0L
        repeat(300) {
            if (done()) return
            // The clock advances 100 ms per round until millis is used up; after that, rounds only
            // run due tasks. With millis = 5000, the first 50 rounds move time and the other 250
            // just wait. Each idle(step, 2) sleeps twice for 50 ms, so 300 rounds come to roughly
            // 30 s of real time.
            val step = if (waited < millis) 100L else 0L
            idle(step, 2)
            waited += step
        }
        // done is checked once more so that a condition met in the last round still passes; state
        // is evaluated only on failure.
        if (!done()) throw AssertionError("condition not met: " + state())
    }

    /** Runs [query] off the main thread, as Room requires. */
    fun <T> db(query: (AppDB) -> T): T = Executors.newSingleThreadExecutor().let {
        // Each call makes a new single-thread executor and shuts it down in finally, even if the
        // query throws. get blocks the calling thread, and a failure inside query comes back
        // wrapped in an ExecutionException.
        try { it.submit(Callable { query(AppDB.getDatabase(app)) }).get() } finally { it.shutdown() }
    }

    /** Logs in through the app's AuthServiceClient; [store] keeps the user as LoginViewModel does. Returns the token. */
    fun logIn(email: String = "alice@example.com", password: String = "secret1", store: Boolean = true): String {
        var token: String? = null
        AuthServiceClient(app).login(email, password,
            { if (store) AppUtils2.setLoginDetail(app, it); token = it.token }, { throw AssertionError(it) }, app)
        // until keeps the looper turning so the client's success callback can run and record the
        // token; it fails after about 30 s if login never succeeds.
        until { token != null }
        return token!!
    }

    companion object {
        fun pointAt(app: Application, server: ReplacementServer) {
            // The API prefix is appended to the server's base URL, the same path that post() in
            // SignedIn.kt builds for raw requests.
            AppUtils.putStringPref(app, "_base_url_", server.baseUrl())
            AppUtils.putStringPref(app, "_base_api_url_", server.baseUrl() + "api/v1/")
        }
    }
}
