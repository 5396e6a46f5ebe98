// Stands in for the kotlin-android-extensions plugin (removed in Kotlin 1.8), which generated these
// synthetic view accessors for layout/activity_search.xml. Only the names the app uses are written.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quochats.R

/**
 * Each read calls findViewById anew; the plugin cached views per activity.
 */
val Activity.mrecyclerView: RecyclerView get() = findViewById(R.id.mrecyclerView)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.nolist: View get() = findViewById(R.id.nolist)
val Activity.sendBtn: ImageView get() = findViewById(R.id.sendBtn)
val Activity.editText: EditText get() = findViewById(R.id.editText)
val Activity.comCntTv: TextView get() = findViewById(R.id.comCntTv)
val Activity.comView: View get() = findViewById(R.id.comView)
val Activity.zeroTv: TextView get() = findViewById(R.id.zeroTv)
val Activity.close_btn: ImageView get() = findViewById(R.id.close_btn)
