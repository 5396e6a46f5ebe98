/*
 * Holds the string resource ids of the four tab titles, indexed by tab position. The order must
 * match the fragments that TabsPagerAdapter.getItem returns for positions 0 to 3.
 */
package com.symeren.quoteright.activity.main.tabs;

import com.symeren.quochats.R;

public final class TabTitles
{
  private static final Integer[] titles = new Integer[4];
  
  static
  {
    titles[0] = Integer.valueOf(R.string.tab_text_1);
    titles[1] = Integer.valueOf(R.string.tab_text_2);
    titles[2] = Integer.valueOf(R.string.tab_text_3);
    titles[3] = Integer.valueOf(R.string.tab_text_4);
  }
  
  /**
   * Returns the shared array itself, not a copy.
   */
  public static final Integer[] getTitles()
  {
    return titles;
  }
}
