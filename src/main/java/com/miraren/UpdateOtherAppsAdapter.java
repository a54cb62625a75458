/*
 * RecyclerView adapter over the apps list. getItemViewType returns each item's type, and
 * onCreateViewHolder builds a header or an app row for it. Each app row shares the adapter's
 * feedActionListener and handles its own update-button clicks. A click passes the row's adapter
 * position to onViewLongClick, which finishes the activity and opens the app's store page by
 * package name. apps and activity are plain fields that must be set before the list is shown and
 * clicked.
 */
package com.miraren;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

import app.model.InstalledAppInfo;
import app.model.TypedItem;

/**
 * Lists TypedItem entries whose type picks the row: 0 for a section header holding a String, 1
 * for an app row holding an InstalledAppInfo.
 */
public final class UpdateOtherAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * A null entry is reported as type 0; binding it throws inside the header try, and the error is
   * logged.
   */
  public ArrayList<TypedItem> apps;
  /**
   * Finished, and used to start the store intent, when an app row's button is clicked.
   */
  public UpdateOtherAppsActivity activity;

  /**
   * View types must match TypedItem.type; any other type is reported and no holder is created.
   */
  @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    RecyclerView.ViewHolder viewHolder = null;
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    switch (type) {
      case 0:
        viewHolder = new HeaderViewHolder(layoutInflater.inflate(R.layout.item_header_update_other_apps, parent, false));
        final HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
        headerViewHolder.sectionText = (TextView) headerViewHolder.itemView.findViewById(R.id.section_text);
        break;
      case 1:
        viewHolder = new ItemViewHolder(layoutInflater.inflate(R.layout.item_update_other_apps, parent, false));
        final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // Every app row gets this same listener, so all clicks reach one handler that looks the
        // item up by position.
        itemViewHolder.listener = (feedActionListener);
        itemViewHolder.appName = (TextView) itemViewHolder.itemView.findViewById(R.id.tv_app);
        itemViewHolder.appIcon = (ImageView) itemViewHolder.itemView.findViewById(R.id.img_app);
        itemViewHolder.updateButton = (Button) itemViewHolder.itemView.findViewById(R.id.btn_update_app);
        // The holder is its own click listener, so a click can be turned into its current adapter
        // position.
        itemViewHolder.updateButton.setOnClickListener(itemViewHolder);
        break;
      default:
        // An unknown type throws a RuntimeException that names the type; no holder is returned.
        throw new RuntimeException(new StringBuilder().append("there is no type that matches the type ").append(type).append(" + make sure your using types correctly").toString());
    }
    return viewHolder;
  }

  @Override public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    ArrayList<TypedItem> specs = this.apps;
    if (viewHolder instanceof HeaderViewHolder) {
      try {
        final TextView sectionText = ((HeaderViewHolder) viewHolder).sectionText;
        // A header value that is not a String throws ClassCastException, which is caught and
        // logged, leaving the recycled text unchanged.
        final String section = (String) specs.get(position).value;
        sectionText.setText(CTLangManager.getInstance().translate(section));
        AppUtils.applyAppFont(sectionText);
      } catch (Exception e) {
        ActivityLogger.logErrorReport("UpdateOtherAppsAdapter onBindVHHeader error :", (Throwable) e, true);
      }
    } else if (viewHolder instanceof ItemViewHolder) {
      try {
        final TextView appName = ((ItemViewHolder) viewHolder).appName;
        final TextView updateButton = ((ItemViewHolder) viewHolder).updateButton;
        TypedItem appInfo = specs.get(position);
        Object item = appInfo.value;
        // A type-1 item whose value is not InstalledAppInfo binds nothing, so a recycled row keeps
        // its previous name, icon and label.
        if (item instanceof InstalledAppInfo) {
          appName.setText(((InstalledAppInfo) item).getName());
          ((ItemViewHolder) viewHolder).appIcon.setImageDrawable(((InstalledAppInfo) appInfo.value).getIcon());
          updateButton.setText(CTLangManager.getInstance().translate("UPDATE"));
          AppUtils.applyAppFont(updateButton);
        }
      } catch (Exception e) {
        ActivityLogger.logErrorReport("UpdateOtherAppsAdapter onBindVHItem error :", e, true);
      }
    }
  }

  @Override public final int getItemCount() {
    return apps.size();
  }

  @Override public final int getItemViewType(int position) {
    TypedItem typedValue2 = this.apps.get(position);
    // A null entry is treated as a header.
    return typedValue2 != null ? typedValue2.type : 0;
  }

  /**
   * Only onViewLongClick does anything; every other callback throws kotlin.NotImplementedError if
   * it is called.
   */
  private final FeedActionListener feedActionListener = new FeedActionListener() {
    @Override public final void onResult(int id, Object item) {
      throw new kotlin.NotImplementedError();
    }

    @Override public final void onViewAction(View view, int position, String action) {
      throw new kotlin.NotImplementedError();
    }

    @Override public final void onViewLongClick(View view, int position) {
      Object item = apps.get(position).value;
      if ((item instanceof InstalledAppInfo)) {
        UpdateOtherAppsActivity activity = UpdateOtherAppsAdapter.this.activity;
        String pkg = ((InstalledAppInfo) item).getPkg();
        // finish() runs before either startActivity, so the screen closes whether or not a store
        // page opens.
        activity.finish();
        try {
          activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("market://details?id=").append(pkg).toString())));
        } catch (ActivityNotFoundException exception) {
          activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("https://play.google.com/store/apps/details?id=").append(pkg).toString())));
        }
      }
    }

    @Override public final void onFeedPosted(String text, String url, String middleImageURL, String thumbImageURL, String eventDate) {
      throw new kotlin.NotImplementedError();
    }

    @Override public final void onListLoaded(int type, ArrayList dataList) {
      throw new kotlin.NotImplementedError();
    }

    @Override public final void onEventRecorded(String category, String subCategory, String event, String eventCaptured) {
      throw new kotlin.NotImplementedError();
    }

    @Override public final void onReqGetBasicFeedProfile(long profileId, long startStatusID, int type) {
      throw new kotlin.NotImplementedError();
    }
  };

  public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView sectionText;

    public HeaderViewHolder(View v) {
      super(v);
    }
  }

  public static final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView appName;
    public ImageView appIcon;
    public Button updateButton;
    public FeedActionListener listener;

    @Override public final void onClick(View v) {
      int position = getAdapterPosition();
      // getAdapterPosition gives -1 when the holder is no longer bound to a position, for example
      // while its row is being removed; such clicks are dropped.
      if (listener != null && position != -1) {
        listener.onViewLongClick(v, position);
      }
    }

    public ItemViewHolder(View v) {
      super(v);
    }
  }
}
