/*
 * Collects the texts and images for one notification and picks between two text styles. The
 * constructor checks whether the current language's font can render a sample, and that flag steers
 * every bind and format method. The regional path uses the native text fields, remaps glyphs for
 * Hindi and Marathi and enlarges text by 1.2; the plain path uses the title and url fields
 * unchanged. Images come from the Volley cache, and only the big picture falls back to a blocking
 * network fetch. Callers run a bind or fill method, then read title, text, lines or readLabel.
 */
package com.miraren.preference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.miraren.BitmapUtils;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.auth.AutofillCompat;
import com.miraren.translation.CTLangManager;
import app.network.ImageRequest;
import app.network.VolleyManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class NotificationContent {

    public final Context context;
    /**
     * Fixed at construction; a later language change does not affect this instance.
     */
    public final boolean useRegionalLanguage;

    public CharSequence   title;
    public CharSequence   text;
    public CharSequence   readLabel;
    /**
     * Null until fillLines runs.
     */
    public ArrayList<CharSequence> lines;

    public String imageUrl;

    /**
     * Null until loadBigPicture runs, and set back to null when that load fails.
     */
    public Bitmap bigPicture = null;
    /**
     * Memo for loadLargeIcon; once set, it is returned as is.
     */
    public Bitmap largeIcon;
    public androidx.core.app.NotificationCompat.Style style;

    public NotificationContent(Context context) {
        this.context = context;

        title = "";
        text = "";
        largeIcon = null;
        imageUrl = "";

        // sample text in the language's script, used to check that a font can render it
        String appName = AppUtils.getAppName(VVPollApp.instance.getApplicationContext());
        // Languages other than these three test the font with the app name itself.
        switch (CTLangManager.getInstance().getLanguage().toUpperCase()){
            case "HIN":
            case "MAR":
                appName = "नमूना";
                break;
            case "GUJ":
                appName = "નમૂનો";
                break;
        }

        useRegionalLanguage = CTLangManager.getInstance().hasFontFor(appName);
        readLabel = "";
    }

    //----------Line Related ----------------------------------
    public static String formatLine(CTPrefManager.NotificationItem LM, boolean useRegionalLanguage) {
        // The regional path joins LM.text with LM.imageUrl prefixed by a colon, using
        // concatStrings; the plain path appends LM.url to LM.title the same way. Example: title
        // "News" and url "abc" give "News:abc", and an empty or null url gives "News".
        String retString = "";

        if(useRegionalLanguage){
            String text = LM.text;
            String url  = LM.imageUrl;
            if (url != null && url.length() > 0) {
                url = ":" + LM.imageUrl;
            } else
                url = "";

            if(isIndicLanguage()){
                text = CTLangManager.getInstance().remapGlyphs(text);

                // Only a non-empty suffix is remapped, so an empty url stays empty.
                if(url.length()>0)
                    url = CTLangManager.getInstance().remapGlyphs(url);
            }
            retString = AutofillCompat.concatStrings(text, url);

        } else {
            String title = LM.title;
            String url = LM.url;
            if (url != null && url.length() > 0)
                url = ":" + LM.url;
            else
                url = "";

            retString = title + url;
        }

        return retString;
    }

    /**
     * Enlarges the whole string by 1.2; on any exception it logs and returns null, and each caller
     * then falls back to the unstyled string.
     */
    public static SpannableString toLargeSpan(String orgString) {
        try {
            SpannableString spanString = new SpannableString(orgString);
            spanString.setSpan(new RelativeSizeSpan(1.2f), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //size >1 for larger.
            return spanString;
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
            return null;
        }
    }

    public static boolean isIndicLanguage() {
        // Gujarati is not in this set, so it gets the regional style without glyph remapping.
        return CTLangManager.getInstance().getLanguage().equalsIgnoreCase("HIN") ||
                CTLangManager.getInstance().getLanguage().equalsIgnoreCase("MAR");
    }

    /**
     * Translates digit by digit, so 42 becomes translate("4") followed by translate("2"); a minus
     * sign also goes through translate.
     */
    public static String localizeNumber(int num) {
        StringBuilder buffer = new StringBuilder();
        String val = Integer.toString(num); //Non-translated number

        for(int index = 0; index< val.length(); index++) {
            String oneDigit = String.valueOf(val.charAt(index)); //Non-translated value
            oneDigit = CTLangManager.getInstance().translate(oneDigit);
            buffer.append(oneDigit); //Translated character appended
        }

        return buffer.toString();
    }


    //--------- Load Bitmaps ------------------------------------------------
    public Bitmap loadLargeIcon(int w, int h) {
        // Reads only the Volley cache, never the network. Without a usable cached entry the
        // launcher icon is used, or the kdovp variant when that app is enabled. w and h matter
        // only on the first call.
        if (largeIcon == null) {
            Bitmap cachedIcon = null;
            try {
                if (imageUrl.length() > 0) {
                    Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(imageUrl); //get cached image
                    if(entry != null)
                        cachedIcon = BitmapUtils.decodeSampledBitmap(w, h, entry.data);
                }
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }

            if(cachedIcon == null) {
                int lBitmapDrawable = R.drawable.ic_launcher;
                if (AppUtils.isKdovpAppEnabled(context))
                    lBitmapDrawable = R.drawable.ic_launcher_kdovp;

                cachedIcon = BitmapFactory.decodeResource(context.getResources(), lBitmapDrawable);
            }

            largeIcon = cachedIcon;
        }

        return largeIcon;
    }

    public CharSequence getTitle() {
        // A null or empty title is replaced by the app name.
        if(title == null || title.length()==0)
            return AppUtils.getAppName(context);
        else
            return title;
    }

    public void loadBigPicture(String imagePath) {
        Bitmap cachedIcon = null;
        try {
            if (imagePath != null && imagePath.length() > 0) {
                Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(imagePath); //get cached image
                // A cached entry is decoded sampled to 512 by 256; a downloaded bitmap is used at
                // whatever size ImageRequest returns.
                if(entry != null) {
                    cachedIcon = BitmapUtils.decodeSampledBitmap(512, 256, entry.data);
                } else {
                    ArrayList<String> resourceUrls = new ArrayList<>();
                    String tag = (NotificationContent.class.getSimpleName() + " Request Notification BigStyle Image ");

                    RequestFuture<Bitmap> future = RequestFuture.newFuture();

                    ImageRequest imageRequest = new ImageRequest(imagePath, future, future);

                    // Caching the response lets a later call, or loadLargeIcon with the same URL,
                    // find it without a download.
                    imageRequest.setShouldCache(true);
                    imageRequest.priority = Request.Priority.LOW;
                    VolleyManager.getInstance().addToRequestQueue(imageRequest, tag);

                    try {
                        // Blocks the calling thread for up to 60 seconds while waiting for the
                        // response.
                        cachedIcon = future.get(60, TimeUnit.SECONDS);
                    } catch (InterruptedException | ExecutionException | TimeoutException e1) {
                        // no big picture when the download fails or times out
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }

        // Assigned even when null, so a failed load clears any earlier picture.
        bigPicture = cachedIcon;
    }

    //----------- Bind Components ------------------------------------------

    public void bindMessage(CTPrefManager.NotificationItem LM) {
        if(useRegionalLanguage) {
            if(isIndicLanguage()){
                // Writes the remapped text back into LM.imageUrl, so the caller's item changes
                // too.
                LM.imageUrl =CTLangManager.getInstance().remapGlyphs(LM.imageUrl);
            }

            // In the regional path imageUrl becomes the body text and text becomes the title.
            SpannableString subText = toLargeSpan(LM.imageUrl);
            text = (subText != null) ? subText : LM.imageUrl;

            SpannableString cTitle = toLargeSpan(LM.text);
            title = (cTitle != null) ? cTitle : LM.text;
        } else {
            // The plain path uses title and url as given, without enlarging.
            title = LM.title; text = LM.url;
        }
    }

    public void bindBigText(String aTitle, String bigText) {
        // Keeps the unstyled body text as the fallback in case toLargeSpan fails.
        CharSequence remapGlyphsStr = bigText;
        if(useRegionalLanguage) { //get large value string
            if(isIndicLanguage()) {
                bigText = CTLangManager.getInstance().remapGlyphs(bigText); //remapGlyphs before doing large
                remapGlyphsStr = bigText;
            }

            SpannableString subText = toLargeSpan(bigText);
            text = (subText != null) ? subText : remapGlyphsStr;

            // The regional path replaces the passed title with the translated app name.
            aTitle = CTLangManager.getInstance().translate(AppUtils.getAppName(context));

            subText = toLargeSpan(aTitle);
            title = (subText != null) ? subText : aTitle;
        } else {
            // The plain path puts aTitle into text, leaves title as it was and does not use
            // bigText.
            text = aTitle;
        }
    }

    /**
     * The regional path runs only when NativeType is non-empty. It writes the remapped NativeType
     * back into message.
     */
    public void bindChannelMessage(ChannelMessage message) {
        if(useRegionalLanguage  && !message.NativeType.isEmpty()) {

            if(isIndicLanguage()){
                message.NativeType =CTLangManager.getInstance().remapGlyphs(message.NativeType);
            }

            SpannableString subText = toLargeSpan(message.NativeType);
            text = (subText != null) ? subText : message.NativeType;
            subText = toLargeSpan(message.NativeTitle);
            title = (subText != null) ? subText : message.NativeTitle;
        } else {
            // When the language is not regional or NativeType is empty, Title and Type are used
            // unchanged.
            title = message.Title; text = message.Type;
        }
    }

    //------------- Multiple info message fill -----------------
    public void fillLines(ArrayList<CTPrefManager.NotificationItem> LMList){
        // Only the newest seven items are kept: with 10 items skipSize is 3 and indexes 3 to 9 are
        // formatted; an empty list gives an empty lines list.
        lines = new ArrayList<>();

        int skipSize = 0;
        if(LMList.size()>7)
            skipSize = LMList.size()-7;

        if(useRegionalLanguage) {
            for(int i=skipSize; i<LMList.size(); i++)
                lines.add(formatLine(LMList.get(i), true));
        } else
            for(int i=skipSize; i<LMList.size(); i++)
                lines.add(formatLine(LMList.get(i), false));
    }

    //---------------------mark as read -----------------------
    public void setReadLabel() {
        // The regional path translates and enlarges the label, falling back to the plain
        // translation if enlarging fails; the plain path uses the fixed English text.
        if(useRegionalLanguage) {
            SpannableString largeStr = toLargeSpan(CTLangManager.getInstance().translate("Read Messages"));
            readLabel = (largeStr != null) ? largeStr : CTLangManager.getInstance().translate("Read Messages");
        } else
            readLabel = "Read Messages";
    }
}
