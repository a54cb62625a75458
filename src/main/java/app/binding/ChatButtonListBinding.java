/*
 * Holds a send button and a chat RecyclerView from one layout as final fields. The constructor
 * registers the root with ViewDataBinding and declares no observable fields.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class ChatButtonListBinding extends ViewDataBinding {

  public static final int NONE;

  public final MaterialButton sendButton;

  public final RecyclerView chatRecycler;

  static {
    NONE = 0;
  }

  public ChatButtonListBinding(DataBindingComponent _bindingComponent, View _root,
      MaterialButton sendButton, RecyclerView chatRecycler) {
    super(_bindingComponent, _root, 0);
    this.sendButton = sendButton;
    this.chatRecycler = chatRecycler;
  }

}
