/*
 * Lists flagged quotes in the fourth tab, using FlaggedAdapter and the status layout. onCreate
 * asks a fragment-scoped MainViewModel to run fetchFlaggedQuotes. onCreateView finds the views and
 * sets the empty-card text. It then observes getFlaggedQuotes for the view's lifetime, submitting
 * each PagedList and showing the empty card only when the list has no items.
 */
package com.symeren.quoteright.activity.main.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symeren.quochats.R;
import com.symeren.quoteright.adapter.FlaggedAdapter;
import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.util.AppUtils;

import java.util.HashMap;

public final class FlaggedFragment
  extends Fragment
{
  public static final FlaggedFactory factory = new FlaggedFactory();
  private FlaggedAdapter adapter;
  private CardView emptyView;
  private RecyclerView recyclerView;
  private MainViewModel viewModel;
  private HashMap viewCache;
  
  private final void initViews(View view)
  {
    // The recyclerView, nolist and nolisttv ids are looked up in fragment_status, since that is
    // the layout inflated here.
    recyclerView = view.findViewById(R.id.recyclerView);
    emptyView = view.findViewById(R.id.nolist);
    ((TextView)view.findViewById(R.id.nolisttv)).setText("Flagged quotes appear here");
    recyclerView.setHasFixedSize(true);
    adapter = new FlaggedAdapter(requireActivity());
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
  }
  
  public void clearViewCache()
  {
    HashMap cache = viewCache;
    if (cache != null) {
      cache.clear();
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    MainViewModel model = new ViewModelProvider(this).get(MainViewModel.class);
    model.fetchFlaggedQuotes();
    viewModel = model;
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = inflater.inflate(R.layout.fragment_status, container, false);
    initViews(root);
    // Registered after initViews because the callback uses the adapter and the empty card. It is
    // removed with the view and re-added when a new view is created.
    viewModel.getFlaggedQuotes().observe(getViewLifecycleOwner(), new Observer<PagedList<Quote>>()
    {
      public final void onChanged(PagedList<Quote> quotes)
      {
        adapter.submitList(quotes);
        // Example: 0 flagged quotes shows the empty card, while 2 hide it.
        if (quotes.size() > 0)
        {
          AppUtils.hideView(emptyView);
        }
        else
        {
          AppUtils.showView(emptyView);
        }
      }
    });
    return root;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    clearViewCache();
  }
  
  public static final class FlaggedFactory
  {
    private FlaggedFactory() {}
    
    public final FlaggedFragment newInstance()
    {
      return new FlaggedFragment();
    }
  }
}
