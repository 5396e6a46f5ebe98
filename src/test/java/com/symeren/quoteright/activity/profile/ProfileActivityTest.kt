/*
 * Tests the profile screen in three ways. The first reads the signed-in user's details, saves an
 * edited public URL on pause and logs out. The second lets a camera capture's result arrive after
 * the activity is recreated. The third crops a gallery picture to a square JPEG avatar. Each step
 * builds the next activity from the intent the previous one started, using started, and the tests
 * check their results through preferences, started intents and files.
 */
package com.symeren.quoteright.activity.profile

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.symeren.quoteright.ActionTest
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.activity.main.MainActivity
import com.symeren.quoteright.signIn
import com.symeren.quoteright.started
import com.symeren.quoteright.util.AppUtils
import de.hdodenhof.circleimageview.CircleImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

class ProfileActivityTest : ActionTest() {
    @Test
    fun profileShowsTheUserSavesThePublicUrlAndLogsOut() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Choosing the profile item in the bottom navigation starts ProfileActivity.
        main.findViewById<BottomNavigationView>(ViewIds.navView).selectedItemId = ViewIds.navigation_profile
        val screen = Robolectric.buildActivity(ProfileActivity::class.java, started(ProfileActivity::class.java)).setup()
        val profile = screen.get()
        assertEquals("@alice", profile.findViewById<TextView>(ViewIds.unickTv).text.toString())
        assertEquals("Alice Example", profile.findViewById<TextView>(ViewIds.unameTv).text.toString())
        val url = profile.findViewById<EditText>(ViewIds.upubTv)
        assertEquals("https://example.com/alice", url.text.toString())

        url.setText("https://example.com/~alice")
        // A pause and resume is enough for the edited URL to be written to preferences and for the
        // profile change flag to be set.
        screen.pause().resume()
        assertEquals("https://example.com/~alice", AppUtils.getStringPref(app, "_user_public_url_"))
        assertTrue(AppUtils.getBooleanPref(app, "_profile_change_"))

        shadowOf(profile).clickMenuItem(ViewIds.logout)
        // Confirming the logout dialog finishes the screen and empties the stored token.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { profile.isFinishing }
        assertEquals("", AppUtils.getStringPref(app, "_user_token_"))
    }

    @Test
    fun aCaptureStartedBeforeTheScreenIsRecreatedReachesTheCropScreen() {
        signIn()
        // With both permissions granted, the camera icon starts the capture right away.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        screen.get().findViewById<View>(ViewIds.imageView).performClick()
        screen.get().findViewById<View>(ViewIds.cameraImgVw).performClick()
        val capture = shadowOf(screen.get()).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val photo = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // e.g. rotated while the camera app is open
        screen.recreate()
        shadowOf(screen.get()).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        assertEquals(photo, started(CropActivity::class.java)!!.data)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun galleryPictureIsCroppedToASquareJpegAvatar() {
        signIn()
        // no storage permission: on API 33+ it is never granted, and the picker needs none
        val screen = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        val profile = screen.get()
        profile.findViewById<View>(ViewIds.imageView).performClick()
        profile.findViewById<View>(ViewIds.galleryImgVw).performClick()
        val pick = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picture = File(app.cacheDir, "picked.png")
        // A 300 by 200 PNG in the cache dir stands for the picked picture.
        picture.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        val crop = Robolectric.buildActivity(CropActivity::class.java, started(CropActivity::class.java)).setup().get()
        crop.findViewById<View>(ViewIds.doneBtn).performClick()
        until { crop.isFinishing }
        assertTrue(AppUtils.getBooleanPref(app, "_profile_pix_change_"))
        val avatar = File(AppUtils.getStringPref(app, "_user_avatar_url_"))
        // FF D8 is the JPEG start-of-image marker.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), avatar.readBytes().take(2))
        val saved = BitmapFactory.decodeFile(avatar.path)
        // The 300 by 200 picture is saved as a 200 by 200 square, the size of its shorter side.
        assertEquals(200 to 200, saved.width to saved.height)

        // After a resume, the avatar view shows the saved square bitmap.
        screen.pause().resume()
        val shown = (profile.findViewById<CircleImageView>(ViewIds.imageView).drawable as BitmapDrawable).bitmap
        assertEquals(200 to 200, shown.width to shown.height)
    }
}
