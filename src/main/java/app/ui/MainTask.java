/*
 * Runnable whose mode selects one UI or sync step on the shared MainActivity. The steps are
 * dismissing an overlay, showing toasts, opening the cycle, weekday or salary dialogs, starting
 * analytics after consent, or uploading queued state. Mode 13 drains the single pendingResult slot
 * guarded by the busy flag; it posts mode 14 to the UI thread on a 409 and schedules mode 15 on a
 * 429. Any mode above 14 falls to the default and calls startSyncTask.
 */
package app.ui;

import android.os.Handler;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.internal.Intrinsics;

public final class MainTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainTask(MainActivity mainActivity, int mode) {
        this.mode = mode;
        activity = mainActivity;
    }

    public MainTask(MainActivity mainActivity, util.TextHolder holder, FrameLayout container, EditText input, boolean flag) {
        mode = 0;
        activity = mainActivity;
    }

    @Override
    public final void run() {
        int variant = mode;
        MainActivity mainActivity = activity;
        switch (variant) {
            case 0:
                return;
            case 1:
                mainActivity.dismissOverlay();
                mainActivity.dataChanged = false;
                return;
            case 2:
                // The toast says WeChat login is in progress.
                Toast.makeText(mainActivity, "正在微信登录...", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                mainActivity.startSyncTask();
                return;
            case 4:
                // Modes 4 and 8 both open the cycle picker, 5 and 12 the weekday dialog, and 6, 9,
                // 10 and 11 the salary dialog.
                mainActivity.showCyclePicker(true);
                return;
            case 5:
                mainActivity.showWeekdayDialog(true);
                return;
            case 6:
                mainActivity.showSalaryDialog();
                return;
            case 7:
                // Analytics starts only after the agreement is accepted and outside the login screens; otherwise retry later
                if (!mainActivity.agreementAccepted && mainActivity.isStartupAgreementAccepted()) {
                    if (mainActivity.wechatAttempt.value != null || Intrinsics.areEqual(mainActivity.currentPage, "authLogin") || Intrinsics.areEqual(mainActivity.currentPage, "authSms")) {
                        // Only one 3-second retry is queued at a time, through isSyncing, which
                        // that retry clears as it runs.
                        if (!mainActivity.agreementAccepted && !mainActivity.isSyncing) {
                            mainActivity.isSyncing = true;
                            mainActivity.mainHandler.postDelayed(() -> {
                                mainActivity.isSyncing = false;
                                new MainTask(mainActivity, 7).run();
                            }, 3000);
                            return;
                        }
                        return;
                    }
                    // If init throws, agreementAccepted stays false, so another mode 7 run would
                    // try again.
                    if (!mainActivity.agreementAccepted) {
                        try {
                            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                            UMConfigure.init(mainActivity, "YOUR_UMENG_APP_KEY", "official", 1, "");
                            mainActivity.agreementAccepted = true;
                            return;
                        } catch (Throwable ignored) {
                            return;
                        }
                    }
                    return;
                }
                return;
            case 8:
                mainActivity.showCyclePicker(true);
                return;
            case 9:
                mainActivity.showSalaryDialog();
                return;
            case 10:
                mainActivity.showSalaryDialog();
                return;
            case 11:
                mainActivity.showSalaryDialog();
                return;
            case 12:
                mainActivity.showWeekdayDialog(true);
                return;
            case 13:
                // Uploads each pending state in turn. The loop ends when the slot is empty, when a
                // non-429 failure hands the state to offerPendingResult, or when a 429 schedules a
                // retry.
                while (true) {
                    AtomicReference pendingRef = mainActivity.pendingResult;
                    AtomicBoolean busyFlag = mainActivity.busy;
                    // getAndSet(null) claims the pending state, so a producer can store a newer
                    // one meanwhile.
                    PendingStateSync pendingStateSync = (PendingStateSync) pendingRef.getAndSet(null);
                    if (pendingStateSync == null) {
                        // Clearing busy and then re-reading the slot catches a state stored
                        // between getAndSet and set(false). Without this, that state could sit
                        // with no sync running; startSyncTask restarts the drain.
                        busyFlag.set(false);
                        if (pendingRef.get() != null) {
                            mainActivity.startSyncTask();
                            return;
                        }
                        return;
                    }
                    try {
                        mainActivity.uploadState(pendingStateSync.account, pendingStateSync.state, pendingStateSync.requestId);
                    } catch (ApiStateException e) {
                        // A 409 drops this state and keeps the loop going with the next one; it
                        // only posts the mode 14 conflict toast to the UI thread.
                        if (e.status == 409) {
                            mainActivity.runOnUiThread(new MainTask(mainActivity, 14));
                        } else if (e.status != 429) {
                            mainActivity.offerPendingResult(pendingStateSync);
                            return;
                        } else {
                            // Rate limited: put the state back and retry after the server's delay, kept within 1..60 seconds
                            while (!pendingRef.compareAndSet(null, pendingStateSync) && pendingRef.get() == null) {
                            }
                            // The spin ends once the failed state is back in the slot, or once a
                            // newer state already fills it, in which case the newer one takes its
                            // place. busy is cleared so the delayed run can start a fresh drain.
                            busyFlag.set(false);
                            Handler handler = mainActivity.mainHandler;
                            // Mode 15 has no case of its own and reaches the default, which calls
                            // startSyncTask.
                            MainTask retryTask = new MainTask(mainActivity, 15);
                            Long retryAfter = e.retryAfter;
                            // Example: a null retryAfter gives 5 s, 0 gives 1 s, and 120 is capped
                            // at 60 s, which becomes 60000 ms.
                            long delaySeconds = retryAfter != null ? retryAfter.longValue() : 5L;
                            if (delaySeconds < 1L) {
                                delaySeconds = 1L;
                            } else if (delaySeconds > 60L) {
                                delaySeconds = 60L;
                            }
                            handler.postDelayed(retryTask, delaySeconds * 1000L);
                            return;
                        }
                    } catch (Exception ignored) {
                        mainActivity.offerPendingResult(pendingStateSync);
                        return;
                    }
                }
            case 14:
                // The message says another device updated the data, the local data is kept, and
                // the user should re-enter the account to sync.
                Toast.makeText(mainActivity, "数据已在其他设备更新，本机数据已保留，请重新进入账号同步", Toast.LENGTH_LONG).show();
                return;
            default:
                mainActivity.startSyncTask();
                return;
        }
    }
}
