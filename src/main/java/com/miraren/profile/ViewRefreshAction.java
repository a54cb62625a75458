/*
 * Kotlin function that takes a FamilyFragment, saves its playback position, and returns Unit.
 */
package com.miraren.profile;

public final class ViewRefreshAction implements kotlin.jvm.functions.Function1 {

    @Override
    public Object invoke(Object arg) {
        FamilyFragment family = (FamilyFragment) arg;
        family.savePlayBackPosition();
        return kotlin.Unit.INSTANCE;
    }
}
