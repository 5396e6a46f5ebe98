// Stands in for the kotlin-android-extensions plugin (removed in Kotlin 1.8), which generated these
// synthetic view accessors for layout/activity_add_quote.xml. Only the names the app uses are written.
package kotlinx.android.synthetic.main.activity_add_quote

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.symeren.quochats.R

/**
 * Each read calls findViewById anew; the plugin cached views per activity.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.quoteTv: EditText get() = findViewById(R.id.quoteTv)
val Activity.authorTv: EditText get() = findViewById(R.id.authorTv)
val Activity.tagTv: EditText get() = findViewById(R.id.tagTv)
val Activity.sendBut: Button get() = findViewById(R.id.sendBut)
