/*
 * Starts a person image fetch for a listener. fetchChatData sends an empty or null URL straight
 * back as error code 11 on the main executor. Any other URL queues a PersonImageLoader on the IO
 * executor, which issues the request at this handler's fixed IMMEDIATE priority and reports back
 * to the same listener.
 */
package app.chat;

import android.text.TextUtils;
import com.android.volley.Request;
import com.miraren.ApiResponseListener;
import app.feed.AppExecutors;

import java.util.concurrent.Executor;

public final class ChatRequestHandler  {
            public final ApiResponseListener listener;
            public final Request.Priority priority;

            public ChatRequestHandler(ApiResponseListener listener) {
                super();
                this.listener = listener;
                this.priority = Request.Priority.IMMEDIATE;
            }

            public final void fetchChatData(String apiUrl) {
                if (TextUtils.isEmpty(apiUrl)) {
                    ListenerTask task = new ListenerTask(this, 11,0);
                    Executor executor = AppExecutors.getInstance().mainExecutor;
                    executor.execute(task);
                    return;
                }
                    Executor executor = AppExecutors.getInstance().ioExecutor;
                    PersonImageLoader loader = new PersonImageLoader(apiUrl, this);
                    executor.execute(loader);
            }
}
