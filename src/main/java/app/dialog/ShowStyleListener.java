package app.dialog;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.Button;

import com.miraren.AppUtils;
import androidx.appcompat.app.AlertDialog;

/**
 * Styles the dialog buttons when the dialog is shown.
 */
public final class ShowStyleListener implements DialogInterface.OnShowListener
{
	// item checked
	public final int checkedItem;

	/**
	 * Instantiates a new show style listener.
	 *
	 * @param checkedItem the checked item
	 */
	public ShowStyleListener(int checkedItem)
	{
		this.checkedItem = checkedItem;
	}

	@Override
	public void onShow(DialogInterface dialog)
	{
		// font, spacing for positive button
		AlertDialog logoutAlert = (AlertDialog) dialog;
		// onShow runs after the buttons exist, so button1 (positive) and button2 (negative) can be
		// looked up here.
		Button posBtn = logoutAlert.findViewById(android.R.id.button1);
		posBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// Turns off all caps so the translated labels keep their own case.
		posBtn.setAllCaps(false);
		AppUtils.applyAppFont(posBtn);

		// disable button
		posBtn.setEnabled((this.checkedItem != -1));

		// font, spacing for negative button
		Button negBtn = logoutAlert.findViewById(android.R.id.button2);
		negBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		negBtn.setAllCaps(false);
		AppUtils.applyAppFont(negBtn);
	}
}
