/*
 * Lets the user crop the image whose Uri arrives as the intent data to a square, then saves the
 * crop as a file in the cache directory and records its path in preferences. onCreate sets up the
 * CropView and the cancel and done buttons; with no Uri it shows a toast and closes at once. The
 * done button runs saveCroppedImage, which reads and writes the crop on a worker thread, touches
 * views only through runOnUiThread, and finishes the activity when done.
 */
package com.symeren.quoteright.activity.profile

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.oginotihiro.cropview.CropView
import com.symeren.quochats.R
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.util.putBooleanPref
import com.symeren.quoteright.util.putStringPref
import com.symeren.quoteright.util.showToast
import java.io.File

class CropActivity : AppCompatActivity() {

    private var bitmap: Bitmap? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)

        (supportActionBar)?.hide()


        if (intent.data != null) {
            val uri = intent.data
            findViewById<CropView>(ViewIds.cropView).run {
                of(uri)
                    .asSquare()
                    .initialize(this@CropActivity)
            }
            findViewById<Button>(ViewIds.cancelBtn).setOnClickListener {
                finish()
            }

            findViewById<Button>(ViewIds.doneBtn).setOnClickListener {

                saveCroppedImage()
            }

        } else {
            showToast(this, "missing file path")
            finish()
        }

    }

    private fun saveCroppedImage() {
        // The dialog is indeterminate and not cancelable, so it stays up until the final
        // runOnUiThread block dismisses it.
        val dialog = ProgressDialog.show(this, null, "Please wait…", true, false);
        Thread(Runnable {
            bitmap = findViewById<CropView>(ViewIds.cropView).output
            runOnUiThread {
                findViewById<ImageView>(ViewIds.resultIv).setImageBitmap(bitmap)
            }
            // The file name is fixed, so each save overwrites the previous crop.
            val uri = android.net.Uri.fromFile(File(cacheDir, "_temp_photo_file_name.jpg"))
            com.oginotihiro.cropview.CropUtil.saveOutput(this@CropActivity, uri,bitmap, 90)
            uri.path?.let {
                // The path and the change flag are stored only when the file Uri has a path; the
                // flag marks the profile picture as changed for other readers of these
                // preferences.
                putStringPref(this@CropActivity, "_user_avatar_url_", it)
                putBooleanPref(this, "_profile_pix_change_", true)
            }

            runOnUiThread {
                dialog.dismiss()
                finish()
            }
        }).start()
    }
}
