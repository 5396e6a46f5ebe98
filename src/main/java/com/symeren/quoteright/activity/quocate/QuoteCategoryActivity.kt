/*
 * Shows the list of quote categories in a vertical list with dividers, keeping a progress bar
 * visible until a non-empty list arrives. onCreate applies the theme, inflates the layout, builds
 * the adapter, then asks QuoteCategoryViewModel to load categories and observes its categoryLive.
 * On pause, if the "_category_selection_change_" preference is set, the same view model is asked
 * to fetch quotes for the new selection.
 */
package com.symeren.quoteright.activity.quocate

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.symeren.quochats.R
import com.symeren.quoteright.adapter.CategoryAdapter
import com.symeren.quoteright.util.applyTheme
import com.symeren.quoteright.util.getBooleanPref
import com.symeren.quoteright.util.hideView
import kotlinx.android.synthetic.main.activity_quote_category.*

class QuoteCategoryActivity : AppCompatActivity() {

    private lateinit var adapter: CategoryAdapter
    private lateinit var viewModel: QuoteCategoryViewModel

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(true)
        adapter = CategoryAdapter(this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quote_category)
        // The adapter is a lateinit used inside the observer below, so it must be built before
        // observing.
        initRecyclerView()
        viewModel = ViewModelProvider(this).get(QuoteCategoryViewModel::class.java)
        viewModel.getCategories()
        viewModel.categoryLive.observe(this, Observer {
            if (it.size > 0) {
                adapter.submitList(it)
                hideView(progressBar2)
            }
        })
    }

    override fun onPause() {
        if (getBooleanPref(
                this,
                key = "_category_selection_change_"
            )
        ) {
            viewModel.fetchQuotesAfterSelection()
        }
        super.onPause()
    }
}
