/*
 * Runs a three-slide introduction before the main screen. onCreate adds the slides and sets the
 * page transition, colour blending, immersive and wizard options. Finishing through onDonePressed
 * records "_intro_app_" as true, opens MainActivity and closes this screen, so back does not
 * return to it.
 */
package com.symeren.quoteright.activity.appintro

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.github.appintro.AppIntro2
import com.github.appintro.AppIntroFragment
import com.github.appintro.AppIntroPageTransformerType
import com.symeren.quochats.R
import com.symeren.quoteright.activity.main.MainActivity
import com.symeren.quoteright.util.AppUtils

class AppIntroActivity : AppIntro2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Call addSlide passing your Fragments.
        // You can use AppIntroFragment to use a pre-built fragment
        addSlide(
                AppIntroFragment.newInstance(
                        title = "Get Inspired",
                        description = "You have access to over 480,000 quotes",
                        imageDrawable = R.drawable.q1,
                        backgroundColor = Color.parseColor("#6200EE")

                )
        )
        addSlide(AppIntroFragment.newInstance(
                title = "It's free. You're free",
                description = "You can like a quote, flag it add your thoughts on any quote. You're free",
                imageDrawable = R.drawable.q3,
                backgroundColor = Color.parseColor("#000000")
        ))
        addSlide(AppIntroFragment.newInstance(
                title = "Get Quoted",
                description = "You can post your favorites quotes and get quoted by others",
                imageDrawable = R.drawable.q2,
                backgroundColor = Color.parseColor("#F703A9F4")
        ))

        // Using AppIntroPageTransformer:
        setTransformer(AppIntroPageTransformerType.Flow)
        setTransformer(AppIntroPageTransformerType.Zoom)
        setTransformer(AppIntroPageTransformerType.Depth)

        // Modify the ColorTransitions for the slides:
        isColorTransitionsEnabled = true

        // Hides the system bars while the intro is shown.
        setImmersiveMode()
        isWizardMode = true
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        // The flag is stored before MainActivity starts, so it is already set when the next screen
        // opens.
        AppUtils.putBooleanPref(this, "_intro_app_", true);
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Only defers to the library; unlike onDonePressed, it writes no preference and opens no
     * activity here.
     */
    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
    }
}
