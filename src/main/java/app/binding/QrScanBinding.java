/*
 * Exposes the views of the photo upload info layout: a continue button, a shaped image, a scroll
 * container and a title text. inflate passes the caller's parent and attach flag straight to
 * inflateInternal, together with R.layout.photo_upload_info and no binding component.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.miraren.R;
import android.view.View;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class QrScanBinding extends ViewDataBinding {

  public static final int NONE;

  public final MaterialButton btnContinue;

  public final ShapeableImageView qrImage;

  public final ScrollView scrollContent;

  public final MaterialTextView titleText;

  static {
    NONE = 0;
  }

  public QrScanBinding(DataBindingComponent _bindingComponent, View _root,
      MaterialButton btnContinue, ShapeableImageView qrImage, ScrollView scrollContent,
      MaterialTextView titleText) {
    super(_bindingComponent, _root, 0);
    this.btnContinue = btnContinue;
    this.qrImage = qrImage;
    this.scrollContent = scrollContent;
    this.titleText = titleText;
  }

  public static QrScanBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters, and a null root supplies neither.
    return inflateInternal(inflater, R.layout.photo_upload_info, root, attachToRoot, null);
  }
}
