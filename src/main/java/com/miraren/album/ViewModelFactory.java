/*
 * Returns a new AlbumViewModelFactory on every invocation.
 */
package com.miraren.album;

public final class ViewModelFactory implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return new AlbumViewModelFactory();
    }
}
