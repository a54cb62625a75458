/*
 * Holds the app's translation data and script fonts for the user's language, which is read from
 * the profile and defaults to ENG. A JSON list of entries is downloaded to a file cache, and
 * loadTranslations parses that file on each call. getTranslationMap and getCodeMap build lazy
 * lookup maps from it, and clear() discards them. When the file is not cached, a network fetch
 * starts; its success callback hands off to CacheLoadTask, which stores the file, clears the maps
 * and notifies the LoadListener. Translate methods look strings up by lower-cased English and pass
 * results through applyAppName, while the styling methods pick a Hindi or Gujarati typeface for a
 * shared LanguageTextFormatter.
 */
package com.miraren.translation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CTFileUtils;
import com.miraren.LinkedCacheHolder;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.feed.AppExecutors;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;
import app.typography.IndicTransliterator;
import app.typography.LanguageTextFormatter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Implements NetworkListener so that fetches started by reloadTranslations and loadTranslations
 * report back through this instance's two callbacks.
 */
public final class CTLangManager implements NetworkListener {

    /**
     * Shared instance created on the first getInstance call. Instances built with a listener are
     * separate from it, though applyAppName and shouldReloadTranslation read language and
     * translations from this shared one.
     */
    public static CTLangManager instance;
    /**
     * Label passed to every translation fetch; networkReqSuccessListener acts only on responses
     * that carry it.
     */
    private static final String TRANSLATIONS_KEY = "Request comm translation values";
    public LoadListener listener;
    /**
     * Lower-cased English text mapped to text in the current language; null until
     * getTranslationMap builds it, and null again after clear().
     */
    public HashMap translations;
    /**
     * Entry code mapped to lower-cased English text; built by getCodeMap and reset by clear().
     */
    public HashMap codeToEnglish;
    public TreeMap transliterationMap;
    public Typeface hindiFont;
    public Typeface gujaratiFont;
    /**
     * Set only as a side effect of building the translation map: false for ENG, otherwise whether
     * a device font for the language's script was found.
     */
    public boolean fontAvailable;
    /**
     * Language code such as ENG, HIN, GUJ or MAR. getLanguage fills it from the profile while it
     * is null or empty, then keeps it.
     */
    public String language;

    public static CTLangManager getInstance() {
        if (instance == null)
            instance = new CTLangManager();
        return instance;
    }

    /**
     * Returns an empty string when no resource URL prefix is set, which loadTranslations treats as
     * no translations. Example: version name 9.10 gives prefix + "/CTM/Translation9.10.json", so
     * each app version reads its own file.
     */
    public static String getTranslationFilePath() {
        String translationsURL;
        if (VVPollApp.instance.getResourceUrlPrefix().length() == 0)
            return "";
        translationsURL = VVPollApp.instance.getResourceUrlPrefix() + "/CTM/Translation" + getVersion() + ".json";

        return translationsURL;
    }

    private static String getVersion() {
        Context context = VVPollApp.instance.getApplicationContext();
        String versionName;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppUtils.logThrowableGlobal(e);
            versionName = "9.10";
        }
        return versionName;
    }

    public CTLangManager() {
    }

    public CTLangManager(LoadListener loadListener) {
        listener = loadListener;
    }

    public interface LoadListener {

        void onLoadFinished();
    }

    /**
     * Returns true at most once per calendar day. The day's start is stored before the checks run,
     * so later calls that day return false even if the checks fail or throw.
     */
    public boolean shouldReloadTranslation() {
        boolean load = false;
        try {
            long lastLoadTime = VVPollApp.instance.prefs.getLong("TranslationLoadTime", 0);
            long currDayStart = AppUtils.getStartOfDayMillis(Calendar.getInstance());

            if (lastLoadTime != currDayStart) {
                VVPollApp.setLongPref(AppUtils.getStartOfDayMillis(Calendar.getInstance()), "TranslationLoadTime");

                boolean appNameNotChanged = false;
                String translationUrl = getTranslationFilePath();
                // With no Volley cache entry for the URL, the in-memory maps are dropped and
                // rebuilt on next use.
                if (VolleyManager.getInstance().getRequestQueue().getCache().get(translationUrl) == null) {
                    clear();
                    appNameNotChanged = false;
                } else if (!getLanguage().equalsIgnoreCase("ENG")) {
                    String appName = AppUtils.getAppName(VVPollApp.instance.getApplicationContext());
                    appNameNotChanged = appName.equalsIgnoreCase(getInstance().translate(appName));
                }

                // Reload when the parsed file is absent from the assetsfiles cache, or when the
                // app name stayed untranslated above.
                if (CTFileUtils.getCachedEntry(translationUrl, "assetsfiles") == null || appNameNotChanged) {
                    load = true;
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTLangManager reloadTranslation error:", e, true);
        }
        return load;
    }

    /**
     * Drops both lookup maps so the next getTranslationMap or getCodeMap call parses the cached
     * file again; fontAvailable and the transliteration map are left as they are.
     */
    public void clear() {
        translations = null;
        codeToEnglish = null;
    }

    /**
     * The result arrives through networkReqSuccessListener or networkReqErrorListener. If building
     * the request throws, the listener is told at once so a waiting caller does not wait for a
     * callback that never comes.
     */
    public void reloadTranslations() {
        try {
            String translationUrl = getTranslationFilePath();
            ApiRequest apiRequest = new ApiRequest(translationUrl, this);
            apiRequest.url = translationUrl;
            apiRequest.fetch(TRANSLATIONS_KEY, Request.Priority.HIGH, 1440L, true, false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTLangManager reloadTranslationValues error:", e, true);
            if (listener != null)
                listener.onLoadFinished();
        }
    }

    /**
     * Empty text returns an empty builder before any font is loaded. HIN and GUJ force their own
     * font; any other code, MAR included, uses the font of the user's language, which may be null.
     * Markers are never kept here, and on any error the plain text is returned unstyled.
     */
    public SpannableStringBuilder buildStyledTextForLanguage(String text, String language) {

        SpannableStringBuilder styledString;
        try {
            if (text.length() == 0) {
                return new SpannableStringBuilder();
            }

            Typeface fontType = getTypeface();
            if (language.equals("HIN"))
                fontType = getHindiTypeface();
            else if (language.equals("GUJ"))
                fontType = getGujaratiTypeface();

            // The formatter is a shared instance, so its language and typeface fields must be set
            // before styleText; they carry over from the previous call.
            LanguageTextFormatter formatter = LanguageTextFormatter.getInstance(VVPollApp.instance.getApplicationContext());
            formatter.language = language;
            formatter.typeface = fontType;
            styledString = formatter.styleText(text, false);
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
            styledString = SpannableStringBuilder.valueOf(text);
        }
        return styledString;
    }

    /**
     * scriptCode uses getScriptCode's values: 1 selects the Hindi font and HIN, and 2 selects the
     * Gujarati font and GUJ. Any other value keeps the user's language and its font, which is null
     * for ENG.
     */
    public SpannableStringBuilder buildStyledText(int scriptCode, String text, boolean keepMarkers) {

        SpannableStringBuilder styledString;
        try {
            if (text.length() == 0) {
                return new SpannableStringBuilder();
            }

            String language = getLanguage();
            Typeface fontType = getTypeface();
            if (scriptCode == 1) {
                // Devanagari
                fontType = getHindiTypeface();
                language = "HIN";
            } else if (scriptCode == 2) {
                // Gujarati
                fontType = getGujaratiTypeface();
                language = "GUJ";
            }
            LanguageTextFormatter formatter = LanguageTextFormatter.getInstance(VVPollApp.instance.getApplicationContext());
            formatter.language = language;
            formatter.typeface = fontType;
            styledString = formatter.styleText(text, keepMarkers);
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
            styledString = SpannableStringBuilder.valueOf(text);
        }
        return styledString;
    }

    /**
     * The script is detected from the first character only when the text is marked English or the
     * user's language has no custom font; otherwise 0 keeps the user's language. Example: for an
     * ENG user, text starting with a Gujarati letter gives code 2 and the Gujarati font.
     */
    public SpannableStringBuilder buildStyledTextAuto(String text, boolean keepMarkers, boolean isEnglish) {

        if (text.length() == 0) {
            return new SpannableStringBuilder();
        }

        int scriptCode = 0;
        if (isEnglish || (getTypeface() == null))
            scriptCode = getScriptCode(text.toCharArray()[0]);

        return buildStyledText(scriptCode, text, keepMarkers);
    }

    /**
     * GUJ converts through the Gujarati transliterator, HIN and MAR go through the Devanagari one,
     * and every other language returns the text unchanged. The formatter's wordJoinerOff flag
     * selects which transliterator instance is used.
     */
    public String toNativeScript(String text) {
        if (getLanguage().equals("GUJ")) {
            return IndicTransliterator.getInstance(LanguageTextFormatter.getInstance(VVPollApp.instance.getApplicationContext()).wordJoinerOff).transliterateGujarati(text);
        }
        if (!getLanguage().equals("HIN") && !getLanguage().equals("MAR")) {
            return text;
        }
        return IndicTransliterator.getInstance(LanguageTextFormatter.getInstance(VVPollApp.instance.getApplicationContext()).wordJoinerOff).transliterateDevanagari(text);
    }

    /**
     * Matches case-insensitively: HIN and MAR share the Hindi font, GUJ gets the Gujarati one, and
     * any other language, ENG included, gets null, which callers treat as no custom font.
     */
    public Typeface getTypeface() {
        Typeface customFont = null;
        if (getLanguage().equalsIgnoreCase("HIN") || getLanguage().equalsIgnoreCase("MAR"))
            customFont = getHindiTypeface();
        else if (getLanguage().equalsIgnoreCase("GUJ"))
            customFont = getGujaratiTypeface();
        return customFont;
    }

    /**
     * Loaded once per instance, and the shared cache lets the singleton and listener instances
     * reuse one Typeface. requireNonNull throws if the resource cannot be loaded, so null is never
     * stored in the cache.
     */
    public Typeface getGujaratiTypeface() {
        if (gujaratiFont == null) {
            Context applicationContext = VVPollApp.instance.getApplicationContext();
            Integer fontId = R.font.ct_guj1;
            // Fonts are shared through an app-wide cache keyed by resource id
            Object font = LinkedCacheHolder.cache.get(fontId);
            if (font == null) {
                font = ResourcesCompat.getFont(applicationContext, R.font.ct_guj1);
                Objects.requireNonNull(font);
                LinkedCacheHolder.cache.put(fontId, font);
            }
            gujaratiFont = (Typeface) font;
        }
        return gujaratiFont;
    }

    /**
     * Same caching as getGujaratiTypeface, for the font used by HIN and MAR.
     */
    public Typeface getHindiTypeface() {
        if (hindiFont == null) {
            Context applicationContext = VVPollApp.instance.getApplicationContext();
            Integer fontId = R.font.ct_hin1;
            Object font = LinkedCacheHolder.cache.get(fontId);
            if (font == null) {
                font = ResourcesCompat.getFont(applicationContext, R.font.ct_hin1);
                Objects.requireNonNull(font);
                LinkedCacheHolder.cache.put(fontId, font);
            }
            hindiFont = (Typeface) font;
        }
        return hindiFont;
    }

    /**
     * The empty map is assigned before loading. If the file is not cached yet or parsing fails,
     * callers get an empty or partial map until clear() runs, for example from CacheLoadTask after
     * a download. Values are taken for the user's language; for ENG they equal the English text.
     */
    public Map<String, String> getTranslationMap() {
        if (translations == null) {
            translations = new HashMap<>();
            try {
                ArrayList<TranslationEntry> translateList = loadTranslations();
                if (translateList != null) {
                    for (TranslationEntry translationEntry : translateList) {
                        String language = getLanguage();
                        // Keys are lower-cased so that lookups in translate ignore case; if two
                        // entries share English text, the later one wins.
                        translations.put((translationEntry.english).toLowerCase(), translationEntry.getVPLang(language));
                    }
                }

                if (!VVPollApp.getCommName().isEmpty()) {
                    String lang = getLanguage();
                    // The community name maps to its native form for non-English users and to
                    // itself for ENG.
                    String commName = lang.equalsIgnoreCase("ENG") ? VVPollApp.getCommName() : VVPollApp.getCommNativeName();
                    translations.put((VVPollApp.getCommName().toLowerCase()), commName);
                }

                if (getLanguage().equals("ENG")) {
                    fontAvailable = false;
                } else {
                    String sampleText = AppUtils.getAppName(VVPollApp.instance.getApplicationContext());
                    // Sample word in the target script; only the script of its first character matters
                    switch (getLanguage().toUpperCase()) {
                        case "HIN":
                        case "MAR":
                            sampleText = "\u0928\u092e\u0938\u094d\u0924\u0947";
                            break;
                        case "GUJ":
                            sampleText = "\u0aa8\u0aae\u0ab8\u0acd\u0aa4\u0ac7";
                            break;
                    }
                    // For languages other than HIN, MAR and GUJ, the app name stays as the sample,
                    // so its first character decides the script.
                    fontAvailable = hasFontFor(sampleText);
                }
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }
        }
        return translations;
    }

    /**
     * Built once, like getTranslationMap, and reset by clear(); duplicate codes keep the last
     * entry's English text.
     */
    public Map<Integer, String> getCodeMap() {
        if (codeToEnglish == null) {
            codeToEnglish = new HashMap<>();
            try {
                ArrayList<TranslationEntry> translateList = loadTranslations();
                if (translateList != null) {
                    for (TranslationEntry translationEntry : translateList) {
                        codeToEnglish.put(translationEntry.code, translationEntry.english.toLowerCase());
                    }
                }
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }
        }
        return codeToEnglish;
    }

    /**
     * Both a hit and a miss pass through applyAppName; a miss or any error returns the input text
     * itself. Example: "Yes" finds the entry stored under "yes".
     */
    public String translate(String text) {

        try {
            Map<String, String> transMap = getTranslationMap();
            if (transMap != null) {
                if (transMap.get(text.toLowerCase()) != null) {
                    String langValue = transMap.get(text.toLowerCase());
                    return applyAppName(langValue);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTLangManager getTransValue error:", e, true);
        }

        return applyAppName(text);
    }

    /**
     * Resolves in two steps: code to English through getCodeMap, then English to the user's
     * language through translate. Unknown codes, an empty map and errors all return defaultValue,
     * which is not translated.
     */
    public String translateCode(int code, String defaultValue) {
        String translation;

        try {
            Map<Integer, String> transMap = getCodeMap();
            if (transMap != null) {
                if (transMap.get(code) != null) {
                    translation = transMap.get(code);
                    return translate(translation);
                }
            }
            return defaultValue;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTLangManager getTransValueFromCode error:", e, true);
        }

        return defaultValue;
    }

    /**
     * Parses the list fresh and reads the requested language instead of the user's, so the first
     * entry with matching English wins, unlike the map, where the last one does. With no match,
     * the English input is returned, also passed through applyAppName.
     */
    public String translateByEnglish(String language, String english) {
        try {
            ArrayList<TranslationEntry> translateList = loadTranslations();
            if (translateList != null) {
                for (TranslationEntry translationEntry : translateList) {
                    if (translationEntry.english.equalsIgnoreCase(english)) {
                        String langValue = translationEntry.getVPLang(language);
                        return applyAppName(langValue);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }
        return applyAppName(english);
    }

    /**
     * Parses the whole cached file on each call. Returns null when no URL is configured or when
     * the file is not cached yet; in that second case a fetch is started, and its success path
     * caches the file for later calls.
     */
    public ArrayList<TranslationEntry> loadTranslations() {
        String url = "";
        try {
            url = getTranslationFilePath();
            if (url.length() == 0)
                return null;

            Cache.Entry cachedEntry = CTFileUtils.getCachedEntry(url, "assetsfiles");
            if (cachedEntry != null) {
                String response = new String(cachedEntry.data);
                Type type = new TypeToken<List<TranslationEntry>>() {
                }.getType();
                return new Gson().fromJson(response, type);
            } else {
                ApiRequest apiRequest = new ApiRequest(url, this);
                apiRequest.url = url;
                apiRequest.fetch(TRANSLATIONS_KEY, Request.Priority.HIGH, 1440L, true, false);
            }
        } catch (Exception e) {
            // Any failure, such as unreadable JSON, deletes both cached copies on the IO executor
            // so the next call fetches afresh, and the listener is notified.
            AppExecutors.getInstance().ioExecutor.execute(new ClearCacheTask(url));
            ActivityLogger.logErrorReport("CTLangManager getTranslations error:", e, true);
            if (listener != null) {
                listener.onLoadFinished();
            }
        }

        return null;
    }

    /**
     * When the installed app is not named "MiraRen", that name inside the text is swapped for
     * the real app name, in the user's script where both are translated.
     */
    public String applyAppName(String translatedText) {
        try {
            String appName = AppUtils.getAppName(VVPollApp.instance.getApplicationContext());
            if (appName.equalsIgnoreCase("MiraRen"))
                return translatedText;

            String appNameInEnglish = "MiraRen";
            // For non-English users, both the English name and the installed app name are replaced
            // by their map translations when present, so the search and the replacement happen in
            // the user's script.
            if (!getInstance().getLanguage().equals("ENG")) {
                if (getTranslationMap().get("MiraRen".toLowerCase()) != null)
                    appNameInEnglish = getTranslationMap().get("MiraRen".toLowerCase());
                if (getTranslationMap().get(appName.toLowerCase()) != null)
                    appName = getTranslationMap().get(appName.toLowerCase());
            }
            // Text that is exactly the app name is left alone.
            if (appName != null && appNameInEnglish != null && (!appName.equalsIgnoreCase(translatedText))) {
                // The name is quoted so regex characters match literally, and it matches
                // case-insensitively. Because of the lookahead, only occurrences followed directly
                // by a non-space character are replaced, and the replacement appends a space.
                // Example: with app name "Foo", "MiraRenX" becomes "Foo X".
                String replaceRegEx = "(?i)" + Pattern.quote(appNameInEnglish) + "(?=[^\\s])";
                translatedText = translatedText.replaceAll(replaceRegEx, Matcher.quoteReplacement(appName + " "));
            }

        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTLangManager checkAppNameInTranslation error:", e, true);
        }
        return translatedText;
    }

    /**
     * A non-empty cached map is returned as is. GUJ keys are the script strings as listed, HIN and
     * MAR keys are the same strings shifted by remapGlyphs, and any other language yields an empty
     * map that is rebuilt on each call. TreeMap keeps keys in string order.
     */
    public Map<String, String> getTransliterationMap() {

        if (transliterationMap != null && !transliterationMap.isEmpty())
            return transliterationMap;

        transliterationMap = new TreeMap();
        // Labels and script strings pair by index and the loop runs over alphLabels.length, so
        // both arrays must keep the same length and order. Some script strings hold two
        // comma-separated forms under one key.
        String[] alphLabels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "A1", "B1", "C1", "D1", "E1", "F1", "F1", "F1", "G1"};
        String[] alphApha = new String[]{"\u0a85", "\u0a87", "\u0a89", "\u0a8b", "\u0a8f", "\u0a93", "\u0a95,\u0a95\u0acd\u0ab7",
                "\u0a96", "\u0a97", "\u0a98", "\u0a9a", "\u0a9b", "\u0a9c,\u0a9d", "\u0a9f", "\u0aa0", "\u0aa1",
                "\u0aa2", "\u0aa4", "\u0aa5", "\u0aa6", "\u0aa7", "\u0aa8", "\u0aaa", "\u0aab", "\u0aac", "\u0aad",
                "\u0aae", "\u0aaf", "\u0ab0", "\u0ab2", "\u0ab5", "\u0ab6", "\u0ab7", "\u0ab8", "\u0ab9"};

        if (getLanguage().equals("GUJ"))
            for (int i = 0; i < alphLabels.length; i++)
                transliterationMap.put(alphApha[i], alphLabels[i]);
        else if (getLanguage().equals("HIN") || getLanguage().equals("MAR"))
            for (int i = 0; i < alphLabels.length; i++)
                transliterationMap.put(remapGlyphs(alphApha[i]), alphLabels[i]);

        return transliterationMap;
    }

    /**
     * A missing profile or an empty VPLanguage gives ENG. The result is cached in the field, so
     * the profile is read again only if language is reset to null or empty.
     */
    public String getLanguage() {
        if (language == null || language.length() == 0) {
            ProfileInfo userInfo = ProfileRepository.getInstance().getProfile();
            language = (userInfo == null || userInfo.VPLanguage.length() == 0) ? "ENG" : userInfo.VPLanguage;
        }
        return language;
    }

    /**
     * Lists file names in the system font directories and searches them for name fragments of the
     * sample's script. Returns false for ENG, when no font files could be listed, for an empty
     * sample, and for scripts other than Devanagari, Gujarati and Kannada. Directory errors are
     * ignored.
     */
    public boolean hasFontFor(String sample) {
        if (getLanguage().equals("ENG"))
            return false;
        ArrayList<String> fonts = new ArrayList<String>();
        try {
            String[] fontdirs = new String[]{"/system/fonts", "/system/font", "/data/fonts"};
            for (String fontdir : fontdirs) {
                File dir = new File(fontdir);
                if (dir.exists()) {
                    File[] files = dir.listFiles();
                    if (files != null)
                        for (final File f : files) {
                            fonts.add(f.getName());
                        }
                }
            }
        } catch (Exception ignored) {
        }
        boolean hasFontFor = false;
        if (fonts.size() == 0)
            return hasFontFor;
        if (sample.length() == 0)
            return hasFontFor;
        switch (getScriptCode(sample.charAt(0))) {
            case 1:
                // Devanagari
                for (String font : fonts) {
                    if (font.toLowerCase().contains("samsungdevanagari") ||
                            font.toLowerCase().contains("droidsanshindi") ||
                            font.toLowerCase().contains("notosansdevanagari") ||
                            font.toLowerCase().contains("droidsansdevanagari") ||
                            font.toLowerCase().contains("devanagari") ||
                            font.toLowerCase().contains("hindi")) {
                        hasFontFor = true;
                        break;
                    }
                }
                break;
            case 6:
                // Kannada
                for (String font : fonts) {
                    if (font.toLowerCase().contains("SamsungKannada")
                            || font.toLowerCase().contains("notosanskannada")
                            || font.toLowerCase().contains("kannada")) {
                        hasFontFor = true;
                        break;
                    }
                }
                break;
            case 2:
                // Gujarati
                for (String font : fonts) {
                    if (font.toLowerCase().contains("samsunggujarathi")
                            || font.toLowerCase().contains("droidsansgujarati")
                            || font.toLowerCase().contains("notosansgujarati")
                            || font.toLowerCase().contains("gujarathi")
                            || font.toLowerCase().contains("gujarati")
                            || font.toLowerCase().contains("gujrati")) {
                        hasFontFor = true;
                        break;
                    }
                }
                break;
        }
        return hasFontFor;
    }

    /**
     * Any fetch error, for any URL, only notifies the listener, so a waiting caller can continue
     * without translations.
     */
    @Override
    public void networkReqErrorListener(String urlPrefix, int httpCode) {
        if (listener != null) {
            listener.onLoadFinished();
        }
    }

    /**
     * The response body is not used here. CacheLoadTask runs on the IO executor and works from the
     * key passed in urlPrefix.
     */
    @Override
    public void networkReqSuccessListener(String urlPrefix, String label, String response) {
        if (TRANSLATIONS_KEY.equals(label)) {
            AppExecutors.getInstance().ioExecutor.execute(new CacheLoadTask(this, urlPrefix));
        }
    }

    /**
     * Unlike getLanguage, this reads the profile each time and applies no ENG default.
     */
    public static boolean hasLanguageSet() {
        ProfileInfo userInfo = ProfileRepository.getInstance().getProfile();
        return !(userInfo == null || userInfo.VPLanguage.length() == 0);
    }

    /**
     * Each character of the decimal form is translated on its own, so digits need their own
     * entries, and any character without an entry stays as is. Example: 42 becomes translate("4")
     * followed by translate("2").
     */
    public String translateNumber(int number) {
        String translation = String.valueOf(number);

        if (!getLanguage().equalsIgnoreCase("ENG")) {
            StringBuilder translatedNumber = new StringBuilder();
            for (int i = 0; i < translation.length(); i++) {
                String digit = String.valueOf(translation.charAt(i));
                translatedNumber.append(translate(digit));
            }
            translation = translatedNumber.toString();
        }

        return translation;
    }

    /**
     * Only HIN and MAR users get the Gujarati-to-Devanagari shift; everyone else gets the text
     * back unchanged.
     */
    public static String remapForLanguage(String text) {

        if (CTLangManager.getInstance().getLanguage().equalsIgnoreCase("HIN") || CTLangManager.getInstance().getLanguage().equalsIgnoreCase("MAR"))
            return remapGlyphs(text);

        return text;

    }

    // Shifts Gujarati characters to the matching code points of the Devanagari block
    public static String remapGlyphs(String text) {
        char[] letters = text.toCharArray();
        char[] remapped = new char[letters.length];

        for (int i = 0; i < letters.length; i++) {
            if (getScriptCode(letters[i]) == 2) {
                // 2496 - 2112 = 384 is the distance between the two blocks; for example, 0x0A95 -
                // 384 = 0x0915. Length is preserved, and non-Gujarati characters pass through
                // unchanged.
                remapped[i] = (char) (letters[i] - (2496 - 2112));
            } else {
                remapped[i] = letters[i];
            }
        }
        return String.valueOf(remapped);
    }

    // Script group of a character by its 128-code-point Unicode block:
    // 0 Latin and punctuation, 1 Devanagari, 2 Gujarati, 3 Gurmukhi, 4 Bengali,
    // 6 Kannada, 7 Telugu, 8 Tamil, 9 Malayalam, 24 anything else
    public static int getScriptCode(int ch) {
        // ch >> 7 is the block number: 0x0A95 >> 7 = 0x15 gives 2, and 'A' (65) >> 7 = 0 gives 0.
        switch (ch >> 7) {
            case 0:
            case 1:
            case 0x40:
            case 0x41:
                return 0;
            case 0x12: return 1;
            case 0x13: return 4;
            case 0x14: return 3;
            case 0x15: return 2;
            case 0x17: return 8;
            case 0x18: return 7;
            case 0x19: return 6;
            case 0x1A: return 9;
            default: return 24;
        }
    }
}
