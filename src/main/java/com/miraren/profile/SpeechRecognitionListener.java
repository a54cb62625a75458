/*
 * Connects speech recognition to ListMembersActivity's search box. When speech begins it clears
 * the box, shows a listening hint and hides the keyboard. On results it turns the mic icon off and
 * puts the first recognized phrase in the box. All other recognizer events, errors included, are
 * ignored.
 */
package com.miraren.profile;

import com.miraren.AppUtils;
import com.miraren.R;

import java.util.ArrayList;

public final class SpeechRecognitionListener implements android.speech.RecognitionListener {

    public final ListMembersActivity activity;

    public SpeechRecognitionListener(ListMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReadyForSpeech(android.os.Bundle bundle) {
        // no-op
    }

    @Override
    public void onBeginningOfSpeech() {
        // The text is cleared and the cursor set to 0 before the hint is set, so the hint is
        // visible while the user speaks.
        activity.searchEditText.setText("");
        activity.searchEditText.setSelection(0);
        activity.searchEditText.setHint("Listening...");

        AppUtils.applyAppFont(activity.searchEditText);

        activity.hideKeyboard();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // no-op
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        // no-op
    }

    @Override
    public void onEndOfSpeech() {
        // no-op
    }

    @Override
    public void onError(int errorCode) {
        // no-op
    }

    @Override
    public void onResults(android.os.Bundle results) {

        activity.micButton.setImageResource(R.drawable.ic_mic_black_off);

        // The recognizer orders matches by confidence, so index 0 is the best one.
        ArrayList<String> matches =
                results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);

        activity.searchEditText.setText(matches.get(0));
    }

    @Override
    public void onPartialResults(android.os.Bundle partialResults) {
        // no-op
    }

    @Override
    public void onEvent(int eventType, android.os.Bundle params) {
        // no-op
    }
}
