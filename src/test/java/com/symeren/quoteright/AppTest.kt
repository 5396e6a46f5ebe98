package com.symeren.quoteright

import android.app.Application
import android.os.Looper
import com.symeren.quoteright.util.AppUtils
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ReplacementServer
import java.time.Duration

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
        server = ReplacementServer.start(0)
        app = RuntimeEnvironment.getApplication()
        pointAt(app, server)
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper's tasks due within [millis], waiting for background work in between. */
    fun idle(millis: Long = 0, rounds: Int = 20) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / rounds))
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        fun pointAt(app: Application, server: ReplacementServer) {
            AppUtils.putStringPref(app, "_base_url_", server.baseUrl())
            AppUtils.putStringPref(app, "_base_api_url_", server.baseUrl() + "api/v1/")
        }
    }
}
