/*
 * Success listener for asynchronous ApiRequest calls: passes the String body to the owner's
 * current listener together with the owner's url and apiName, and does nothing when no listener is
 * set.
 */
package app.network;

import com.android.volley.Response;
import com.miraren.preference.PreferenceSingleton;

public final class StringResponseListener implements Response.Listener {
    public final ApiRequest owner;

    public StringResponseListener(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object result) {
        String response = (String) result;
        if (owner.listener != null) {
            PreferenceSingleton.getInstance().getClass();
            owner.listener.networkReqSuccessListener(owner.url, owner.apiName, response);
        }
    }
}
