// Stands in for the kotlin-android-extensions plugin (removed in Kotlin 1.8), which generated these
// synthetic view accessors for layout/activity_quote.xml. Only the names the app uses are written.
package kotlinx.android.synthetic.main.activity_quote

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quochats.R

/**
 * Each read calls findViewById anew; the plugin cached views per activity.
 */
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.favImgVw: ImageView get() = findViewById(R.id.favImgVw)
val Activity.share: ImageView get() = findViewById(R.id.share)
val Activity.sendBtn: ImageView get() = findViewById(R.id.sendBtn)
val Activity.editText: EditText get() = findViewById(R.id.editText)
val Activity.nolist: View get() = findViewById(R.id.nolist)
val Activity.quote: TextView get() = findViewById(R.id.quote)
val Activity.qinfo: TextView get() = findViewById(R.id.qinfo)
val Activity.qpostby: TextView get() = findViewById(R.id.qpostby)
val Activity.favcnt: TextView get() = findViewById(R.id.favcnt)
val Activity.comcnt: TextView get() = findViewById(R.id.comcnt)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
