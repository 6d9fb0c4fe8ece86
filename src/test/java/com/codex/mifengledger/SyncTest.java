package com.codex.mifengledger;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.DayRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account's data goes to the server on each save and comes back on a new install. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private static final String CONFLICT = "数据已在其他设备更新，本机数据已保留，请重新进入账号同步";

    @Test
    public void savedRecordComesBackOnAFreshInstall() throws Exception {
        ActivityController<MainActivity> controller = Ui.onboarded("13200000001");
        MainActivity activity = controller.get();
        // The onboarding uploads the first company.
        Ui.waitFor(() -> !activity.busy.get() && activity.pendingResult.get() == null);
        assertTrue(activity.requestPost("/state/pull", new JSONObject(), activity.amountInput).json.toString()
                .contains(activity.activeCompanyId));
        // Day 10 is a date of the shown month; the wait below lets its upload finish before the
        // activity is torn down.
        recordOvertime(activity, "10");
        Ui.waitFor(() -> !activity.busy.get());
        controller.pause().stop().destroy();
        // A new install: the app's preference files and their in-memory copies are gone.
        Context context = RuntimeEnvironment.getApplication();
        // Each file's name loses its .xml ending because deleteSharedPreferences takes the
        // preference name, not the file name.
        for (String file : new File(context.getDataDir(), "shared_prefs").list()) {
            context.deleteSharedPreferences(file.replace(".xml", ""));
        }
        // The login finds no local data, so landing on the record page rather than the work-mode
        // choice, and seeing day 10, shows that both came from the server.
        MainActivity fresh = Ui.loggedIn("13200000001").get();
        assertEquals("record", fresh.currentPage);
        assertEquals(Arrays.asList(10), days(fresh));
    }

    @Test
    public void staleUploadIsRefusedAndLocalDataKept() throws Exception {
        String phone = "13200000002";
        ActivityController<MainActivity> controller = Ui.onboarded(phone);
        MainActivity activity = controller.get();
        // Another device of the account uploads on the current revision first.
        long revision = serverRevision(activity);
        activity.requestPost("/send-code", new JSONObject().put("mobile", phone), null);
        String token = activity.requestPost("/login-sms", new JSONObject().put("mobile", phone)
                .put("code", Ui.server.lastCode(phone)).put("deviceId", "other-device"), null).json.getString("token");
        activity.requestPost("/state/upload", new JSONObject().put("state", new JSONObject("{\"version\":1,\"entries\":{}}"))
                .put("requestId", "other-1").put("baseRevision", revision), token);
        recordOvertime(activity, "10");
        Ui.waitFor(() -> CONFLICT.equals(Ui.lastToast()));
        // Only the other device's upload counts; this app's save was built on the old revision and
        // was refused.
        assertEquals(revision + 1, serverRevision(activity));
        controller = Ui.restart(controller);
        assertEquals(Arrays.asList(10), days(controller.get()));
    }

    @Test
    public void rateLimitedUploadIsRetriedAfterTheServersDelay() throws Exception {
        MainActivity activity = Ui.onboarded("13200000003").get();
        Ui.server.rateLimit = 1;
        try {
            // The first save fills the window of one upload.
            recordOvertime(activity, "10");
            Ui.waitFor(() -> !activity.busy.get());
            long revision = serverRevision(activity);
            recordOvertime(activity, "11");
            // Refused with Retry-After (about 60 s); the window is then opened again.
            Ui.waitFor(() -> !activity.busy.get());
            Ui.server.rateLimit = 20;
            // 50 s is short of the roughly 60 s delay, so the revision must not move yet; the next
            // 10 s reach it and the retry goes through.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
            Ui.waitFor(() -> !activity.busy.get());
            assertEquals(revision, serverRevision(activity));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Ui.waitFor(() -> !activity.busy.get() && activity.pendingResult.get() == null);
            assertEquals(revision + 1, serverRevision(activity));
        } finally {
            // Ui.server is static and shared by the tests of the sandbox, so the usual limit of 20
            // is put back even when an assertion fails.
            Ui.server.rateLimit = 20;
        }
    }

    /** Records 2 hours of overtime on a day of the shown month through the calendar and the editor. */
    private static void recordOvertime(MainActivity activity, String day) {
        Ui.click(activity, day);
        Ui.click(activity, "2小时");
        Ui.click(activity, "保存");
    }

    private static List<Integer> days(MainActivity activity) {
        List<Integer> days = new ArrayList<>();
        for (DayRecord record : activity.records) {
            days.add(record.day);
        }
        return days;
    }

    private static long serverRevision(MainActivity activity) throws Exception {
        return activity.requestPost("/state/pull", new JSONObject(), activity.amountInput).json.getLong("revision");
    }
}
