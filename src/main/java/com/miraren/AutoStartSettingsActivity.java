/*
 * Shows a dialog-like screen that lists settings the user is asked to turn on, then closes when
 * the button is pressed. The list comes in as a JSON array of strings in the "SettingsItems"
 * extra, is parsed with Gson, and is shown one item per line under a translated title, next to an
 * animated help image loaded with Glide. A missing extras bundle or a failure while reading the
 * intent closes the screen. A failure while building the views is only logged, and the screen
 * stays open.
 */
package com.miraren;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AutoStartSettingsActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Stays null when the extra is missing or empty, and then the options text is left unset.
     */
    public ArrayList<String> arrSettingsItems;

    @Override
    public void onClick(View view) {
        // Only the continue button registers this listener, so any other view id is ignored.
        if (view.getId() == R.id.btn_continue) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_auto_start_settings);
        try {
            WindowInsetsHelper.applyInsets(findViewById(R.id.layout_inbox));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName().concat(" applyWindowInsets error:"), e, true);
        }
        EdgeToEdgeHelper.apply(this);
        // Touches outside the window do not close it, so the button is the way out.
        setFinishOnTouchOutside(false);
        String string = "";
        try {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
                return;
            }
            // The empty default lets the length check below skip parsing when the key is absent.
            string = extras.getString("SettingsItems", "");
            if (string.length() > 0) {
                // A malformed string throws JsonSyntaxException here, outside the inner try, so it
                // reaches the outer handler, which logs the raw text and finishes.
                this.arrSettingsItems = (ArrayList) new Gson().fromJson(string, new TypeToken<List<String>>() {
                }.getType());
            }
            try {
                TextView titleView = (TextView) findViewById(R.id.tv_title);
                TextView optionsView = (TextView) findViewById(R.id.tv_options);
                titleView.setText(CTLangManager.getInstance().translate("Please Turn On following options") + " : ");
                AppUtils.applyAppFont(titleView);
                StringBuilder builder = new StringBuilder();
                if (this.arrSettingsItems != null) {
                    // For ["Autostart","Battery"] the builder holds "Autostart\nBattery\n", and
                    // trim drops the final newline.
                    for (int i = 0; i < this.arrSettingsItems.size(); i++) {
                        builder.append(this.arrSettingsItems.get(i));
                        builder.append("\n");
                    }
                    optionsView.setText(builder.toString().trim());
                }
                ImageView imageView = (ImageView) findViewById(R.id.iv_help);
                // A failed image load is caught here, so the title, options and button are still
                // set up.
                try {
                    // The raw resource is loaded as a GIF without disk caching.
                    com.bumptech.glide.RequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> requestBuilder = com.bumptech.glide.Glide.with(this)
                            .asGif();
                    ((com.bumptech.glide.RequestBuilder) requestBuilder.load(R.raw.on_off)
                            .listener(new app.feed.GlideImageListener()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).into(imageView);
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("AutoStartSettingsActivity setImageToImageView error :", e, true);
                }
                Button button = (Button) findViewById(R.id.btn_continue);
                button.setText(CTLangManager.getInstance().translate("GOT IT"));
                AppUtils.applyAppFont(button);
                button.setOnClickListener(this);
                return;
            } catch (Exception e) {
                ActivityLogger.logErrorReport("AutoStartSettingsActivity initViews error :", e, true);
                return;
            }
        } catch (JsonSyntaxException e) {
            ActivityLogger.logErrorReport("AutoStartSettingsActivity processIncomingIntent error :\nInvalid JSON content: " + string, e, true);
            finish();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("AutoStartSettingsActivity processIncomingIntent error :", e, true);
            finish();
        }
    }
}
