package app.user;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ButtonCardBaseBinding;
import com.miraren.AppUtils;
import com.miraren.CTNavigation;
import com.miraren.translation.CTLangManager;

/**
 * The card shown instead of member-only rows to a visitor who is not an active member. Its button
 * opens the non-active-user dialog, which leads to login, registration or the registration request
 * as the visitor's state requires.
 */
public final class NonActiveUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ButtonCardBaseBinding binding;

    public NonActiveUserViewHolder(ButtonCardBaseBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind() {
        CTLangManager lm = CTLangManager.getInstance();
        binding.txtMsg.setText(lm.translate("Only active members can see this. Please continue to login or register."));
        AppUtils.applyAppFont(binding.txtMsg);
        binding.btnAction.setText(lm.translate("Continue"));
        AppUtils.applyAppFont(binding.btnAction);
        binding.btnAction.setOnClickListener(this);
        binding.cardParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = itemView.getContext();
        CTNavigation.showNonActiveUserDialog(context);
    }
}
