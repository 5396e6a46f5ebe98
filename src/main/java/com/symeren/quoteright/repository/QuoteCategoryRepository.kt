/*
 * Serves stored quote categories as a paged LiveData list, saves changes to a category, and
 * fetches quotes for the selected categories. The first getInstance call fills the shared context,
 * client, database and DAO, and later calls ignore the context they pass. Writes made here go
 * through one single-thread executor, so they run one at a time in the order they were submitted.
 */
package com.symeren.quoteright.repository

import android.content.Context
import androidx.paging.LivePagedListBuilder
import com.symeren.quoteright.api.QuoteServiceClient
import com.symeren.quoteright.datasource.QuoteCategoryDataSource
import com.symeren.quoteright.model.QuoteCategory
import com.symeren.quoteright.network.result.QuoteCategoryResult
import com.symeren.quoteright.repository.dao.CategoryDao
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class QuoteCategoryRepository private constructor() {

    companion object {
        @Volatile private var instance: QuoteCategoryRepository? = null

        private lateinit var appContext: Context
        private lateinit var remoteSource: QuoteServiceClient
        private lateinit var database : AppDB
        private lateinit var categoryDao : CategoryDao

        /**
         * A single thread keeps category updates and quote inserts from running at the same time.
         */
        private val executor: ExecutorService =
            Executors.newSingleThreadExecutor()

        fun getInstance(context: Context): QuoteCategoryRepository {
            return instance ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                instance?.let { return it }
                QuoteCategoryRepository().also {
                    appContext = context
                    remoteSource = QuoteServiceClient(appContext)
                    database = AppDB.getDatabase(context)
                    categoryDao = database.categoryDao
                    instance = it

                }
            }
        }
    }

    /**
     * The fetch runs in the background; its quotes are stored on the executor and errors are
     * dropped. Page 1, 100 items.
     */
    fun fetchQuotesAfterSelection(){
        GlobalScope.launch {
            remoteSource.fetchQuotes(
                getTags(),1,100,
                { executor.execute { database.quoteDao.insertAll(it.items) } },{},appContext)
        }
        // The flag is cleared as soon as the coroutine is launched, so it can be false before the
        // fetch has finished or even begun.
        AppUtils.putBooleanPref(appContext,"_category_selection_change_",false)
    }

    fun getCategories(): QuoteCategoryResult {
        val result = categoryDao.getAll()
        AppUtils2.log("Entered","QuoteCategoryRepository getCategory()")
        val boundaryCallback = QuoteCategoryDataSource(remoteSource,database,appContext)
        val networkStatus = boundaryCallback.error

        // Rows from getAll() load 20 at a time; once the stored rows run out, the paging library
        // asks the boundary callback for more.
        val data = LivePagedListBuilder(result, 20).setBoundaryCallback(boundaryCallback).build()
        return QuoteCategoryResult(data,networkStatus)
    }


    /**
     * Selected category names are joined with commas, so "life" and "love" give "life,love"; with
     * none selected the result is empty.
     */
    suspend fun getTags(): String {
        var activeTags = ""
        // The DAO query runs on the IO dispatcher, so callers may suspend from the main thread.
        withContext(Dispatchers.IO){
            activeTags = categoryDao.selected.map {
                    category -> category.category
            }.joinToString(",")
            AppUtils2.log(activeTags,"QuoteCategoryRepository getTags()")
        }
        return activeTags
    }

    fun updateCategory(quoteCategory: QuoteCategory){
        // Queued behind any pending quote inserts on the same executor.
        executor.execute{
            categoryDao.update(quoteCategory)
        }
    }
}
