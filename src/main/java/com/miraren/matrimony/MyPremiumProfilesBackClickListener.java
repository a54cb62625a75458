/*
 * Sends a click, such as the toolbar back button, to the activity's OnBackPressedDispatcher, so it
 * is handled by the same back callbacks as the system back.
 */
package com.miraren.matrimony;

import android.view.View;

public final class MyPremiumProfilesBackClickListener
    implements
        View.OnClickListener
{


  public final MyPremiumProfilesActivity activity;

  public MyPremiumProfilesBackClickListener ( MyPremiumProfilesActivity activity ) { this.activity = activity; }




  //============================================================================================================================
  @Override
  public final void onClick ( View v )
  {

    activity.getOnBackPressedDispatcher().onBackPressed();
}}
