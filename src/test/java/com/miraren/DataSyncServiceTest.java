/*
 * Runs the two IntentServices' work the way the host would, on a worker thread via onHandleIntent,
 * for a member signed in to the stub server. The test then checks that each service stamped
 * ALARM_LAST_SCHEDULE and that together they asked the server for the member's own feed.
 */
package com.miraren;

import static com.miraren.Background.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.miraren.service.CTFeedUpdateIntentService;
import com.miraren.service.CTSyncDataIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import host.AppTestRunner;
import stubs.server.StubServer;

/** The feed update and data sync services, run as the host runs an IntentService's work. */
@RunWith(AppTestRunner.class)
public class DataSyncServiceTest {
    @Test
    public void bothServicesRunTheFeedUpdateForTheMembersOwnFeed() throws Exception {
        StubServer server = StubServer.start();
        joinedCommunity();
        VVPollApp.instance.scheduleAlarmReceiver(60000);
        alarmFires();
        alarmFires();
        signedIn(server, "9876500001");
        // The log size is recorded here so that only the calls the two services make are searched
        // for GetMyFeed.
        int before = server.log().size();
        for (Class<? extends android.app.IntentService> service : List.of(CTSyncDataIntentService.class, CTFeedUpdateIntentService.class)) {
            // The stamp is reset before each service runs, so the later check sees a value written
            // by that service and not one left from earlier.
            VVPollApp.setLongPref(0L, "ALARM_LAST_SCHEDULE");
            Intent intent = new Intent(app(), service);
            android.app.IntentService running = Robolectric.buildService(service, intent).create().get();
            // getMethod finds only public methods, so each service must declare onHandleIntent as
            // public. The call is then made by reflection on a worker thread while the main looper
            // keeps delivering.
            java.lang.reflect.Method work = service.getMethod("onHandleIntent", Intent.class);
            onWorkerThread(() -> work.invoke(running, intent));
            assertTrue(service.getSimpleName(), VVPollApp.getLongPref("ALARM_LAST_SCHEDULE") > 0);
        }
        List<String> calls = server.log().subList(before, server.log().size());
        assertTrue(calls.toString(), calls.stream().anyMatch(l -> l.startsWith("GetMyFeed")));
    }
}
