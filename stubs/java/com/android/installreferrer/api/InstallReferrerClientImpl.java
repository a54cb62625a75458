/*
 * Small working replacement for the Play install referrer client
 * (com.android.installreferrer is not served to this build). Written from the app's caller
 * (CTReferrerRepository.connectClient), which binds the Play Store's referrer service itself and
 * reads the client's state: clientState 0 = disconnected, 1 = connecting, 2 = connected,
 * 3 = closed. The referrer is read from the bound service with one binder call.
 */
package com.android.installreferrer.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.installreferrer.commons.InstallReferrerCommons;

public class InstallReferrerClientImpl {
    private static final String SERVICE_DESCRIPTOR =
            "com.google.android.finsky.externalreferrerservice.IGetInstallReferrerService";

    public int clientState = 0;
    public final Context applicationContext;
    public IBinder service;
    public ServiceConnection serviceConnection;

    public InstallReferrerClientImpl(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    public boolean isReady() {
        return clientState == 2 && service != null && serviceConnection != null;
    }

    public void endConnection() {
        clientState = 3;
        if (serviceConnection != null) {
            InstallReferrerCommons.logVerbose("Unbinding from service.");
            try {
                applicationContext.unbindService(serviceConnection);
            } catch (IllegalArgumentException notBound) {
                InstallReferrerCommons.logWarn("Service was not bound.");
            }
            serviceConnection = null;
        }
        service = null;
    }

    /** Asks the bound Play Store service for this package's install referrer. */
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!isReady()) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        Bundle request = new Bundle();
        request.putString("package_name", applicationContext.getPackageName());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            data.writeInt(1);
            request.writeToParcel(data, 0);
            service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            Bundle result = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : new Bundle();
            return new ReferrerDetails(result);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** Connection to the Play Store's referrer service; reports the outcome to the listener. */
    public final class InstallReferrerServiceConnection implements ServiceConnection {
        private final InstallReferrerStateListener listener;

        public InstallReferrerServiceConnection(InstallReferrerStateListener listener) {
            if (listener == null) {
                throw new RuntimeException("Please specify a listener to know when setup is done.");
            }
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            InstallReferrerCommons.logVerbose("Install Referrer service connected.");
            service = binder;
            clientState = 2;
            listener.onInstallReferrerSetupFinished(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            InstallReferrerCommons.logWarn("Install Referrer service disconnected.");
            service = null;
            clientState = 0;
            listener.onInstallReferrerServiceDisconnected();
        }
    }
}
