/*
 * Network callback for package-specific ad config requests: a successful response is applied as ad
 * slot settings, and errors are ignored.
 */
package app.config;

import app.network.NetworkListener;

public final class AdConfigListener implements NetworkListener {

    @Override
    public final void networkReqErrorListener(String APIName, int errorCode) {

    }

    @Override
    public final void networkReqSuccessListener(String APIName, String ReqID, String jsonResult) {
        AppConfigManager.applyAdvtResponse(jsonResult);
    }

}
