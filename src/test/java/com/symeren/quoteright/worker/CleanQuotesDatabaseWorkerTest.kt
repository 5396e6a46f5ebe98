package com.symeren.quoteright.worker

import androidx.work.ListenableWorker
import com.symeren.quoteright.BackgroundJobTest
import com.symeren.quoteright.model.QuoteComment
import com.symeren.quoteright.model.QuoteRef
import com.symeren.quoteright.repository.AppDB
import com.symeren.quoteright.repository.QuoteRepository
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** Job 26: the periodic clean of cached quotes, comments and status rows. */
class CleanQuotesDatabaseWorkerTest : BackgroundJobTest() {
    private val repository get() = QuoteRepository.getInstance(app)

    /** The qids left in quotes, and the row counts of quotesmsg and quotestatus. */
    private fun tables(): List<Any> = db {
        val db = AppDB.getDatabase(app).openHelper.readableDatabase
        fun single(sql: String) = db.query(sql).use { it.moveToFirst(); it.getInt(0) }
        val qids = db.query("SELECT qid FROM quotes ORDER BY qid").use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
        listOf(qids, single("SELECT COUNT(*) FROM quotesmsg"), single("SELECT COUNT(*) FROM quotestatus"))
    }

    @Before
    fun cacheQuotesFavouriteCommentAndStatus() {
        until(millis = 5000) { db { AppDB.getDatabase(app).quoteDao.count } == 5 }
        runBlocking {
            repository.toggleFav("q000005", "0", 4)
            repository.insertComment(QuoteComment("Keep going.", "q000008").apply { rating = "1" })
        }
        db { AppDB.getDatabase(app).statusDao.insertAll(listOf(QuoteRef(1, "bob", "q000001", "liked", "2024-01-01"))) }
        AppUtils2.setCleanQuoteTask(true, app)
    }

    @Test
    fun cleanDeletesStatusCommentsAndQuotesThatAreNotFavourites() {
        assertEquals(ListenableWorker.Result.success(), runEnqueued(CleanQuotesDatabaseWorker::class.java))
        until { tables() == listOf(listOf("q000005"), 0, 0) }
    }

    @Test
    fun cleanIsSkippedWhileCommentsOrFlagsAwaitUpload() {
        val before = tables()
        assertEquals(listOf(listOf("q000001", "q000002", "q000005", "q000008", "q000010"), 1, 1), before)
        for (pending in listOf("_upd_quote_comment_flag_", "_quote_flag_")) {
            AppUtils.putBooleanPref(app, pending, true)
            assertEquals(ListenableWorker.Result.failure(), runEnqueued(CleanQuotesDatabaseWorker::class.java))
            idle(200)
            assertEquals(before, tables())
            AppUtils.putBooleanPref(app, pending, false)
        }
    }
}
