/*
 * Supplies the four main-screen tabs to a ViewPager. getItem creates a fresh fragment for each
 * position through that fragment's factory. getPageTitle resolves the matching title from
 * TabTitles using the stored context.
 */
package com.symeren.quoteright.activity.main.tabs;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class TabsPagerAdapter
  extends FragmentPagerAdapter
{
  private final Context context;
  
  public TabsPagerAdapter(Context context, FragmentManager fragmentManager)
  {
    // Only the current tab's fragment reaches RESUMED and the others stay at STARTED. So
    // AllQuotesFragment, which attaches its observers in onResume, starts observing only when its
    // tab is shown.
    super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.context = context;
  }
  
  public int getCount()
  {
    return 4;
  }
  
  public Fragment getItem(int position)
  {
    // Any position other than 1..3 shows all quotes
    switch (position)
    {
    case 1: 
      return FavoritesFragment.factory.newInstance();
    case 2: 
      return StatusFragment.factory.newInstance();
    case 3: 
      return FlaggedFragment.factory.newInstance();
    default: 
      return AllQuotesFragment.factory.newInstance();
    }
  }
  
  public CharSequence getPageTitle(int position)
  {
    // The position indexes TabTitles directly, and getCount of 4 keeps it within 0 to 3.
    return context.getResources().getString(TabTitles.getTitles()[position].intValue());
  }
}
