/*
 * Lets WorkManager.initialize run once, behind a synchronized flag; reset clears the flag so the
 * next init initialises again.
 */
package com.symeren.quoteright.startup

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager

/**
 * One-time start-up work, called on every app start and every MainActivity.onCreate. Library
 * manifests are not merged, so WorkManager's own start-up does not run: it is initialised here once.
 */
object AppInitializer {
    private var initialized = false

    @Synchronized
    fun init(context: Context) {
        if (initialized) return
        // applicationContext keeps WorkManager from holding an activity passed from MainActivity.
        WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
        initialized = true
    }

    @Synchronized
    fun reset() {
        initialized = false
    }
}
