/*
 * Runs the app once under Robolectric against a replacement server and records what the launcher
 * screen shows. MainActivity is built from the package's launch intent. If it finished and started
 * another activity, the intro slides are clicked through and MainActivity is built again. The main
 * looper then runs for a while so replies and layout settle. Visible texts are printed
 * recursively, and the decor view is drawn into a bitmap saved as PNG. The server is stopped only
 * after the image is written.
 */
package com.symeren.quoteright

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.symeren.quoteright.activity.appintro.AppIntroActivity
import com.symeren.quoteright.activity.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ReplacementServer
import java.io.File
import java.time.Duration

/**
 * The start (not a test: `mvn -Pstart test` runs only this, plain `mvn test` skips it). It starts the
 * replacement server, lets Robolectric create MyApplication, points the prefs at the server, opens the
 * launcher activity, prints the screen's visible texts and writes target/start.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = ReplacementServer.start(0)
        val app = RuntimeEnvironment.getApplication()
        AppTest.pointAt(app, server)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() drives create, start, resume and visible, so the views are attached and laid
        // out.
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // On the first run MainActivity hands over to the intro slides; Done there opens it again.
        shadowOf(app).nextStartedActivity?.takeIf { activity.isFinishing }?.let { intro ->
            val slides = Robolectric.buildActivity(AppIntroActivity::class.java, intro).setup().get()
            println("== ${slides.javaClass.simpleName}")
            printTexts(slides.window.decorView)
            // first throws if no button reads Next, so a changed slide layout fails the run here.
            val next = buttons(slides.window.decorView).first { it.text == "Next" }
            // Ends only when the intro activity finishes, so clicking Next must eventually finish
            // it.
            while (!slides.isFinishing) next.performClick()
            activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        }
        // Forty rounds of 100 ms looper time plus 50 ms real sleep give about 4 s of simulated
        // time and 2 s of wall time. This lets background replies post back to the main thread.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName} (server ${server.baseUrl()})")
        printTexts(root)
        // coerceAtLeast(1) because createBitmap rejects a zero width or height, which an
        // unmeasured view would have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. PNG is lossless, so the quality value 100
        // has no effect, and use closes the stream.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: target/start.png")
        server.stop()
    }

    /**
     * Depth-first collection of every Button under view, shown or not.
     */
    private fun buttons(view: View): List<Button> = if (view is ViewGroup)
        (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) } else listOfNotNull(view as? Button)

    private fun printTexts(view: View) {
        // isShown also checks ancestors, so returning here skips the whole hidden subtree.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
