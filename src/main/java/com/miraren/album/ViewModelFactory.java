package com.miraren.album;

/**
 * Each invoke returns a new AlbumViewModelFactory. Nothing is cached here.
 */
public final class ViewModelFactory implements ac.a_2 {
    @Override
    public final Object invoke() {
        return new AlbumViewModelFactory();
    }
}
