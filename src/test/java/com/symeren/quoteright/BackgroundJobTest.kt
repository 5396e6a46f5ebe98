/*
 * Adds two helpers for tests of start-up and background work: one triggers MainActivity's
 * teardown, and the other runs a worker the app enqueued with WorkManager right away. runEnqueued
 * finds the request by tag and builds the worker's parameters from the live WorkManager's own
 * executors and database. It then calls doWork on a worker thread through db.
 */
package com.symeren.quoteright

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.symeren.quoteright.activity.main.MainActivity
import org.robolectric.Robolectric

/** Helpers of the start-up and background job tests. */
abstract class BackgroundJobTest : AppTest() {
    /** MainActivity's close, which enqueues the uploads; only created, so its lists fetch nothing meanwhile. */
    fun closeMainScreen() = Robolectric.buildActivity(MainActivity::class.java).create().destroy()

    /** Runs a request the app enqueued for [worker] (delay and constraints aside), off the main thread. */
    fun runEnqueued(worker: Class<out Worker>): ListenableWorker.Result {
        val wm = WorkManagerImpl.getInstance(app)
        // Requests are found by the worker class name as tag; first throws NoSuchElementException
        // when no such request is still ENQUEUED.
        val info = wm.getWorkInfosByTag(worker.name).get().first { it.state == WorkInfo.State.ENQUEUED }
        // Uses run attempt 0 and Data.EMPTY as input; the progress and foreground updaters write
        // to the same work database WorkManager uses.
        val params = WorkerParameters(info.id, Data.EMPTY, info.tags, WorkerParameters.RuntimeExtras(), 0,
            wm.configuration.executor, wm.workTaskExecutor, wm.configuration.workerFactory,
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor),
            WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor))
        val instance = wm.configuration.workerFactory.createWorkerWithDefaultFallback(app, worker.name, params) as Worker
        // doWork is called directly, so the request's delay and constraints never apply; db runs
        // it off the main thread and blocks until it returns.
        return db { instance.doWork() }
    }
}
