/*
 * Exposes the storage settings screen as typed fields: a toolbar and its title, name and size
 * texts for external storage and for cache, a submit button for each, and rows with titles and
 * buttons for syncing and cleaning local preferences. A subclass supplies all fourteen views
 * through the constructor, which stores them in final fields and registers the root with no
 * observable fields.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class StorageSettingsBinding extends ViewDataBinding {

  /**
   * Because it is set in a static block, this is not a compile-time constant and is read from the
   * class at run time.
   */
  public static final int NONE;

  public final Button cleanPrefButton;

  public final Button submitCacheButton;

  public final Button submitExtButton;

  public final Button syncPrefButton;

  public final LinearLayout cleanPrefLayout;

  public final LinearLayout cacheLayout;

  public final TextView toolbarTitle;

  public final MaterialToolbar toolbar;

  public final TextView cleanPrefTitle;

  public final TextView syncTitle;

  public final TextView cacheName;

  public final TextView extName;

  public final TextView cacheSize;

  public final TextView extSize;

  static {
    NONE = 0;
  }

  public StorageSettingsBinding(DataBindingComponent _bindingComponent, View _root,
      Button cleanPrefButton, Button submitCacheButton, Button submitExtButton,
      Button syncPrefButton, LinearLayout cleanPrefLayout, LinearLayout cacheLayout,
      TextView toolbarTitle, MaterialToolbar toolbar, TextView cleanPrefTitle, TextView syncTitle,
      TextView cacheName, TextView extName, TextView cacheSize, TextView extSize) {
    // The 0 is the number of observable fields this binding listens to.
    super(_bindingComponent, _root, 0);
    this.cleanPrefButton = cleanPrefButton;
    this.submitCacheButton = submitCacheButton;
    this.submitExtButton = submitExtButton;
    this.syncPrefButton = syncPrefButton;
    this.cleanPrefLayout = cleanPrefLayout;
    this.cacheLayout = cacheLayout;
    this.toolbarTitle = toolbarTitle;
    this.toolbar = toolbar;
    this.cleanPrefTitle = cleanPrefTitle;
    this.syncTitle = syncTitle;
    this.cacheName = cacheName;
    this.extName = extName;
    this.cacheSize = cacheSize;
    this.extSize = extSize;
  }

}
