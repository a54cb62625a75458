/*
 * Runs one of two jobs, chosen by the type code given at construction: 0 starts the player on a
 * WebViewActivityKT, and every other value runs a locale sync on API 33 and above. The locale path
 * reads the current locales through the first live entry of the static weak-reference list on
 * g.f_2. It writes the stored locales through the platform locale service only when that read
 * comes back empty. It then enables the AppCompat locales metadata holder component, so later runs
 * skip the sync, and on every path it ends by setting g.f_2.n.
 */
package com.miraren.imgpicker;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import com.miraren.ActivityLogger;

import java.lang.ref.WeakReference;

//===================================================================
public final class StreamOrLocaleTask implements Runnable {
    /**
     * Selects the job in run(): 0 means setupWebView, and any other value, negative ones included,
     * means updateLocale.
     */
    public final int type;
    /**
     * For type 0 this must be a WebViewActivityKT, because setupWebView casts it to that type.
     */
    public final Context context;

    //============================================
    public StreamOrLocaleTask(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    //============================================
    @Override
    public final void run() {
        switch (type) {
            case 0:
                setupWebView();
                break;
            default:
                updateLocale(context);
                break;
        }
    }


    //============================================
    public final void setupWebView() {
        // The cast sits outside the try, so a context of another type throws ClassCastException to
        // the caller instead of being logged; only failures inside initializePlayer are caught.
        WebViewActivityKT activity = (WebViewActivityKT) context;
        try
        {
            activity.initializePlayer();
        }
        catch(Exception e)
        {
            ActivityLogger.logErrorReport("WebViewActivity updateStreamPlay error :", e, true);
        }
    }


    //============================================
    private static void updateLocale(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 33 nothing is read or written, and the method only sets the flag at the end.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            ComponentName cn = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");

            // Sync only while the metadata holder service is not enabled yet
            if (context.getPackageManager().getComponentEnabledSetting(cn)
                    != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {

                m0.h_2 appLocales;
                // The labeled block lets the loop jump straight to the emptiness check once a
                // locale list is read; leaving the loop any other way assigns m0.h_2.b instead.
                found:
                {
                    if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                        // Read the current locales through the locale service of the first live delegate
                        u.b_2<WeakReference<g.f_2>> delegates = g.f_2.o;
                        u.d_2 iterator = delegates.new a_2();
                        // Only the first entry whose reference is still held and whose f() returns
                        // a context is asked; if that context has no locale service, or no such
                        // entry exists, the loop ends with the default value.
                        while (true) {
                            Object localeManager;
                            if (iterator.hasNext()) {
                                g.f_2 delegate = (g.f_2) ((WeakReference) iterator.next()).get();
                                // Cleared references and entries without a context are skipped
                                // rather than ending the search.
                                if (delegate == null) {
                                    continue;
                                }
                                Context delegateContext = delegate.f();
                                if (delegateContext == null) {
                                    continue;
                                }
                                localeManager = delegateContext.getSystemService("locale");
                            } else {
                                localeManager = null;
                            }
                            if (localeManager != null) {
                                LocaleList localeList = g.f_2.b_2.a(localeManager);
                                appLocales = new m0.h_2(new m0.k_2(localeList));
                                break found;
                            }
                            break;
                        }
                        appLocales = m0.h_2.b;
                    } else {
                        appLocales = g.f_2.k_3;
                        if (appLocales == null) {
                            appLocales = m0.h_2.b;
                        }
                    }
                }

                // Apply the stored locales when none are set
                if (appLocales.a.isEmpty()) {
                    // If the locale service is missing, nothing is written, yet the component
                    // below is still enabled, so the sync is not tried again.
                    String storedLocales = f0.g_2.b(context);
                    Object localeManager = context.getSystemService("locale");
                    if (localeManager != null) {
                        g.f_2.b_2.b(localeManager, g.f_2.a_2.a(storedLocales));
                    }
                }

                // Enabling the component makes the check above fail on every later run;
                // DONT_KILL_APP keeps the process running when the state changes.
                context.getPackageManager().setComponentEnabledSetting(cn,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        }

        // Reached on every path, including below API 33 and when the component was already
        // enabled.
        g.f_2.n = true;
    }
}
