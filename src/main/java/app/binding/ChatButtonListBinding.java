package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class ChatButtonListBinding extends c1.e_2 {

  public static final int NONE;

  public final MaterialButton sendButton;

  public final RecyclerView chatRecycler;

  static {
    // A static-block assignment keeps NONE from being inlined as a compile-time constant.
    NONE = 0;
  }

  public ChatButtonListBinding(c1.c_2 _bindingComponent, View _root,
      MaterialButton sendButton, RecyclerView chatRecycler) {
    super(_root, 0, _bindingComponent);
    this.sendButton = sendButton;
    this.chatRecycler = chatRecycler;
  }

}
