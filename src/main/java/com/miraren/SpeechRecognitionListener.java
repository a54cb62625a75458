/*
 * Drives the activity's search field through a speech recognition session. While the recognizer is
 * ready or hearing speech, the field is cleared and shows a fixed English prompt, and the keyboard
 * is hidden. When speech ends or fails, the hint returns to the translated "Search" and the mic
 * icon is reset. A final result replaces the field's text.
 */
package com.miraren;

import android.os.Bundle;
import android.speech.RecognitionListener;

import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

public final class SpeechRecognitionListener implements RecognitionListener {
    public final CommClassificationActivity activity;

    public SpeechRecognitionListener(CommClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBeginningOfSpeech() {
        // The text is cleared and the cursor moved to 0 before the hint is set, so the prompt is
        // visible.
        activity.searchEditText.setText("");
        activity.searchEditText.setSelection(0);
        activity.searchEditText.setHint("Listening...");
        AppUtils.applyAppFont(activity.searchEditText);
        activity.hideKeyboard();
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        // Only this restored hint is translated through CTLangManager. The listening prompts stay
        // in English.
        activity.searchEditText.setHint(CTLangManager.getInstance().translate("Search"));
        AppUtils.applyAppFont(activity.searchEditText);
        activity.micButton.setImageResource(R.drawable.ic_mic_black_24dp);
    }

    @Override
    public void onError(int error) {
        // Every error code gets the same reset as the end of speech, and any typed text is kept.
        activity.searchEditText.setHint(CTLangManager.getInstance().translate("Search"));
        AppUtils.applyAppFont(activity.searchEditText);
        activity.micButton.setImageResource(R.drawable.ic_mic_black_24dp);
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        activity.searchEditText.setText("");
        activity.searchEditText.setSelection(0);
        activity.searchEditText.setHint("Please Speak...");
        AppUtils.applyAppFont(activity.searchEditText);
        activity.hideKeyboard();
    }

    @Override
    public void onResults(Bundle bundle) {
        try {
            // "results_recognition" is the key SpeechRecognizer uses for results. Its first entry
            // is the top candidate.
            ArrayList<String> stringArrayList = bundle.getStringArrayList("results_recognition");
            // A null or empty list leaves the field as it was.
            if (stringArrayList != null && stringArrayList.size() > 0) {
                activity.searchEditText.setText("");
                activity.searchEditText.setSelection(0);
                activity.searchEditText.append(stringArrayList.get(0));
            }
        } catch (Exception e) {
            // Any exception, including one from a null bundle, is logged and not rethrown.
            ActivityLogger.logErrorReport("CommClassificationActivity initSpeechToTextViews onResults error :", e, true);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    /**
     * Partial results are ignored, so the field changes only on the final results.
     */
    @Override
    public void onPartialResults(Bundle partialResults) {
    }
}
