/*
 * Minimal activity that only inflates the comment_view layout in onCreate and holds no state.
 */
package com.symeren.quoteright.activity

import android.app.Activity
import android.os.Bundle
import com.symeren.quochats.R

/**
 * Shows R.layout.comment_view; R comes from com.symeren.quochats.
 */
class BaseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_view)
    }
}
