/*
 * Shows one game that arrives as JSON in the intent extra "game", with a banner image, a title and
 * buttons to open the game or the message inbox. onCreate parses the extra into a StreamInfo, sets
 * this activity as the click listener for the views, and then fills the views from the parsed
 * game; onClick later reads that same game field. When the intent has no extras, or reading them
 * throws, a toast is shown and the activity finishes before any view is set up.
 */
package com.miraren.play;

import androidx.appcompat.app.AppCompatActivity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.play.ui.ImageLoadCallback;
import app.play.ui.StreamInfo;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.network.ImageLoader;

import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.UriCommandHandler;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LiveGamesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Parsed from the intent in onCreate. It stays null when the "game" extra is missing or empty,
     * and then clicks on the game views do nothing.
     */
    public StreamInfo game;
    public ImageView bannerImage;
    public TextView orLabel;
    public TextView titleView;
    public Button openGameButton;
    public Button inboxButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The open button, the title and the banner share one action. The link to open is
            // taken from game.title.
            case R.id.btn_open_game:
            case R.id.tv_title:
            case R.id.banner_image:
                try {
                    if(game != null) {
                        String url = game.title;
                        // The handler is given ".html" as its allowed URL fragment before
                        // handleCommand runs. When it reports the command privateurl, the URL it
                        // resolved replaces the raw link.
                        UriCommandHandler handler = new UriCommandHandler(this, url);
                        handler.allowedUrlFragment = ".html";
                        handler.handleCommand();
                        if (handler.command.equalsIgnoreCase("privateurl")) {
                            url = handler.url;
                        }

                        String refSource = "game_click";
                        // The query parameters are reused when they already come back as a HashMap
                        // and are copied into a new one otherwise, so that pCW can be added. The
                        // web view then gets the link with its query stripped, plus these
                        // parameters.
                        Map cparams = AppUtils.parseQueryParams(Uri.parse(url));
                        HashMap<String, String> params;
                        if (cparams instanceof HashMap) {
                            params = (HashMap<String, String>) cparams;
                        } else {
                            params = new HashMap<String, String>(cparams);
                        }
                        // Sends the game's durationMs as text; for example, 90000 becomes "90000".
                        params.put("pCW", String.valueOf(game.durationMs));
                        CTNavigation.openWebView(this, "", AppUtils.stripQuery(url), params, false, refSource, 0L, true);
                    }
                }catch (Exception e){
                    // A failure while resolving or opening the link is reported, not rethrown, so
                    // the click simply has no visible effect.
                    ActivityLogger.logErrorReport("LiveGamesActivity openGame error :", e, true);
                }
            break;
            case R.id.btn_inbox:
                // Opens the message feed through the clear-top variant, passing 2 and the source
                // tag game_inbox_button.
                CTNavigation.openMessageFeedClearTop(this, 2, "game_inbox_button");
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_games);
        try {
            // A failure to apply window insets is only logged, so the screen still loads.
            WindowInsetsHelper.apply(findViewById(R.id.ScrlView));
        }catch (Exception e){
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }
        EdgeToEdgeHelper.enable(this);

        // the screen is closed when the intent carries no extras or they cannot be read
        boolean intentProcessed = false;
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String gameJson = extras.getString("game", "");
                if (gameJson.length() > 0) {
                    // Malformed JSON makes Gson throw here, which skips the flag below and closes
                    // the screen.
                    game = new Gson().fromJson(gameJson, StreamInfo.class);
                }
                // This is set as soon as extras exist, even when the game extra is empty. Only
                // null extras or a throw while parsing leave it false.
                intentProcessed = true;
            }
        }catch (Exception exception) {
            ActivityLogger.logErrorReport("LiveGamesActivity processIncomingIntent error :", exception, true);
        }
        if (!intentProcessed) {
            AppUtils.showToast(this, "Load Game Error", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        try{
                bannerImage = (ImageView) findViewById(R.id.banner_image);
                // The banner and the title are made clickable so that they reach onClick in the
                // same way as the open button.
                bannerImage.setClickable(true);
                bannerImage.setOnClickListener(this);
                titleView = (TextView) findViewById(R.id.tv_title);
                titleView.setClickable(true);
                titleView.setOnClickListener(this);
            orLabel = (TextView) findViewById(R.id.tv_or);
                openGameButton = (Button) findViewById(R.id.btn_open_game);
                openGameButton.setOnClickListener(this);
                // Button labels go through the translator before the app font is applied.
                openGameButton.setText(CTLangManager.getInstance().translate("Open Housie Game"));
                AppUtils.applyAppFont(openGameButton);
                inboxButton = (Button) findViewById(R.id.btn_inbox);
                inboxButton.setOnClickListener(this);
                inboxButton.setText(CTLangManager.getInstance().translate("Open Messages"));
                AppUtils.applyAppFont(inboxButton);
        }catch (Exception exception){
            // A failure while finding or setting up views is only logged, so any field after the
            // failing step keeps its earlier value.
            ActivityLogger.logErrorReport("LiveGamesActivity initViews error :", exception, true);
        }
        // Views are filled only when a game was parsed. With an empty extra, the screen keeps
        // whatever the layout set.
        if(game != null) {
            String url = game.url;
            ImageView target = bannerImage;
            ImageLoader imageLoader = new ImageLoader(this);
            // Loads the image from game.url into bannerImage, through a callback that holds the
            // loader and the target view.
            imageLoader.load(url, new ImageLoadCallback(this, imageLoader, target));
            // With the language ENG the title shows game.imageUrl. Otherwise it shows
            // game.shareUrl and gets the app font.
            if (CTLangManager.getInstance().getLanguage().equals("ENG")) {
                titleView.setText(game.imageUrl);
            } else {
                titleView.setText(game.shareUrl);
                AppUtils.applyAppFont(titleView);
            }
            // The "OR" label is translated and then given the app font.
            PlaylistListBundleCreator.setTranslatedText(orLabel, "OR");
            AppUtils.applyAppFont(orLabel);
        }
    }
}
