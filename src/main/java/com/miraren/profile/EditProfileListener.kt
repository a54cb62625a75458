/*
 * Handles an item or date picked in a dialog for one editor field view: it closes the dialog and
 * has the EditProfileActivity refresh that field's clear icon.
 */
package com.miraren.profile

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.miraren.AlertDialogHost
import com.miraren.DatePickerListener
import java.text.SimpleDateFormat
import java.util.Calendar

// Serves as the listener of a profile editor field
class EditProfileListener : DatePickerListener {
    val activity: EditProfileActivity
    val view: View

    constructor(activity: EditProfileActivity, view: View) {
        this.activity = activity
        this.view = view
    }

    override fun onItemSelected(dialog: AlertDialogHost) {
        activity.updateClearIcon(view)
        dialog.dismiss()
    }
    override fun onDateSet(dialog: Dialog, date: Calendar) {
        dialog.dismiss()
        // Writes two-digit day and month and a four-digit year, separated by slashes, in the
        // default locale; the view must be an EditText or the cast throws.
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat)
        (view as EditText).setText(sdf.format(date.time))
        activity.updateClearIcon(view)
    }
}
