/*
 * Shows the linked accounts as radio rows and turns a tap into view-model state. Each bind fills
 * the row and gives the row and its radio button one shared listener. That listener writes the
 * holder's current adapter position into selectedAccountPosition, then fires a one-shot
 * accountSelectionEvent. The radio's checked state is recomputed from selectedPosition at every
 * bind.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.ExistingAccount
import auth.viewmodel.LoginViewModel
import com.miraren.R
import com.miraren.auth.OneShotValue
import com.miraren.translation.CTLangManager

/**
 * Rows of the existing-accounts sheet: one per account, then a last "New user" row (position
 * itemList.size). A tap posts the position to the view model; AccountSelectionCallback then moves
 * selectedPosition.
 */
class AccountsAdapter(val itemList: List<ExistingAccount>, private val viewModel: LoginViewModel) :
    RecyclerView.Adapter<AccountsAdapter.AccountViewHolder>() {

    /**
     * -1 matches no row, so no radio is checked until selectedPosition is set.
     */
    var selectedPosition = -1

    class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: RadioButton = view.findViewById(R.id.radioAccount)
        val community: TextView = view.findViewById(R.id.txtCommunityName)
        val phone: TextView = view.findViewById(R.id.txtAccountPhone)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_existing_account, parent, false)
        return AccountViewHolder(view)
    }

    /**
     * One more than the accounts for the trailing New User row, so an empty list still gives a
     * count of 1.
     */
    override fun getItemCount(): Int = itemList.size + 1

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        if (position < itemList.size) {
            val account = itemList[position]
            // Any language other than ENG prefers the native community name, falling back to
            // communityName when that is null.
            val isNative = CTLangManager.getInstance().getLanguage() != "ENG"
            holder.community.text = if (isNative && account.communityNameNative != null) account.communityNameNative else account.communityName
            holder.phone.text = account.countryCode + " " + account.cellPhone
            // Rows are recycled, so an account row must show the phone again after a New User row
            // hid it.
            holder.phone.visibility = View.VISIBLE
        } else {
            holder.community.text = CTLangManager.getInstance().translate("New User")
            holder.phone.visibility = View.GONE
        }
        holder.radio.isChecked = position == selectedPosition
        val select = View.OnClickListener {
            // Read at tap time, not the bound position, so it stays right after rows move; with 3
            // accounts a New User tap posts 3.
            viewModel.selectedAccountPosition.value = holder.bindingAdapterPosition
            // The position is written first, so a handler of this event reads the tapped row.
            viewModel.accountSelectionEvent.value = OneShotValue(Unit, null)
        }
        holder.itemView.setOnClickListener(select)
        holder.radio.setOnClickListener(select)
    }
}
