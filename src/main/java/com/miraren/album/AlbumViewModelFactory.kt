/*
 * ViewModel factory that builds a new AlbumViewModel whenever AlbumViewModel or one of its
 * supertypes is requested, and throws IllegalArgumentException for any other class.
 */
package com.miraren.album

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AlbumViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AlbumViewModel::class.java)) {
            return AlbumViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
