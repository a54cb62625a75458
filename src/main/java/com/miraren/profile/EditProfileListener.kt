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
    val f: Any
    val v: Any

    constructor(f: EditProfileActivity, v: View) {
        this.f = f
        this.v = v
    }

    override fun onItemSelected(dialog: AlertDialogHost) {
        val activity = f as EditProfileActivity
        activity.updateClearIcon(v as View)
        dialog.dismiss()
    }
    override fun onDateSet(dialog: Dialog, date: Calendar) {
        val view = v as View
        dialog.dismiss()
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat)
        (view as EditText).setText(sdf.format(date.time))
        (f as EditProfileActivity).updateClearIcon(view)
    }
}
