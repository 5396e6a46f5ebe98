/*
 * Lists QuoteRef status entries in the third tab, with dividers between rows. onCreate starts
 * fetchStatus on a fragment-scoped MainViewModel. onCreateView wires a RecyclerView to
 * StatusAdapter and observes getStatus for the view's lifetime. Only non-empty lists are
 * submitted, and only they hide the empty card.
 */
package com.symeren.quoteright.activity.main.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symeren.quochats.R;
import com.symeren.quoteright.adapter.StatusAdapter;
import com.symeren.quoteright.model.QuoteRef;
import com.symeren.quoteright.util.AppUtils;

import java.util.HashMap;

public final class StatusFragment
  extends Fragment
{
  public static final StatusFactory factory = new StatusFactory();
  private StatusAdapter adapter;
  private CardView emptyView;
  private RecyclerView recyclerView;
  private MainViewModel viewModel;
  private HashMap viewCache;
  
  private final void initViews(View view)
  {
    recyclerView = view.findViewById(R.id.recyclerView);
    emptyView = view.findViewById(R.id.nolist);
    recyclerView.setHasFixedSize(true);
    adapter = new StatusAdapter(requireActivity());
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // Adds a vertical divider between status rows, drawn from the activity's theme.
    recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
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
    model.fetchStatus();
    viewModel = model;
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = inflater.inflate(R.layout.fragment_status, container, false);
    initViews(root);
    viewModel.getStatus().observe(getViewLifecycleOwner(), new Observer<PagedList<QuoteRef>>()
    {
      public final void onChanged(PagedList<QuoteRef> statuses)
      {
        // Example: a list of 3 entries is submitted and the empty card is hidden. A list of 0
        // entries skips both, so the adapter keeps the list it already holds.
        if (statuses.size() > 0)
        {
          adapter.submitList(statuses);
          AppUtils.hideView(emptyView);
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
  
  public static final class StatusFactory
  {
    private StatusFactory() {}
    
    public final StatusFragment newInstance()
    {
      return new StatusFragment();
    }
  }
}
