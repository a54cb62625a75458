package app.feed2;

import android.content.Context;

import com.miraren.AppUtils;

/**
 * Share callback from ShareSuvicharTask. Dismisses the progress, clears the share path when the result
 * is false, then shares.
 */
public final class ShareCallback implements com.miraren.ResultCallback {
    public final ShareSuvicharTask owner;
    public final Context context;

    public ShareCallback(ShareSuvicharTask owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResult(Object result) {
        // The progress is dismissed first, whatever the result.
        owner.dismissProgress();

        // Only an explicit Boolean false counts as failure. Null or any other type keeps the share
        // path.
        boolean failed = (result instanceof Boolean) && !(Boolean) result;
        // The cleared path is still passed to shareContent, so the share goes ahead with the
        // message.
        if (failed) owner.sharePath = "";

        String title = AppUtils.getAppName(context) + " Suvichar";
        app.share.ShareHelper share = new app.share.ShareHelper(context, title, owner.message, "Share message");
        share.targetPackage = owner.packageName;
        share.shareContent(owner.sharePath);
    }
}
