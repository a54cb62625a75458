/*
 * Small working replacement for AppIntro's SlidePolicy (com.github.appintro is not served to this
 * build). Written from the app's callers: a slide that may hold the user on it until it is done.
 */
package com.github.appintro;

public interface SlidePolicy {
    /** False keeps the user on this slide. */
    boolean isPolicyRespected();

    /** Called when the user tries to leave the slide while the policy is not respected. */
    void onUserIllegallyRequestedNextPage();
}
