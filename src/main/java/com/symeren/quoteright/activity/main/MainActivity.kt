/*
 * Runs the home screen: a tabbed pager of quotes, a bottom navigation bar, a floating options menu
 * and a comment panel built on a RecyclerView. Actions that need an account check the
 * "_user_token_" preference and show a login dialog when it is empty. showCommentView fills and
 * opens the panel for one quote id and hides the navigation bar; the panel's close button clears
 * the list and brings the bar back. showFlagMenu stores a quote id in qid and opens the context
 * menu, and onContextItemSelected sends the chosen flag through MainViewModel. Preference flags
 * route first runs to the intro screen and, after a delay, to the category screen.
 */
package com.symeren.quoteright.activity.main

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.joaquimley.faboptions.FabOptions
import com.symeren.quochats.R
import com.symeren.quoteright.FabOptionsCallback
import com.symeren.quoteright.ViewIds
import com.symeren.quoteright.startup.AppInitializer
import com.symeren.quoteright.activity.addpage.AddQuoteActivity
import com.symeren.quoteright.activity.appintro.AppIntroActivity
import com.symeren.quoteright.activity.login.LoginActivity
import com.symeren.quoteright.activity.main.tabs.MainViewModel
import com.symeren.quoteright.activity.main.tabs.TabsPagerAdapter
import com.symeren.quoteright.activity.myquotes.MyQuotesActivity
import com.symeren.quoteright.activity.profile.ProfileActivity
import com.symeren.quoteright.activity.quocate.QuoteCategoryActivity
import com.symeren.quoteright.activity.search.SearchActivity
import com.symeren.quoteright.activity.settings.SettingsActivity
import com.symeren.quoteright.adapter.CommentAdapter
import com.symeren.quoteright.model.QuoteComment
import com.symeren.quoteright.util.AppUtils
import com.symeren.quoteright.util.AppUtils2

open class MainActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate. Every method that posts to it or observes it must run after that
     * assignment.
     */
    private lateinit var viewModel: MainViewModel
    /**
     * Assigned in setupRecyclerView, together with recyclerView. The close-button listener and the
     * comment observer both use it.
     */
    private lateinit var adapter: CommentAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * The quote that the flag menu acts on. onContextItemSelected reads it, so showFlagMenu must
     * have set it first, because reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var qid: String
    // Holds the delayed first-run opening of the category screen, so a pause can cancel it.
    private val firstRunHandler = Handler()

    /**
     * An empty "_user_token_" means no one is logged in. The login dialog is anchored to the
     * bottom navigation instead of opening the screen. The same test guards openMyQuotes,
     * openProfile and showCommentView.
     */
    private fun openAddQuote() { if (AppUtils.getStringPref(this, "_user_token_").isEmpty()) {
            AppUtils2.showLoginDialog(this, findViewById<BottomNavigationView>(ViewIds.navView)) }
        else {
           startActivity(Intent(this, AddQuoteActivity::class.java))
        }
    }

    /**
     * Routes each option by its view id. Add, profile and my-quotes go through the same login
     * check as the bottom bar, and search opens with no check.
     */
    private fun setupFabOptions() {
        findViewById<FabOptions>(ViewIds.fab_options).setOnClickListener {
            when (it.id) {
                R.id.faboptions_addq -> {
                    openAddQuote()
                }
                R.id.faboptions_profile -> {
                    openProfile()
                }
                R.id.faboptions_myq -> {
                    openMyQuotes()
                }
                R.id.faboptions_search -> {
                    startActivity(Intent(this, SearchActivity::class.java))
                }
            }
        }
        findViewById<FabOptions>(ViewIds.fab_options).close(FabOptionsCallback())
    }

    private fun openMyQuotes() {
        if (AppUtils.getStringPref(this, "_user_token_").isEmpty()) {
            AppUtils2.showLoginDialog(this, findViewById<BottomNavigationView>(ViewIds.navView))
        } else {
            startActivity(Intent(this, MyQuotesActivity::class.java))
        }
    }

    private fun openProfile() {
        if (AppUtils.getStringPref(this, "_user_token_").isEmpty()) {
            AppUtils2.showLoginDialog(this, findViewById<BottomNavigationView>(ViewIds.navView))
        } else {
            startActivity(Intent(this, ProfileActivity::class.java))
        }
    }

    fun setupBottomNav() {
        // Returns true for every item, matched or not, so the bar marks the tapped item as
        // selected.
        findViewById<BottomNavigationView>(ViewIds.navView).setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_add -> openAddQuote()
                R.id.navigation_dashboard -> openMyQuotes()
                R.id.navigation_profile -> openProfile()
                R.id.navigation_search -> startActivity(Intent(this, SearchActivity::class.java))
                R.id.navigation_category -> startActivity(Intent(this, QuoteCategoryActivity::class.java))
            }
            true
        }
    }

    fun setupRecyclerView() {
        // setHasFixedSize tells RecyclerView that changes to the list do not change its own size.
        // registerForContextMenu lets showFlagMenu open the flag menu on this view.
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        adapter = CommentAdapter(this)
        recyclerView.adapter = this.adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        registerForContextMenu(recyclerView)
    }

    /**
     * Replaces the send button's click listener, so the most recent qid passed here is the one
     * that later clicks post to.
     */
    fun setupCommentSender(qid: String) {
        findViewById<ImageView>(ViewIds.sendBtn).setOnClickListener {
            val txt = findViewById<EditText>(ViewIds.editText).text.toString()
            // Blank or whitespace-only text is ignored, and the button stays enabled.
            if (!txt.isBlank()) {
                // Stays disabled until a commentId value reaches the observer below, so one click
                // cannot post twice.
                findViewById<ImageView>(ViewIds.sendBtn).isEnabled = false
                val comment = QuoteComment(txt, qid)
                comment.visible = "0"
                comment.rating = "1"
                comment.postBy = AppUtils.getStringPref(this, "_user_nickname_")
                // Observers from earlier sends are removed first, so each result triggers only one
                // handler instead of one per past click.
                viewModel.commentId.removeObservers(this)
                viewModel.postQuoteComment(comment)
                viewModel.commentId.observe(this, Observer { id ->
                    if (id > 0) {
                        findViewById<EditText>(ViewIds.editText).setText("")
                        AppUtils.putBooleanPref(this, "_upd_quote_comment_flag_", true)
                    } else {
                        AppUtils.showToast(this, "Ooops... error in comment submission!. Try again")
                    }
                    findViewById<ImageView>(ViewIds.sendBtn).isEnabled = true
                })
            }
        }
    }

    fun showFlagMenu(qid: String) {
        AppUtils2.log("qid: ${qid}",  "MainActivity setFlag")
        // Stored before the menu opens, because the menu callback has no other way to learn which
        // quote was picked.
        this.qid = qid
        openContextMenu(recyclerView)
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Stays empty unless one of flag1 to flag4 matches, and each of those takes its text from
        // string resources.
        var flagged = ""
        when (item.itemId) {
            R.id.flag1 -> {
                flagged = getString(R.string.flag1)
            }
            R.id.flag2 -> {
                flagged = getString(R.string.flag2)
            }
            R.id.flag3 -> {
                flagged = getString(R.string.flag3)
            } R.id.flag4 -> {
               flagged = getString(R.string.flag4)
            }
            // flag5 consumes the event with nothing posted and no snackbar shown.
            R.id.flag5 -> {
                return true
            }
        }
        // Every item except flag5 reaches this point and sends qid with the chosen text.
        viewModel.postFlag(qid, flagged)
        AppUtils.showSnackbar(findViewById<BottomNavigationView>(ViewIds.navView),"Flagged Quotes are not visible to you anymore",Snackbar.LENGTH_LONG)
        return super.onContextItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // set app theme (night mode: 2 = on, 1 = off)
        if(AppUtils.getDefaultBooleanPref(this, "ngt")) {
            // The theme is set before super.onCreate so the layout inflated below picks it up. The
            // local night mode affects only this activity's delegate.
            setTheme(R.style.NightTheme_NoActionBar)
            delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            setTheme(R.style.AppTheme_NoActionBar)
            delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setTitle("QuoChats")
        AppInitializer.init(this)
        // Until the intro's Done sets "_intro_app_", the intro runs first and opens this screen again.
        if (!AppUtils.getBooleanPref(this, "_intro_app_")) { startActivity(Intent(this, AppIntroActivity::class.java)); finish() }

        // request permissions for alarm..
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(arrayOf(Manifest.permission.SET_ALARM), 1097);
        }

        // setupWithViewPager takes the tab titles from this adapter, so the tabs match its pages.
        val sectionsPagerAdapter = TabsPagerAdapter(this, supportFragmentManager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)
        // ViewModelProvider keyed to this activity returns the same MainViewModel across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        // Must run before the close-button listener and showCommentView use adapter.
        setupRecyclerView()
        // reduce height to half...
        findViewById<View>(ViewIds.comView).layoutParams.height = (resources.displayMetrics.heightPixels / 2)
        // On a 1920 px tall display the panel is 960 px. It starts hidden until showCommentView
        // shows it.
        findViewById<View>(ViewIds.comView).visibility = View.GONE
        findViewById<ImageView>(ViewIds.close_btn).setOnClickListener {
            findViewById<View>(ViewIds.comView).visibility = View.GONE
            // Closing the panel clears the comment list and brings back the navigation bar hidden
            // by showCommentView.
            adapter.submitList(null)
            toggleNavBar(true)
        }

        setupFabOptions()
        setupBottomNav()
    }




    /**
     * With a menu present, the header and the items come from resources. The flag items are
     * handled in onContextItemSelected.
     */
    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        if (menu != null) {
            menu.setHeaderTitle(R.string.qflag)
            menu.setHeaderIcon(R.drawable.ic_remove_red_eye)
            val inflater = menuInflater
            inflater.inflate(R.menu.qflag_menu, menu)
        } else {
            super.onCreateContextMenu(menu, v, menuInfo)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main_menu, menu)
        return true
    }

    /**
     * The two checks are independent, and the result from super is returned in both cases.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == R.id.settings) {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        if (item.itemId == R.id.quocate) {
            startActivity(Intent(this, QuoteCategoryActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The result of the SET_ALARM request made in onCreate arrives here and is only passed on to
     * super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        AppUtils.showLoginSnackbar(findViewById<View>(ViewIds.comView), this)
        // While "_firstTime_" is unset, every resume schedules the category screen to open after
        // 8000 ms. The flag is saved only when that runnable runs, so the user has to stay on this
        // screen for the full 8 s, or it is scheduled again on the next resume.
        if (!AppUtils.getBooleanPref(applicationContext, "_firstTime_")) {
            firstRunHandler.postDelayed(Runnable {
                val intent = Intent(this, QuoteCategoryActivity::class.java)
                startActivity(intent)
                // mark first time has ran.
                // and save result in shared preferences
                AppUtils.putBooleanPref(this, "_firstTime_", true)
            }, 8000)
        }
    }

    override fun onPause() {
        super.onPause()
        // The next resume posts the opening again, while "_firstTime_" is still unset.
        firstRunHandler.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the update dialog check repeats each time the screen becomes
        // visible again.
        AppUtils2.showUpdateDialog(this)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Opens the comment panel for qid. commentCount is the comment count the caller already knows.
     * Without a login token the input is disabled and the send button opens LoginActivity instead.
     */
    fun showCommentView(qid: String, commentCount: Long) {
        // An empty token switches the panel to read-only mode. In that mode the send button's
        // listener opens the login screen and never posts.
        if (AppUtils.getStringPref(this, "_user_token_").isEmpty()) {
            findViewById<EditText>(ViewIds.editText).hint = "login to post comment. "
            findViewById<EditText>(ViewIds.editText).isEnabled = false
            findViewById<ImageView>(ViewIds.sendBtn).setImageResource(R.drawable.ic_vpn_key)
            findViewById<ImageView>(ViewIds.sendBtn).setOnClickListener {
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }
        } else {
            findViewById<EditText>(ViewIds.editText).hint = getString(R.string.comment_hint)
            findViewById<EditText>(ViewIds.editText).isEnabled = true
            findViewById<ImageView>(ViewIds.sendBtn).setImageResource(R.drawable.ic_send)
            setupCommentSender(qid)
        }
        AppUtils2.log("I clicked $qid from the recyclerview", "MainActivity showCommentView()")
        // For example, commentCount 3 shows "3 comments".
        findViewById<TextView>(ViewIds.comCntTv).text = "$commentCount comments"
        findViewById<View>(ViewIds.comView).visibility = View.VISIBLE
        // Observers left by a previously opened quote are removed before fetching, so only this
        // qid's results update the panel.
        viewModel.comments.removeObservers(this)
        viewModel.commentErrors.removeObservers(this)
        viewModel.getComments(qid)
        viewModel.comments.observe(this, Observer { comments ->
            if (comments.size > 0) {
                adapter.submitList(comments)
                findViewById<TextView>(ViewIds.zeroTv).visibility = View.GONE
            } else {
                findViewById<TextView>(ViewIds.zeroTv).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.zeroTv).text = if (commentCount > 0) "Oooops ...cant fetch comment now. Check data connection" else "Be the first to comment"
            }
        })
        // Each error value posted by the view model shows its own long toast.
        viewModel.commentErrors.observe(this, Observer { networkError ->
            AppUtils2.log(networkError,"MainActivity QuoteComments networkError: $networkError")
            Toast.makeText(this, "\uD83D\uDE28 Wooops $networkError", Toast.LENGTH_LONG).show()
        })
        // The navigation bar stays hidden while the panel is open, and only the close button calls
        // toggleNavBar(true).
        toggleNavBar(false)
    }

    /**
     * Plays a fade animation in the matching direction, then shows or hides the bar through
     * AppUtils.
     */
    fun toggleNavBar(show: Boolean) {
        if(show) {
            findViewById<BottomNavigationView>(ViewIds.navView).startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in))
            AppUtils.showView(findViewById<BottomNavigationView>(ViewIds.navView))
        }else {
            findViewById<BottomNavigationView>(ViewIds.navView).startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out))
            AppUtils.hideView(findViewById<BottomNavigationView>(ViewIds.navView))
        }
    }
}
