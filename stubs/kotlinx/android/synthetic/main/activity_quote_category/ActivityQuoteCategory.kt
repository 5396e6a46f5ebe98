// Stands in for the kotlin-android-extensions plugin (removed in Kotlin 1.8), which generated these
// synthetic view accessors for layout/activity_quote_category.xml. Only the names the app uses are written.
package kotlinx.android.synthetic.main.activity_quote_category

import android.app.Activity
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.symeren.quochats.R

/**
 * Each read searches anew; the plugin cached found views.
 */
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.progressBar2: ProgressBar get() = findViewById(R.id.progressBar2)
