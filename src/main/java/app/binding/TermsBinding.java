package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class TermsBinding extends c1.e_2 {

  public static final int NONE;

  public final RelativeLayout layoutRoot;

  public final TextView termsText;

  static {
    // Because NONE is set in a static block, it is not a compile-time constant that callers could
    // inline.
    NONE = 0;
  }

  public TermsBinding(c1.c_2 _bindingComponent, View _root,
      RelativeLayout layoutRoot, TextView termsText) {
    super(_root, 0, _bindingComponent);
    this.layoutRoot = layoutRoot;
    this.termsText = termsText;
  }

}
