/*
 * Wraps a restore-credential controller together with a cancellation signal, an executor and a
 * callback, so that a later restore-credential response can be passed on as a one-argument
 * function. invoke casts its argument to GetRestoreCredentialResponse and hands it, with the four
 * captured values, to a static method of the controller, returning that method's result.
 */
package app.credential.restore;

import app.functions.Function1;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;

import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialResponse;

import java.util.concurrent.Executor;

public final class RestoreCredentialAction implements Function1 {
    public final CredentialProviderGetRestoreCredentialController credentialController;
    public final CancellationSignal cancellationSignal;
    public final Executor executor;
    public final CredentialManagerCallback callback;

    public RestoreCredentialAction(CredentialProviderGetRestoreCredentialController credentialController, CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback callback) {
        this.credentialController = credentialController;
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        CredentialManagerCallback callback = this.callback;
        // The argument must be a GetRestoreCredentialResponse or null; any other type throws
        // ClassCastException before the controller is reached.
        return CredentialProviderGetRestoreCredentialController.j(this.credentialController, this.cancellationSignal, this.executor, callback, (GetRestoreCredentialResponse) obj);
    }
}
