/*
 * Receives Dexter permission-request errors; PermissionHelper.requestPermissions attaches a new
 * instance to each request it starts.
 */
package app.permissions;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public final class PermissionErrorListener implements PermissionRequestErrorListener{
	@Override
	public final void onError(final DexterError error) {
		error.toString();
	}
}
