/*
 * Shows the paged list of all quotes in the first tab. onCreate gets a fragment-scoped
 * MainViewModel and starts fetchTags. onCreateView inflates the layout and wires a RecyclerView to
 * MainQuotesAdapter. onResume then attaches observers that feed each PagedList into the adapter,
 * hide the progress bar, toggle the empty card and toast errors. Because the pager resumes only
 * the current tab, these observers attach the first time this tab is shown with its current view.
 */
package com.symeren.quoteright.activity.main.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symeren.quochats.R;
import com.symeren.quoteright.adapter.MainQuotesAdapter;
import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.util.AppUtils;
import com.symeren.quoteright.util.AppUtils2;

import java.util.HashMap;

public final class AllQuotesFragment
  extends Fragment
{
  /**
   * Single shared factory that TabsPagerAdapter uses to create new instances.
   */
  public static final AllQuotesFactory factory = new AllQuotesFactory();
  private MainQuotesAdapter adapter;
  private CardView emptyView;
  private ProgressBar progressBar;
  private RecyclerView recyclerView;
  private MainViewModel viewModel;
  private HashMap viewCache;
  
  private final void initViews(View view)
  {
    emptyView = view.findViewById(R.id.nolist);
    progressBar = view.findViewById(R.id.progressBar2);
    recyclerView = view.findViewById(R.id.recyclerView);
    recyclerView.setHasFixedSize(true);
    adapter = new MainQuotesAdapter(requireActivity());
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
    // ViewModelProvider(this) scopes the model to this fragment, so the tabs don't share one
    // MainViewModel. The provider returns the retained model after recreation, so fetchTags runs
    // again on each onCreate.
    MainViewModel model = new ViewModelProvider(this).get(MainViewModel.class);
    model.fetchTags();
    viewModel = model;
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = inflater.inflate(R.layout.fragment_quotes, container, false);
    initViews(root);
    return root;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    clearViewCache();
  }
  
  public void onResume()
  {
    super.onResume();
    // Both observers last as long as the view, so a later resume of the same view adds none.
    if (viewModel.getQuotes().hasObservers()) return;
    // The view lifecycle owner removes this observer in onDestroyView, which lets the hasObservers
    // guard pass again for the next view.
    viewModel.getQuotes().observe(getViewLifecycleOwner(), new Observer<PagedList<Quote>>()
    {
      public final void onChanged(PagedList<Quote> quotes)
      {
        adapter.submitList(quotes);
        // The progress bar is hidden on the first delivery whether or not the list has items.
        AppUtils.hideView(progressBar);
        // Example: a list of 0 items shows the empty card, while 1 or more hides it.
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
    viewModel.getQuoteErrors().observe(getViewLifecycleOwner(), new Observer<String>()
    {
      public final void onChanged(String error)
      {
        AppUtils2.INSTANCE.log(error, "QuotesFragment networkError");
        // Every error string from the model is logged and then shown as a long toast with an
        // "ooops " prefix.
        Toast.makeText(AllQuotesFragment.this.getActivity(), "ooops " + error, Toast.LENGTH_LONG).show();
      }
    });
  }
  
  public static final class AllQuotesFactory
  {
    private AllQuotesFactory() {}
    
    public final AllQuotesFragment newInstance()
    {
      return new AllQuotesFragment();
    }
  }
}
