/*
 * Keeps one shared resolver, created lazily through Provider with double-checked locking on a
 * volatile field. Its constructor builds the digit-to-URL table from the "ChatAPIAffinity" JSON in
 * the "CTConfigurationSettings" preferences. A chat lookup uses the last decimal digit of the chat
 * ID as the key. It falls back to the default URL from the "ChatAPIUrl" preference when that digit
 * has no non-empty URL. rebuildAffinity can be called again to reload the table.
 */
package app.profiles;

import android.content.Context;
import android.content.SharedPreferences;

import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.chat.model.json.ChatAPIAffinity;
import com.miraren.chat.model.json.NodeMapping;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * ChatApiUrlResolver - resolves the chat API URL, by the last digit of an id when an API affinity is enabled
 */
public final class ChatApiUrlResolver {
    /**
     * Volatile, so the unlocked null check sees a fully constructed instance published by another
     * thread.
     */
    public volatile static ChatApiUrlResolver instance;
    /**
     * Keys are the integers listed in each mapping's endsWith list; a later mapping that lists the
     * same digit replaces the earlier URL.
     */
    public final HashMap<Integer, String> urlByEndDigit = new HashMap<>();
    /**
     * Cached default URL; while it is empty, getApiUrl reads the preferences again.
     */
    public String apiUrl = "";
    public boolean loaded;

    public static final class Provider {
        public static ChatApiUrlResolver getInstance() {
            if (instance == null) {
                synchronized (ChatApiUrlResolver.class) {
                    if (instance == null) {
                        instance = new ChatApiUrlResolver();
                    }
                }
            }
            return instance;
        }
    }

    // Constructor
    public ChatApiUrlResolver() {
        // Runs during construction, so the first getInstance call reads preferences and needs
        // VVPollApp.instance already set.
        rebuildAffinity();
    }

    public final String getApiUrl() {
        // An empty stored value is not cached as a result, so each call reads the preference again
        // until a non-empty URL is found.
        if ((apiUrl == null) || (apiUrl.length() == 0)) {
            SharedPreferences settings = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE);
            apiUrl = settings.getString("ChatAPIUrl", "");
        }
        return apiUrl;
    }

    public String getApiUrlForChat(long chatId) {
        // Chat 1234567 gives key 7; a negative ID gives a negative remainder, so -23 gives -3,
        // which finds a URL only if a mapping lists -3.
        int endNum = (int) (chatId % 10L);
        String apiUrl = urlByEndDigit.get(endNum);
        if ((apiUrl == null) || apiUrl.length() == 0) {
            apiUrl = getApiUrl();
        }
        return apiUrl;
    }

    public void rebuildAffinity() {
        HashMap<Integer, String> map =  urlByEndDigit;
        try {
            // Cleared first, so an empty preference, a disabled affinity or a parse failure leaves
            // no digit-specific URLs, apart from entries put before an exception.
            map.clear();
            SharedPreferences settings =VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE);
            String jsonStr = settings.getString("ChatAPIAffinity", "");
            if (jsonStr.length() > 0) {
                Gson gson = new Gson();
                ChatAPIAffinity affinity = gson.fromJson(jsonStr, ChatAPIAffinity.class);
                // These getClass() calls throw NullPointerException when an object or list is
                // missing from the JSON; the catch below logs it.
                affinity.getClass();
                // A disabled affinity keeps the table empty, so every chat uses the default URL.
                if (affinity.getEnabled()) {
                    List<NodeMapping> lst = affinity.getMappings();
                    lst.getClass();
                    for (NodeMapping t : lst) {
                        ArrayList<Integer> arrl = t.getEndsWith();
                        arrl.getClass();
                        Iterator<Integer> iterator = arrl.iterator();
                        iterator.getClass();
                        while (iterator.hasNext()) {
                            int selection = iterator.next();
                            Integer key = selection;
                            String apiUrl = t.getApiUrl();
                            map.put(key, apiUrl);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTChatMgr setMapChatAffinity error:", ex, true);
        }
    }
}
