package com.symeren.quoteright

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.symeren.quoteright.api.AuthServiceClient
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2
import org.junit.Assert.assertTrue
import org.junit.Before
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Helpers of the start-up and background job tests. */
abstract class BackgroundJobTest : AppTest() {

    /** WorkManager's default instance outlives a test here, so work left by earlier tests is cancelled. */
    @Before
    fun cancelEarlierTestsWork() {
        WorkManager.getInstance(app).cancelAllWork().result.get()
    }

    /**
     * Idles the main looper in 200 ms steps until [done] holds, advancing it by at most [millis]; then keeps
     * running due tasks, for up to 20 s of real time in all, while background threads finish.
     */
    fun waitFor(millis: Long = 3000, done: () -> Boolean) {
        var waited = 0L
        var rounds = 0
        while (!done() && rounds++ < 200) {
            val step = if (waited < millis) 200L else 0L
            idle(step, 2)
            waited += step
        }
        assertTrue(done())
    }

    /** Runs [read] off the main thread, where Room allows database access. */
    fun <T> bg(read: () -> T): T = Executors.newSingleThreadExecutor().let {
        try { it.submit(Callable(read)).get() } finally { it.shutdown() }
    }

    /** Runs the one request the app enqueued for [worker] (delay and constraints aside), off the main thread. */
    fun runEnqueued(worker: Class<out Worker>): ListenableWorker.Result {
        val wm = WorkManagerImpl.getInstance(app)
        val info = wm.getWorkInfosByTag(worker.name).get().single { it.state == WorkInfo.State.ENQUEUED }
        val params = WorkerParameters(info.id, Data.EMPTY, info.tags, WorkerParameters.RuntimeExtras(), 0,
            wm.configuration.executor, wm.workTaskExecutor, wm.configuration.workerFactory,
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor),
            WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor))
        val instance = wm.configuration.workerFactory.createWorkerWithDefaultFallback(app, worker.name, params) as Worker
        return bg { instance.doWork() }
    }

    /** Logs alice in through the app's client and stores the user as LoginViewModel does. */
    fun loginAlice() {
        AuthServiceClient(app).login("alice@example.com", "secret1", { AppUtils2.setLoginDetail(app, it) }, {}, app)
        waitFor { AppUtils.getStringPref(app, "_user_token_").isNotEmpty() }
    }
}
