/*
 * Prepares each test's Robolectric sandbox so the application starts as it would in a new process.
 * Before handing over to the standard beforeTest, which creates the application, it installs the
 * keystore provider and empties static fields and library caches through reflection. Every class
 * is loaded through the sandbox's class loader, because the statics the test code sees belong to
 * those instrumented copies, not to the runner's own classes.
 */
package com.symeren.quoteright;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric runner that installs the in-memory AndroidKeyStore (stubs/keystore) before the app is
 * created, and clears the app's process-wide singletons so that every test starts like a new process.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        // Installed first, so the provider is already in place when super.beforeTest creates the
        // application.
        loader.loadClass("keystore.AndroidKeyStoreProvider").getMethod("install").invoke(null);
        for (String name : new String[] {"repository.AppDB", "repository.QuoteRepository",
                "repository.QuoteCategoryRepository", "repository.QuoteStatusRepository"}) {
            // Clears the static instance field of each listed class, so the object left by the
            // previous test is not handed out again.
            Field instance = loader.loadClass("com.symeren.quoteright." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Class<?> initializer = loader.loadClass("com.symeren.quoteright.startup.AppInitializer");
        // AppInitializer is a Kotlin object, so reset is invoked on the value of its INSTANCE
        // field.
        initializer.getMethod("reset").invoke(initializer.getField("INSTANCE").get(null));
        // lifecycle keeps the first Application in AndroidViewModelFactory.sInstance; material keeps its SnackbarManager.
        for (String[] cache : new String[][] {{"androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance"},
                {"com.google.android.material.snackbar.SnackbarManager", "snackbarManager"}}) {
            Field field = loader.loadClass(cache[0]).getDeclaredField(cache[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Class<?> workManager = loader.loadClass("androidx.work.impl.WorkManagerImpl");
        // The cast makes invoke receive one null argument rather than a null argument array.
        // Together with clearing sDefaultInstance, this leaves no WorkManager from an earlier test
        // for the next start to find.
        workManager.getMethod("setDelegate", workManager).invoke(null, (Object) null);
        Field defaultInstance = workManager.getDeclaredField("sDefaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        // Must come last, because the application is created here and all statics must be cleared
        // before that.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
