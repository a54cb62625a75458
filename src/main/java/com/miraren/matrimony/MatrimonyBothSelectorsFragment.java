/*
 * Shows the selector list for the profile whose id is passed in the "ProfileID" argument.
 * onCreateView builds the list with an empty SelectorsAdapter and sets up the progress views.
 * setUserVisibleHint and onResume call loadBothSelectors while the fragment is visible. That
 * method hides the list behind the spinner, posts a "GetBothSelectors" request with the profile id
 * and a stored first-request time, and handles the reply in a listener. The listener hides the
 * spinner and refills the adapter, or shows an error dialog if the request fails.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.dialog.ApiErrorDialogs;
import app.layout.CustomItemAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatrimonyBothSelectorsFragment
    extends
        Fragment
{

  /**
   * These view fields are assigned only in onCreateView, and the response callbacks read them, so
   * a load must not start before the view exists.
   */
  public RecyclerView       recyclerView;
  public ProgressBar        progressBar;
  public TextView           progressText;
  /**
   * This is captured in onCreateView and used as the context for the adapter, the dialogs and the
   * response handler.
   */
  public FragmentActivity   activity;




  //=========================================================================================================================================================================================================
  //requests both selectors of the profile
  public final void loadBothSelectors()
  {

    // Both callbacks run after the request finishes; each one first undoes the loading state that
    // onResume or setUserVisibleHint set up.
    ApiResponseHandler apiResponseHandler = new ApiResponseHandler (
        activity,
        new ApiResponseListener()
        {
          @Override
          public void apiErrorListener( int connection_type )
          {

            // The list is made visible again before the dialog opens, so the screen is not left
            // showing only the spinner.
            progressBar.setVisibility (View.GONE);
            progressText.setVisibility (View.GONE);
            recyclerView.setVisibility (View.VISIBLE);


            // A connection_type of 1 gets the no-internet dialog with only an OK button; any other
            // value gets the generic error dialog with OK and Cancel.
            if ( connection_type == 1 )
            {

              ApiErrorDialogs.showDialog (
                  activity,
                  activity.getResources()
                      .getString (
                          R.string.no_internet
                      )
                  ,
                  activity.getResources()
                      .getString (
                          R.string.check_internet
                      )
                  ,
                  activity.getResources()
                      .getString (
                          R.string.ok
                      )
                  ,
                  ""
                  ,
                  11,
                  false
              );
            }
            else
            {

              ApiErrorDialogs.showDialog (
                  activity,
                  "Error"
                  ,
                  activity.getResources()
                      .getString (
                          R.string.err_msg
                      )
                  ,
                  activity.getResources()
                      .getString (
                          R.string.ok
                      )
                  ,
                  activity.getResources()
                      .getString (
                          R.string.Cancel
                      )
                  ,
                  11,
                  false
              );
            }
          }

          @Override
          public void apiErrorListener(int i, String s, String s2 ) { throw new kotlin.NotImplementedError(); }

          @Override
          public void apiSuccessListener(Object obj )
          {

            progressBar.setVisibility (View.GONE);
            progressText.setVisibility (View.GONE);
            recyclerView.setVisibility (View.VISIBLE);


            // Any other result type only clears the spinner and leaves the current rows as they
            // are.
            if ( obj instanceof GetJSONResponseHelper.GetSelectorsResponse )
            {

              GetJSONResponseHelper.GetSelectorsResponse getSelectorsResponse = ( GetJSONResponseHelper.GetSelectorsResponse ) obj;

              // onCreateView always installs a SelectorsAdapter, so this is normally non-null once
              // the view has been created.
              if ( recyclerView.getAdapter() != null )
              {

                SelectorsAdapter selectorsAdapter = ( SelectorsAdapter ) recyclerView.getAdapter();
                // The adapter's postId is taken from the fragment arguments again on every
                // response, so it always matches the profile that was requested.
                selectorsAdapter.postId = getArguments().getLong (
                        "ProfileID"

                    );
                List< TypedItem > selectorList = new ArrayList<>();

                // For example, a description "Go premium" with two records gives the rows [type 0,
                // type 1, type 1]; an empty description gives only the two type 1 rows.
                if ( getSelectorsResponse.BecomePremiumDescription.length() > 0 )
                {

                  selectorList.add (
                      new TypedItem (
                          0,
                          getSelectorsResponse.BecomePremiumDescription
                      )
                  );
                }

                for ( GetJSONResponseHelper.SelectorRecord selectorRecord : getSelectorsResponse.SelectorRecords )
                {

                  selectorList.add (
                      new TypedItem (
                          1,
                          selectorRecord
                      )
                  );
                }
                // The adapter's own list is cleared and refilled in place, then fully refreshed,
                // because the whole row set can change between responses.
                ArrayList items = selectorsAdapter.items;
                items.clear();
                items.addAll ( selectorList );
                selectorsAdapter.notifyDataSetChanged();
            }}
          }
        }
    );

    // Bundle.getLong returns 0 when the key is absent, so a missing argument requests profile 0.
    long profile_id = getArguments().getLong (
        "ProfileID"

    );
    try
    {

      HashMap< String, String > params = new HashMap<>();
      params.put (
          "f",
          "GetBothSelectors"
      );
      params.put (
          "ProfileID",
          String.valueOf (
              profile_id
          )
      );
      SharedPreferences sharedPreferencesApp = VVPollApp.instance
          .getApplicationContext()
          .getSharedPreferences  (
              "CTMatrimony"
              ,
              Context.MODE_PRIVATE
          )
              ;

      // the first request time is stored once and sent with every request
      long request_time = sharedPreferencesApp.getLong  (
          "ReqTime"
          ,
          0
      )
          ;
      // A value of 0 is the getLong default and means no time has been stored yet.
      if ( request_time
          ==
          0
      )
      {

        request_time = System.currentTimeMillis();
        try
        {

          SharedPreferences.Editor editor = sharedPreferencesApp.edit();
          editor.putLong  (
              "ReqTime"
              ,
              request_time
          );
          // apply() writes in the background; if saving throws, the error is logged and this
          // request still sends the new time.
          editor.apply();
        }
        catch ( Exception e_rt)
        {

          AppUtils.logThrowableGlobal (
              e_rt
          );
      }}

      params.put  (
          "ReqTime"
          ,
          String.valueOf  (
              request_time
          )
      )
      ;
      // The request goes to the V1 API URL from the shared configuration, and the handler above
      // receives its result.
      ApiRequest apiRequest = new ApiRequest (
          ConfigManager
              .getInstance()
              .config
              .V1ApiUrl
          ,
          params
          ,
          apiResponseHandler
      );
      apiRequest.fetch (
          "Request Get Both Selectors",
          Request.Priority.HIGH,
          30L,
          true,
          false
      );
    }
    catch ( Exception e )
    {

      // Any exception while building or sending the request is logged and passed to the handler
      // with code 11, so the listener can clear the loading state.
      ActivityLogger.logErrorReport (
          "CTMatrimonyAPI reqGetBothSelectors error:",
          e,
          true
      );
      apiResponseHandler.notifyError (
          11
      );
    }
  }





  //=========================================================================================================================================================================================================
  @Override
  public final View onCreateView(LayoutInflater inflater         ,
                           ViewGroup container             ,
                           Bundle savedInstanceState
  )
  {
    
    // The activity is stored first because the adapter below and the later dialogs need it.
    activity = getActivity();

    View view = inflater.inflate ( R.layout.fragment_matrimony_both_selectors , container, false );
    recyclerView = ( RecyclerView ) view.findViewById (R.id.recycler_view_selectors);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    recyclerView.setItemAnimator (new CustomItemAnimator());
    SelectorsAdapter selectorsAdapter = new SelectorsAdapter (activity, new ArrayList<>());
    // The size is not fixed because the number of rows changes with each response.
    recyclerView.setHasFixedSize(false);
    recyclerView.setAdapter (selectorsAdapter);
    // The scroll listener is given this fragment so it can reach the list and its adapter.
    recyclerView.addOnScrollListener (
        new PrefetchScrollListener (this)
    );
    progressBar   = view.findViewById ( R.id.progressBar  );
    progressText  = view.findViewById ( R.id.progressText );
    PlaylistListBundleCreator.setTranslatedText  (
        progressText
        ,
        "Loading.Please wait..."
    );
    AppUtils.applyAppFont (progressText);
    return view;
  }





  //=========================================================================================================================================================================================================
  public boolean userVisible = false;
  /**
   * userVisible holds the last visibility hint; every resume while visible reloads the list, so
   * returning to the screen shows fresh data.
   */
  @Override
  public final void onResume()
  {
    super.onResume();
    if ( userVisible )
    {

      progressBar.setVisibility (View.VISIBLE);
      recyclerView.setVisibility (View.GONE);
      loadBothSelectors();
    }
  }





  //=========================================================================================================================================================================================================
  @Override
  public final void setUserVisibleHint(boolean isVisibleToUser )
  {

    super.setUserVisibleHint(isVisibleToUser);
    userVisible = isVisibleToUser;
    // The hint can arrive before onCreateView, while the views are still null; in that case
    // userVisible stays true and onResume performs the load instead.
    if ( isVisibleToUser && getView()!= null )
    {

      progressBar.setVisibility (View.VISIBLE);
      recyclerView.setVisibility (View.GONE);
      loadBothSelectors();
  }}



}
