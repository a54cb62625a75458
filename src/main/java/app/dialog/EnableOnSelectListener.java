package app.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * Enables the positive button only while a list item is selected.
 */
public final class EnableOnSelectListener implements DialogInterface.OnClickListener
{
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int position)
	{
		// if item -1, disable button
		Button btn = ((AlertDialog) dialog).findViewById(android.R.id.button1);
		// button1 is the positive button; without one, selection changes nothing.
		if (btn != null)
			{
			// Position -1 means nothing is selected.
			btn.setEnabled((position != -1));
		}
	}
}
