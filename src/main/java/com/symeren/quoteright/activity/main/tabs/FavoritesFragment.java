/*
 * Shows the user's favorite quotes in the second tab, using the same list wiring as the all-quotes
 * tab but a different empty-card text. onCreate starts fetchFavQuotes on a fragment-scoped
 * MainViewModel. onCreateView builds the views and then registers two observers for the view's
 * lifetime. One submits each PagedList and toggles the empty card; the other turns errors into
 * snackbars. A "_relogin_" error gets a SIGN IN action that opens LoginActivity.
 */
package com.symeren.quoteright.activity.main.tabs;

import android.content.Context;
import android.content.Intent;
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

import com.google.android.material.snackbar.Snackbar;
import com.symeren.quochats.R;
import com.symeren.quoteright.activity.login.LoginActivity;
import com.symeren.quoteright.adapter.MainQuotesAdapter;
import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.util.AppUtils;

import java.util.HashMap;

import kotlin.text.StringsKt;

public final class FavoritesFragment
  extends Fragment
{
  public static final FavoritesFactory factory = new FavoritesFactory();
  private MainQuotesAdapter adapter;
  private CardView emptyView;
  private RecyclerView recyclerView;
  private MainViewModel viewModel;
  private HashMap viewCache;
  
  private final void initViews(View view)
  {
    emptyView = view.findViewById(R.id.nolist);
    ((TextView)view.findViewById(R.id.nolisttv)).setText("Your favorites quotes should appear here. Sign-in to fetch from remote");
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
    MainViewModel model = new ViewModelProvider(this).get(MainViewModel.class);
    // Runs on every onCreate, including after recreation, when the provider hands back the same
    // retained model.
    model.fetchFavQuotes();
    viewModel = model;
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = inflater.inflate(R.layout.fragment_quotes, container, false);
    initViews(root);
    // Registered only after initViews because both callbacks use adapter and recyclerView. Tying
    // them to the view lifecycle drops them with the old view, so each new view registers exactly
    // one pair.
    viewModel.getFavQuotes().observe(getViewLifecycleOwner(), new Observer<PagedList<Quote>>()
    {
      public final void onChanged(PagedList<Quote> quotes)
      {
        adapter.submitList(quotes);
        if (quotes.size() > 0)
        {
          for (Quote quote : quotes) {}
          AppUtils.hideView(emptyView);
        }
        else
        {
          AppUtils.showView(emptyView);
        }
      }
    });
    viewModel.getFavErrors().observe(getViewLifecycleOwner(), new Observer<String>()
    {
      public final void onChanged(String error)
      {
        Snackbar snackbar;
        // An expired session offers a shortcut to the login screen
        if (StringsKt.equals(error, "_relogin_", true))
        {
          snackbar = Snackbar.make(recyclerView, "User session expired. Login to continue", Snackbar.LENGTH_LONG);
          snackbar.setAction("SIGN IN", new View.OnClickListener()
          {
            public final void onClick(View clicked)
            {
              // getActivity returns null once the fragment is detached, so a tap after that opens
              // nothing.
              Context activity = FavoritesFragment.this.getActivity();
              if (activity != null) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
              }
            }
          });
        }
        else
        {
          // Any other error is shown as its raw text with no action.
          snackbar = Snackbar.make(recyclerView, error, Snackbar.LENGTH_LONG);
        }
        snackbar.show();
      }
    });
    return root;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    clearViewCache();
  }
  
  public static final class FavoritesFactory
  {
    private FavoritesFactory() {}
    
    public final FavoritesFragment newInstance()
    {
      return new FavoritesFragment();
    }
  }
}
