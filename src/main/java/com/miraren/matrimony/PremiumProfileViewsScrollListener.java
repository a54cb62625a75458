/*
 * Handles paging for PremiumProfileViewsFragment's list. When scrolling stops, it asks the
 * SelectorsAdapter to prefetch. While scrolling, it calls addLoadMoreItem once the last row is
 * visible and the fragment is not already loading.
 */
package com.miraren.matrimony;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;

public final class PremiumProfileViewsScrollListener
    extends
        RecyclerView.OnScrollListener
{


  public final PremiumProfileViewsFragment fragment;

  public PremiumProfileViewsScrollListener( PremiumProfileViewsFragment fragment )
  {
    super();
    this.fragment = fragment;
  }




  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int newState )
  {

    if ( newState == RecyclerView.SCROLL_STATE_IDLE )
    {

      try  {

        // The adapter is cast to SelectorsAdapter; a failure here, including a wrong type, is
        // logged and scrolling goes on.
        if (fragment.recyclerView.getAdapter() != null) {
          ((SelectorsAdapter) fragment.recyclerView.getAdapter()).prefetchItems();
        }
      } catch (Exception e_csme) {
        ActivityLogger.logErrorReport("PremiumProfileViewsFragment prefetchItems error :", e_csme, true);
      }
    }
  }




  @Override
  public final void onScrolled(RecyclerView recyclerView,
                int         dx         ,
                int         dy
  )
  {

    try
    {

      LinearLayoutManager linearLayoutManager = ( LinearLayoutManager ) fragment.recyclerView.getLayoutManager();
      int visibleItemCount = linearLayoutManager.getItemCount();
      int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
      // The item count is the total number of rows, not the visible ones. For example, with 20
      // rows and last visible position 19, 20 <= 20 is true, so the next page is requested.
      if (!fragment.loading
              &&
              visibleItemCount <= (lastVisibleItem + 1)
      )
      {

        fragment.addLoadMoreItem();
      }
    } catch (Exception e_csme) {
      // After an error, loading is set to true, which stops later scroll events from calling
      // addLoadMoreItem again.
      fragment.loading = true;
      ActivityLogger.logErrorReport("PremiumProfileViewsFragment loadPremiumProfilesViewsOnScroll error :", e_csme, true);
    }
}}
