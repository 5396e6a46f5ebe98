/*
 * Shows the user's profile and lets them change the avatar with the camera or the gallery, edit a
 * public URL and log out. onCreate binds the views to ProfileViewModel.userData, which is loaded
 * there and again in every onResume, so it reloads after CropActivity closes. Each image button
 * checks its permission and either asks for it or starts its picker, and
 * onRequestPermissionsResult starts the picker once permission is granted. Both picker results
 * reach onActivityResult, which passes the image Uri to CropActivity. The camera's target Uri
 * lives in pendingPhotoUri and is kept in the saved instance state, and the public URL is saved on
 * every onPause.
 */
package com.symeren.quoteright.activity.profile

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.snackbar.Snackbar
import com.symeren.quochats.R
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.model.UserProfile
import com.symeren.quoteright.util.Logger
import com.symeren.quoteright.util.applyTheme
import com.symeren.quoteright.util.hideView
import com.symeren.quoteright.util.putBooleanPref
import com.symeren.quoteright.util.putStringPref
import com.symeren.quoteright.util.showAlert
import com.symeren.quoteright.util.showSnackbar
import com.symeren.quoteright.util.showToast
import com.symeren.quoteright.util.showView
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class ProfileActivity : AppCompatActivity() {

    companion object {
        /**
         * Bundle key under which pendingPhotoUri is saved and restored.
         */
        private const val PENDING_PHOTO_URI = "_pending_photo_uri_"
    }

    /**
     * Target of the current camera capture, set by takePicture and read for result 1209. It is
     * null when no external cache directory exists.
     */
    private var pendingPhotoUri: Uri? = null
    private lateinit var viewModel: ProfileViewModel

    /**
     * The buttons each request one entry by index: 0 for the camera and 1 for storage.
     */
    private val requiredPermissions = arrayOf(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Starts true and turns false if any listed permission is denied, so the camera button's check
     * fails while either camera or storage is denied. Below API 23 permissions are granted at
     * install, so the method returns true.
     */
    private fun hasAllPermissions(): Boolean {
        var isAllGranted = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in requiredPermissions) {
                if (checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED
                ) {
                    isAllGranted = false
                }
            }
        }
        return isAllGranted
    }

    private fun hasStoragePermission(): Boolean {
        // From API 33 the write permission is never granted, and the gallery picker needs none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return true
        var isGranted = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted =
                (checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)
        } else {
            // not required to request for permission, so it's granted
            isGranted = true
        }
        return isGranted
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // A capture started before the activity was recreated still returns to this file.
        pendingPhotoUri = savedInstanceState?.getParcelable(PENDING_PHOTO_URI)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // onResume calls loadUser again, so the observer below runs again on each return to this
        // screen.
        viewModel.loadUser()

        viewModel.userData.observe(this, object : Observer<UserProfile> {
            override fun onChanged(user: UserProfile) {

                // The nickname gets an @ prefix, e.g. reader becomes @reader.
                findViewById<TextView>(ViewIds.unickTv).text = "@" + user.nickname
                findViewById<TextView>(ViewIds.unameTv).text = user.name
                // When the public URL is null or empty, the field keeps whatever text it already
                // holds.
                if (!user.publicUrl.isNullOrEmpty()) {
                    findViewById<EditText>(ViewIds.upubTv).setText(user.publicUrl.toString())
                }

                // a non-empty avatar that is not a web address is a local file path
                val avatarUrl = user.avatarUrl
                if (avatarUrl.isNullOrEmpty() || avatarUrl.startsWith("http")) {
                    // Web addresses and missing avatars go through Glide, which shows the portrait
                    // drawable while loading.
                    Glide.with(this@ProfileActivity).load(user.avatarUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.portrait)
                        .into(findViewById<CircleImageView>(ViewIds.imageView))
                } else {
                    // decodeFile returns null for a path it cannot decode, which leaves the view
                    // with no image.
                    val bitmap = BitmapFactory.decodeFile(user.avatarUrl)
                    findViewById<CircleImageView>(ViewIds.imageView).setImageBitmap(bitmap)
                }
            }


        })

        val file = if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File(Environment.getExternalStorageDirectory(), "_temp_photo_file_name.jpg")
        } else {
            File(filesDir, "_temp_photo_file_name.jpg")
        }

        findViewById<ImageButton>(ViewIds.cameraImgVw).setOnClickListener {
            // When permission is missing, only the camera permission is requested, with code 1090.
            // A grant starts the camera from onRequestPermissionsResult.
            if (hasAllPermissions()) {
                takePicture()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                    arrayOf(requiredPermissions[0]),
                    1090
                )
            }

        }

        findViewById<ImageButton>(ViewIds.galleryImgVw).setOnClickListener {
            // Same pattern for the gallery: only the storage permission is requested, with code
            // 1000.
            if (hasStoragePermission()) {
                pickImageFromGallery()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                    arrayOf(requiredPermissions[1]),
                    1000
                )
            }
        }

        // Both buttons get the blink animation and are then hidden until the avatar is tapped.
        findViewById<ImageButton>(ViewIds.cameraImgVw).startAnimation(
            AnimationUtils.loadAnimation(
                this,
                R.anim.blink
            )
        )

        findViewById<ImageButton>(ViewIds.galleryImgVw).startAnimation(
            AnimationUtils.loadAnimation(
                this,
                R.anim.blink
            )
        )

        findViewById<ImageButton>(ViewIds.cameraImgVw).hideView()

        findViewById<ImageButton>(ViewIds.galleryImgVw).hideView()

        findViewById<CircleImageView>(ViewIds.imageView).setOnClickListener {
            findViewById<ImageButton>(ViewIds.cameraImgVw).showView()
            findViewById<ImageButton>(ViewIds.galleryImgVw).showView()
        }

    }

    /**
     * Builds a content Uri through the FileProvider authority for a fixed file in the external
     * cache directory, so the camera app can write there. It returns null when that directory is
     * unavailable, and the capture intent then carries a null output Uri.
     */
    private fun createTempPhotoUri(): Uri? {
        val dir = externalCacheDir
        if (dir != null) {
            return FileProvider.getUriForFile(this, "com.symeren.quochats.provider",
                File(dir.path, "_temp_photo_file_name.jpg")
            )
        }
        return null
    }


    private fun pickImageFromGallery() {
        // The chosen image's Uri comes back in the result intent under request code 1109.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, 1109)
    }

    /**
     * The edited public URL is stored and the profile flagged as changed only when
     * isPublicUrlChanged returns true for it.
     */
    private fun saveProfileText() {
        val newValue = findViewById<EditText>(ViewIds.upubTv).text.toString()

        if (viewModel.isPublicUrlChanged(newValue)) {
            Logger.log("text Changed", "ProfileActivity upubTv")
            // Both keys are written only when the URL changed, so a pause without edits leaves the
            // preferences untouched.
            putStringPref(this,"_user_public_url_",newValue)
            putBooleanPref(this, "_profile_change_", true)
        }

    }

    private fun showLogoutDialog(){
        AlertDialog.Builder(this).setTitle("Log Out? ")
            .setMessage("You will be required again to sign in to save favorites quotes, comments etc. Continue?")
            .setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener { dialog, whichButton ->
                putStringPref(this, "_user_token_", "")
                // The token has just been set to an empty string. The snackbar anchors to the URL
                // field, and the screen closes after 2000 ms.
                showSnackbar(findViewById<EditText>(ViewIds.upubTv), "Logging out ....", Snackbar.LENGTH_LONG)
                Handler().postDelayed({ finish() }, 2000)
            })
            .setNeutralButton(android.R.string.no, null).create().show()

    }
    private fun takePicture() {
        // The output Uri is created and stored before the camera starts, because with EXTRA_OUTPUT
        // the result intent need not carry the image Uri. ActivityNotFoundException means no app
        // handles the capture intent.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            // Define a file name
            pendingPhotoUri = createTempPhotoUri()
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoUri)
            startActivityForResult(intent, 1209)
        } catch (e: ActivityNotFoundException) {
            Logger.log("cannot take picture", "ProfileActivity TakePicture")
            showToast(this, "Can't start camera. try again")
        }

    }

    private fun startCropImage(uri: Uri?) {
        // A null Uri reaches CropActivity as missing intent data, so it shows a toast and closes.
        Logger.log(uri?.path.toString(), "ProfileActivity startCropImage")
        val intent = Intent(this, CropActivity::class.java)
        intent.data = uri
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Any result other than RESULT_OK, such as a cancelled picker, returns before
        // super.onActivityResult runs.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            1109 -> {
                try {
                    startCropImage(data?.data)
                } catch (e: Exception) {
                    Logger.log("Error while creating temp file", "ProfileActivity onActivityResult")
                }

            }
            1209 -> {
                // The camera wrote its image to pendingPhotoUri, which onCreate restores if the
                // activity was recreated during capture.
                startCropImage(pendingPhotoUri)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.profile_menu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the logout item is handled here; every other item goes to the default handling.
        return if (item.itemId == R.id.logout){
            showLogoutDialog()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Reads permissions and grantResults in step by index. After a denial, a false rationale
        // check means the user chose not to be asked again, so only a Settings alert can help. A
        // grant starts the matching action.
        for (i in permissions.indices) {

            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (android.Manifest.permission.CAMERA == permissions[i] &&
                    !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(
                        permissions[i]
                    ))
                ) {
                    showAlert(
                        this, "Permission Denied",
                        "Go to App Info page in Settings to enable Camera permission for this app"
                    )
                }
                if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions[i]
                    && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(
                        permissions[i]
                    ))) {
                    showAlert(
                        this, "Permission Denied",
                        "Go to App Info page in Settings to enable Storage permission for this app"
                    )
                }
            } else {
                // The request code is not checked; the permission name alone picks which action
                // starts.
                if (android.Manifest.permission.CAMERA == permissions[i])
                    takePicture()

                if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions[i]) {
                    pickImageFromGallery()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets a camera capture that outlasts recreation be found again in onActivityResult;
        // onCreate reads it back.
        outState.putParcelable(PENDING_PHOTO_URI, pendingPhotoUri)
    }

    override fun onPause() {
        // Runs on every pause, including rotation and leaving the screen, before super.onPause.
        saveProfileText()
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        // Reloading the user picks up an avatar or URL saved to preferences while this screen was
        // paused.
        findViewById<CircleImageView>(ViewIds.imageView).invalidate()
        viewModel.loadUser()
    }
}
