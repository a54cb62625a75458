/*
 * Dialog callback whose confirm action opens the login stepper with 1, the context of the holder's
 * item view, null and the stored value.
 */
package app.feed2;

import app.dialog.AlertDialogHelper;
import com.miraren.CTNavigation;

public final class ContactActionListener implements AlertDialogHelper.DialogListener {
  public final ScrollBannerIdAdapter.BannerIdViewHolder holder;
  public final String value;

  public ContactActionListener(final ScrollBannerIdAdapter.BannerIdViewHolder holder, final String value) {
    this.holder = holder;
    this.value  = value;
  }

  @Override
  public void onConfirm() {
    CTNavigation.openLoginStepper(1, this.holder.itemView.getContext(), null, this.value);
  }

  /**
   * Dismissing or cancelling the dialog changes nothing.
   */
  @Override
  public void onDismiss() {
  }

  @Override
  public void onCancelClicked() {
  }
}
