/*
 * Makes a range of a SpannableString clickable. On a tap, the range text is normalized and then
 * opened as a web link if it matches the given pattern, else as an email draft, else as a phone
 * dial, and ignored if none match. The range is drawn underlined in the link color.
 */
package app.auth.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import com.miraren.R;

import java.util.regex.Pattern;

import app.binding.ContactRequestDetailBinding;
import com.miraren.AppConstants;

public final class LinkClickableSpan extends ClickableSpan {
   public final SpannableString text;
   public final int start;
   public final int end;
   public final Pattern pattern;
   public final RegRequestFragment fragment;

   public LinkClickableSpan(SpannableString text, int start, int end, Pattern pattern, RegRequestFragment fragment) {
      this.text = text;
      this.start = start;
      this.end = end;
      this.pattern = pattern;
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // start and end index the text given at construction; subSequence throws if they fall
      // outside it.
      String url = AppConstants.normalize(this.text.subSequence(this.start, this.end).toString()).toString();
      // The caller's pattern is checked first, so text matching both it and the email pattern
      // opens as a link. Any exception from startActivity, such as no app to handle the intent, is
      // swallowed, and the tap does nothing.
      if (this.pattern.matcher(url).matches()) {
         try {
            view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
         } catch (Exception e) {
         }
      } else if (Patterns.EMAIL_ADDRESS.matcher(url).matches()) {
         try {
            Uri uri = Uri.fromParts("mailto", url, null);
            view.getContext().startActivity(new Intent("android.intent.action.SENDTO", uri));
         } catch (Exception e) {
         }
      } else if (Patterns.PHONE.matcher(url).matches()) {
         try {
            // The matched text is prefixed with tel: as is; for example, 555 1234 becomes tel:555
            // 1234.
            view.getContext().startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + url)));
         } catch (Exception e) {
         }
      }

   }

   @Override
   public void updateDrawState(TextPaint paint) {
      super.updateDrawState(paint);
      paint.setUnderlineText(true);
      ContactRequestDetailBinding binding = this.fragment.binding;
      // The color is read through the action label's context, so the fragment's binding must still
      // be set whenever the span is drawn.
      paint.setColor(binding.actionLabelText.getContext().getResources().getColor(R.color.link));
   }
}
