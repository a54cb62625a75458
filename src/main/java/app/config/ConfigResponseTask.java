/*
 * Runnable that carries an ad config response and its sync flag onto an executor thread, where run
 * passes both to the owner's applyConfigResponse.
 */
package app.config;

public final class ConfigResponseTask implements Runnable {

    public final AppConfigManager owner;
    public final String response;



    public final boolean synchronous;

    public ConfigResponseTask(AppConfigManager owner, String response, boolean synchronous) {
        this.owner = owner;
        this.response = response;
        this.synchronous = synchronous;
    }

    @Override
    public final void run() {
        owner.applyConfigResponse(response,synchronous );
    }

}
