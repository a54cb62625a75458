/*
 * ProfileListViewHolder is a row holder for a profile list. Taps on the picture or name go to the
 * ChatController's onViewLongClick together with the row position. ProfileObserver wraps a
 * function as a LiveData Observer with function-based equality, so equal functions are treated as
 * the same observer. The binding must be non-null, because the constructor and init dereference it
 * with !!.
 */
package app.chat.ui

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.binding.UserItemBindingBase
import app.chat.view.ChatController
import app.data.Resource
import app.viewmodel.ProfileListViewModel
import com.miraren.chat.ui.ProfileListDialogActivity
import kotlin.jvm.internal.FunctionAdapter

class ProfileListViewHolder(
    private val viewModel: ProfileListViewModel,
    val viewDataBinding: UserItemBindingBase?,
    val mItemClickListener: ChatController?
) : RecyclerView.ViewHolder(viewDataBinding!!.root),
    View.OnClickListener {

    var liveResult: LiveData<Resource<Any>?>? = null
    var dialogActivity: ProfileListDialogActivity? = null

    class ProfileObserver(private val function: (Any?) -> Unit ) : Observer<Any?>,
        FunctionAdapter {
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }
        override fun getFunctionDelegate(): Function<*> = function
        override fun equals(other: Any?): Boolean {
            val thatObserver = (other as? Observer<*>)
            val thatFunction = (other as? FunctionAdapter)?.getFunctionDelegate()
            // It matches any Observer that is also a FunctionAdapter with an equal delegate.
            return (thatObserver != null && thatFunction != null && function == thatFunction)
        }
        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    init {
        viewDataBinding!!.displayPicImg.setClickable(true)
        viewDataBinding!!.displayPicImg.setOnClickListener(this)
        viewDataBinding!!.displayNameTv.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val position = adapterPosition
        mItemClickListener?.let {
            // A tap is dropped when there is no controller, or when the row is unbound and its
            // position is -1.
            if( position != -1 ) {
                it.onViewLongClick(view, position)
            }
        }
    }
}
