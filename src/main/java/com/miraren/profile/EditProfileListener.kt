package com.miraren.profile

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.miraren.AlertDialogHost
import com.miraren.DatePickerListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.jvm.internal.Ref

// Serves as the listener of a profile editor field and as a flow over an upstream flow
class EditProfileListener : DatePickerListener, Flow<Any?> {
    val f: Any
    val v: Any

    /**
     * The constructor used decides the real types of f and v. The picker callbacks cast them to
     * the activity and a View, while collect casts them to the flow types. A mismatch throws
     * ClassCastException.
     */
    constructor(upstream: pc.u_2, transform: f1.q_2.c) {
        this.v = upstream
        this.f = transform
    }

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

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collection gets a fresh holder.
        val ref = Ref.ObjectRef<Any?>()
        (v as pc.u_2).collect(pc.s_2(ref, collector, f as f1.q_2.c))
    }
}
