package com.symeren.quoteright.worker

import android.graphics.Bitmap
import androidx.work.ListenableWorker
import com.symeren.quoteright.BackgroundJobTest
import com.symeren.quoteright.activity.profile.ProfileActivity
import com.symeren.quoteright.api.AuthServiceClient
import com.symeren.quoteright.api.QuoteServiceClient
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.model.QuoteComment
import com.symeren.quoteright.repository.QuoteRepository
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.QuoteUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL

/** The four uploads that MyApplication enqueues when MainActivity or ProfileActivity is destroyed. */
class UploadWorkersTest : BackgroundJobTest() {
    private val repository get() = QuoteRepository.getInstance(app)
    private val token get() = "Bearer " + AppUtils.getStringPref(app, "_user_token_")
    private val api get() = QuoteServiceClient(app).api

    private fun storedQuote(qid: String): Quote = db { runBlocking { repository.getQuote(qid)!! } }

    @Test
    fun favouriteFromListRowIsUploadedAndNoLongerPending() {
        logIn()
        val quote = storedQuote("q000002").apply { favorite = "1" }
        QuoteUtils(app).setFavorite(quote)
        until { AppUtils.getBooleanPref(app, "_upd_quote_stats_flag_") }
        assertEquals(listOf("q000002"), db { repository.favList.map { it.qid } })
        closeMainScreen()
        assertEquals(ListenableWorker.Result.success(), runEnqueued(UpdateQuoteStatsChangesWorker::class.java))
        val favs = api.fetchFavoriteQuotes(token, mapOf("page" to "1")).execute().body()!!.items
        assertEquals(listOf("q000002"), favs.map { it.qid })
        assertFalse(AppUtils.getBooleanPref(app, "_upd_quote_stats_flag_"))
        assertEquals(listOf<String>(), db { repository.favList.map { it.qid } })
    }

    @Test
    fun newCommentIsUploadedAndMarkedSent() {
        logIn()
        val comment = QuoteComment("Simple indeed.", "q000004").apply { visible = "0"; rating = "1"; postBy = "alice" }
        assertTrue(runBlocking { repository.insertComment(comment) } > 0)
        // QuoteActivity raises the flag once the comment is stored.
        AppUtils.putBooleanPref(app, "_upd_quote_comment_flag_", true)
        closeMainScreen()
        assertEquals(ListenableWorker.Result.success(), runEnqueued(QuoteCommentsWorker::class.java))
        val comments = api.fetchQuoteComments(hashMapOf("qid" to "q000004")).execute().body()!!.items
        assertEquals(listOf("Simple indeed."), comments.map { it.comment })
        assertFalse(AppUtils.getBooleanPref(app, "_upd_quote_comment_flag_"))
        until { db { repository.commentList }.isEmpty() }
    }

    @Test
    fun flagIsUploadedAndFlagPendingCleared() {
        logIn()
        storedQuote("q000006")
        repository.saveQuoteFlag("q000006", "offensive")
        until { AppUtils.getBooleanPref(app, "_quote_flag_") }
        closeMainScreen()
        runEnqueued(QuoteFlagWorker::class.java)
        val flagged = api.fetchFlaggedQuotes(token, mapOf("page" to "1")).execute().body()!!.items
        assertEquals(listOf("q000006" to "offensive"), flagged.map { it.qid to it.reason })
        assertFalse(AppUtils.getBooleanPref(app, "_quote_flag_"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun profilePhotoAndPublicUrlAreUploadedAndFlagsCleared() {
        logIn()
        val photo = File(app.cacheDir, "_temp_photo_file_name.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // What CropActivity and ProfileActivity store for a new avatar and public URL.
        AppUtils.putStringPref(app, "_user_avatar_url_", photo.path)
        AppUtils.putBooleanPref(app, "_profile_pix_change_", true)
        AppUtils.putStringPref(app, "_user_public_url_", "https://example.com/alice2")
        AppUtils.putBooleanPref(app, "_profile_change_", true)
        Robolectric.buildActivity(ProfileActivity::class.java).setup().destroy()
        runEnqueued(ProfileUpdateWorker::class.java)
        assertEquals(server.baseUrl() + "avatars/alice.jpg", AppUtils.getStringPref(app, "_user_avatar_url_"))
        assertTrue(URL(server.baseUrl() + "avatars/alice.jpg").readBytes().isNotEmpty())
        AppUtils.putStringPref(app, "_user_public_url_", "stale")
        AuthServiceClient(app).fetchUser(app)
        until { AppUtils.getStringPref(app, "_user_public_url_") == "https://example.com/alice2" }
        assertFalse(AppUtils.getBooleanPref(app, "_profile_pix_change_"))
        assertFalse(AppUtils.getBooleanPref(app, "_profile_change_"))
    }
}
