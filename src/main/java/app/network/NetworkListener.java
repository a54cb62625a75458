/*
 * Callbacks for ApiRequest results; the callers shown pass apiName as the second success argument
 * and as the first error argument.
 */
package app.network;

public interface NetworkListener {
	void networkReqSuccessListener(String url, String urlwithouthost, String response);

	void networkReqErrorListener(String urlwithouthost, final int errorcode);
}
