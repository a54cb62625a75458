/*
 * Opens a non-cancelable yes/no radio dialog whose first selection follows the activity's
 * mainCasteYesRadio. The choice is handled by a PremiumVisibilityToggleListener, which is given
 * both the activity and the dialog helper.
 */
package com.miraren.matrimony;

import android.view.View;

import app.dialog.AlertDialogHelper;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

public final class OpenInDialogClickListener
    implements
        View.OnClickListener
{


  public final EditPremiumProfileActivity activity;




  //----------------------------------------------------------------------------------------------------------
  public OpenInDialogClickListener( EditPremiumProfileActivity activity )
  {

    this.activity = activity;
  }






  //----------------------------------------------------------------------------------------------------------
  @Override
  public final void onClick (final View view )
  {

    GetJSONResponseHelper.GetUIConfigResponse uiConfig = activity.uiConfig;
    AlertDialogHelper dialogHelper = new AlertDialogHelper ( activity.activity );
    dialogHelper.cancelable = false;
    PremiumVisibilityToggleListener premiumVisibilityToggleListener = new PremiumVisibilityToggleListener ( activity, dialogHelper );
    try
    {

      dialogHelper.listener = premiumVisibilityToggleListener;
    }
    catch(ClassCastException e_cs) {}
    String          title     = "Open in";
    // With no UI config, the title stays "Open in". For English it becomes "Open in " plus the
    // main caste name. For other languages it is the native caste name followed by the translation
    // of code 1222.
    if ( uiConfig != null )
    {

      if ( ! "ENG".equals(CTLangManager.getInstance().getLanguage()) )
      {

        title = uiConfig
            .MainCasteNativeName
            +
            " "
            +
            CTLangManager.getInstance().translateCode  (
                1222,
                "Open in"
            )
             ;
      }
      else
        title += " " + uiConfig
          .MainCasteName
      ;
    }
    // The radio starts on "Yes" when mainCasteYesRadio is checked, so the dialog opens with the
    // form's current state.
    dialogHelper.showRadioDialog  (
        activity
            .mainCasteYesRadio
            .isChecked()
        ,
        title
        ,
        ""
        ,
        "Yes"
        ,
        "No"
    )
    ;
}}
