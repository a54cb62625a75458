/*
 * Builds a LoaderManagerStore for an owner and declares the three callbacks a loader client
 * supplies.
 */
package app.loader;

import android.os.Bundle;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.s_2;

public abstract class LoaderFactory {

    /**
     * The argument is cast to ViewModelStoreOwner to read its ViewModelStore, so it must implement
     * both types or a ClassCastException is thrown.
     */
    public static LoaderManagerStore getLoaderManager(s_2 viewModelStoreOwner) {
        return new LoaderManagerStore(viewModelStoreOwner,
                ((ViewModelStoreOwner) viewModelStoreOwner).getViewModelStore());
    }

    public interface LoaderCallbacks<D> {
        z1.b_2<D> onCreateLoader(int id, Bundle args);
        void onLoadFinished(z1.b_2<D> loader, D data);
        void onLoaderReset(z1.b_2<D> loader);
    }
}
