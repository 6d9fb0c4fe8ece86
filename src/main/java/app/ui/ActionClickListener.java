/*
 * Turns a click into one MainActivity action, picked by the kind value fixed when the listener is
 * built. Most kinds forward straight to an activity method: kinds 1 and 15 both step the month
 * back, 2 and 16 step it forward, and 4 and 10 both call goBack. Kinds 14 and 9 build their own
 * dialogs. Kind 14 is a two-row avatar picker, and kind 9 is a bottom-anchored end-date picker
 * whose bounds come from the activity's salary records. Kind 3 replaces the content view with a
 * scrolling agreement page, kind 0 asks for logout confirmation, and any kind outside 0 to 17
 * tries to add a company.
 */
package app.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

/** Click listener whose action on the activity is chosen by {@code kind}. */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick. Nothing changes it after construction, so one instance
     * performs the same action on every click.
     */
    public final int kind;
    /**
     * Activity whose state each branch reads or changes. Apart from kind, the listener keeps no
     * state of its own.
     */
    public final MainActivity activity;

    public ActionClickListener(MainActivity mainActivity, int n) {
        this.kind = n;
        this.activity = mainActivity;
    }

    /**
     * The clicked view is ignored. All work goes through the stored activity.
     */
    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            // Reached for any kind not listed below, including negative values and values above
            // 17, so such listeners act as the add-company button.
            default:
                // Caps the list at ten companies. With ten or more already present it only shows a
                // short toast; otherwise addCompany is called with null.
                if (activity.companies.size() >= 10) {
                    Toast.makeText(activity, "\u6700\u591a\u53ea\u80fd\u6dfb\u52a010\u4e2a\u516c\u53f8", Toast.LENGTH_SHORT).show();
                } else {
                    activity.addCompany(null);
                }
                break;
            case 17: {
                activity.handleBackPress();
                break;
            }
            // Kinds 16 and 2 both move the shown month forward by one, and kinds 15 and 1 both
            // move it back by one.
            case 16: {
                activity.shiftMonth(1);
                break;
            }
            case 15: {
                activity.shiftMonth(-1);
                break;
            }
            case 14: {
                // Builds the avatar picker dialog with a title-less window, so the panel made by
                // createPanelBackground is the only visible frame.
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                LinearLayout layout = UiBuilder.createLayout(activity, LinearLayout.VERTICAL);
                layout.setBackground(activity.createPanelBackground(-1, 8, null, 0));
                layout.setPadding(activity.dp(20), activity.dp(16), activity.dp(20), activity.dp(18));
                dialog.setContentView(layout);
                Window window = dialog.getWindow();
                if (window != null) {
                    // A ColorDrawable of 0 is fully transparent ARGB, so the window adds no
                    // background around the panel.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                // getWindow() is read again and null-checked before each window call. A null
                // window simply skips that setting.
                if ((window = dialog.getWindow()) != null) {
                    // Dims the activity behind the dialog to 0.55. FLAG_DIM_BEHIND is added next,
                    // and that flag is what makes the dim apply.
                    window.setDimAmount(0.55f);
                }
                if ((window = dialog.getWindow()) != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                TextView title = activity.createLabel("\u9009\u62e9\u5934\u50cf", 22, activity.colorBrown, 1);
                title.setGravity(Gravity.CENTER);
                layout.addView(title, new LinearLayout.LayoutParams(MATCH_PARENT, activity.dp(42)));
                MainActivity.emojiList();
                // Two rows of five avatar choices.
                for (int row = 0; row < 2; row++) {
                    // Each row is a centred horizontal group, 66 dp tall, with a 6 dp gap above
                    // it.
                    ViewGroup rowGroup = UiBuilder.createRow(activity, LinearLayout.HORIZONTAL, Gravity.CENTER);
                    ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(MATCH_PARENT, activity.dp(66));
                    rowParams.setMargins(0, activity.dp(6), 0, 0);
                    layout.addView(rowGroup, rowParams);
                    for (int column = 0; column < 5; column++) {
                        // index runs from 0 to 9 in reading order; for example, row 1, column 2
                        // gives 1 * 5 + 2 = 7.
                        int index = row * 5 + column;
                        // Clamps the index into the emoji list, so a shorter list repeats its last
                        // entry. With eight emojis, indexes 8 and 9 both show entry 7.
                        int emojiIndex = RangesKt.coerceIn(index, 0, CollectionsKt.getLastIndex(MainActivity.emojiList()));
                        // The glyph size is 56% of the 48 dp circle, which is 26.88 before
                        // rounding.
                        TextView avatar = activity.createLabel((String) MainActivity.emojiList().get(emojiIndex), MathKt.roundToInt(48 * 0.56f), Color.BLACK, 0);
                        avatar.setGravity(Gravity.CENTER);
                        avatar.setIncludeFontPadding(false);
                        avatar.setBackground(activity.createCircle(((Number) MainActivity.defaultPalette().get(emojiIndex)).intValue(), null, 0));
                        // This is the background the avatar keeps. The avatar whose index equals
                        // activity.avatarIndex gets a 3-unit accent stroke, and every other avatar
                        // gets stroke width 0.
                        avatar.setBackground(activity.createCircle(((Number) MainActivity.defaultPalette().get(index)).intValue(), index == activity.avatarIndex ? activity.accentColor : 0, index == activity.avatarIndex ? 3 : 0));
                        // Each avatar gets its own listener, which carries that avatar's index and
                        // the dialog.
                        avatar.setOnClickListener(new AvatarPickListener(activity, index, dialog));
                        // 48 dp circles with 7 dp margins on each side make each row 5 * 62 = 310
                        // dp wide.
                        ViewGroup.MarginLayoutParams avatarParams = new LinearLayout.LayoutParams(activity.dp(48), activity.dp(48));
                        avatarParams.setMargins(activity.dp(7), 0, activity.dp(7), 0);
                        rowGroup.addView(avatar, avatarParams);
                    }
                }
                // The window's size and gravity are set after show(). The window is 340 dp wide,
                // and -2 (WRAP_CONTENT) makes it as tall as its content.
                dialog.show();
                if ((window = dialog.getWindow()) != null) {
                    window.setLayout(activity.dp(340), -2);
                }
                if ((window = dialog.getWindow()) != null) {
                    window.setGravity(Gravity.CENTER);
                }
                break;
            }
            case 13: {
                // Resets the selection to the first entry before refreshPage(1) rebuilds the page.
                activity.selectedIndex = 0;
                activity.refreshPage(1);
                break;
            }
            case 12: {
                activity.showCompanyPage();
                break;
            }
            case 11: {
                activity.showWeekdayDialog(false);
                break;
            }
            case 10: {
                activity.goBack();
                break;
            }
            case 9: {
                // Linear search through salaryRecords. It stops at the first record for which
                // Intrinsics.areEqual(companyId, lastQueryText) holds. current is null if none does.
                ArrayList list = activity.salaryRecords;
                // size is read once. The loop ends either on a match, with item set, or when i
                // reaches size, with item set to null, so an empty list also yields null.
                int size = list.size();
                int i = 0;
                Object item;
                do {
                    if (i >= size) {
                        item = null;
                        break;
                    }
                    item = list.get(i);
                    i++;
                } while (!Intrinsics.areEqual(((SalaryProfile) item).companyId, activity.lastQueryText));
                SalaryProfile current = (SalaryProfile) item;
                // The earliest selectable date comes from the activity's start fields, whether or
                // not a record matched.
                SalaryDate startDate = new SalaryDate(activity.startYear, activity.startMonth, activity.startDay);
                SalaryProfile next;
                if (current != null) {
                    // Only a matched record is asked for a successor. Without a match, the end
                    // date falls through to the fallback below.
                    next = activity.findNextRecord(current);
                } else {
                    next = null;
                }
                // The latest selectable date is the day before the next record starts.
                SalaryDate endDate;
                if (next != null) {
                    int year = next.startYear;
                    int month = next.startMonth;
                    int day = next.startDay;
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    // Calendar months are zero-based, so the stored 1-based month is shifted down
                    // by one.
                    calendar.set(Calendar.MONTH, month - 1);
                    // The day is clamped to the month's length before stepping back. A stored day
                    // 31 in a 30-day month becomes 30, so the range ends on day 29.
                    calendar.set(Calendar.DAY_OF_MONTH, RangesKt.coerceIn(day, 1, MainActivity.daysInMonth(year, month)));
                    // Subtracting through Calendar rolls across month and year edges. A next
                    // record starting on day 1 of month 3 ends the range on the last day of month
                    // 2 of the same year.
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    endDate = new SalaryDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                } else {
                    endDate = null;
                }
                if (endDate == null) {
                    // With no successor, or with no matched record at all, the upper bound is
                    // MainActivity.addFiveYears applied to the start date.
                    endDate = MainActivity.addFiveYears(startDate);
                }
                int minKey = MainActivity.dateKey(startDate.year, startDate.month, startDate.day);
                // Math.max keeps the range from inverting when the next record starts on or before
                // the start date. In that case minKey equals maxKey, and only one date is
                // selectable.
                int maxKey = Math.max(minKey, MainActivity.dateKey(endDate.year, endDate.month, endDate.day));
                Number lastStoredDay = activity.lastStoredDay;
                SalaryDate selected;
                // The initial selection is the stored day when one exists; otherwise it is the
                // latest allowed date.
                if (lastStoredDay != null) {
                    selected = MainActivity.dateFromIndex(lastStoredDay.intValue());
                } else {
                    selected = MainActivity.dateFromIndex(maxKey);
                }
                // The two checks clamp the selection into minKey..maxKey by overwriting the fields
                // of selected in place. That same object is later passed to both the render task
                // and MultiActionTask.
                if (MainActivity.dateKey(selected.year, selected.month, selected.day) < minKey) {
                    selected.year = startDate.year;
                    selected.month = startDate.month;
                    selected.day = startDate.day;
                }
                if (MainActivity.dateKey(selected.year, selected.month, selected.day) > maxKey) {
                    SalaryDate maxDate = MainActivity.dateFromIndex(maxKey);
                    selected.year = maxDate.year;
                    selected.month = maxDate.month;
                    selected.day = maxDate.day;
                }
                util.CheckState checkState = new util.CheckState();
                // checkState is passed as one instance to the render task and to MultiActionTask.
                checkState.value = activity.calendarReady && !activity.deleteRequested;
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                LinearLayout layout = UiBuilder.createLayout(activity, LinearLayout.VERTICAL);
                // The panel is a box with 24-unit rounded corners. The window behind it is made
                // transparent and dims the activity to 0.58.
                layout.setBackground(activity.createRoundedBox(-1, 24, null, 0));
                dialog.setContentView(layout);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                if ((window = dialog.getWindow()) != null) {
                    window.setDimAmount(0.58f);
                }
                if ((window = dialog.getWindow()) != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                if ((window = dialog.getWindow()) != null) {
                    // Anchors the sheet to the bottom. The same gravity is applied again after
                    // show().
                    window.setGravity(Gravity.BOTTOM);
                }
                // renderBody is handed to the task it then holds, so the task can reach itself
                // through renderBody.value.
                util.TextHolder renderBody = new util.TextHolder();
                // The render task receives the date bounds, the clamped selection, the start date,
                // the shared checkState, and the holder that points back to it.
                renderBody.value = new DatePickerRenderTask(layout, activity, checkState, minKey, maxKey, selected, renderBody, startDate);
                // The confirm bar is added before the first render. Its MultiActionTask, kind 2,
                // receives the same checkState, selected date and dialog.
                layout.addView(activity.createConfirmBar("\u8bbe\u7f6e\u79bb\u804c\u65f6\u95f4", new MultiActionTask(activity, checkState, selected, dialog, 2)), new LinearLayout.LayoutParams(MATCH_PARENT, activity.dp(50)));
                ((Function0) renderBody.value).invoke();
                dialog.show();
                if ((window = dialog.getWindow()) != null) {
                    // The window takes full width (-1). Its height is 230 dp when a delete was
                    // requested and 284 dp otherwise.
                    window.setLayout(-1, activity.dp(activity.deleteRequested ? 230 : 284));
                }
                if ((window = dialog.getWindow()) != null) {
                    window.setGravity(Gravity.BOTTOM);
                }
                break;
            }
            case 8: {
                // Finishes the activity and also removes its task from the recent-tasks list.
                activity.finishAndRemoveTask();
                break;
            }
            case 7: {
                activity.showSalaryDialog();
                break;
            }
            case 6: {
                activity.showStartupAgreement2();
                break;
            }
            case 5: {
                activity.showCyclePicker(false);
                break;
            }
            case 4: {
                activity.goBack();
                break;
            }
            case 3: {
                // The page tag is set first. Any pending LayoutWaiter that still holds an older
                // tag then finds currentPage changed and does nothing.
                activity.currentPage = "cancellationAgreement";
                MainActivity.clearPage(activity);
                LinearLayout page = new LinearLayout(activity);
                page.setOrientation(LinearLayout.VERTICAL);
                activity.applyBackground(page, activity.backgroundColor);
                // The new root becomes the activity's content view, and the title bar and scroll
                // area are added to it afterwards.
                activity.setContentView(page);
                // The title bar's action is MainActivityAction kind 11.
                page.addView(MainActivity.createTitleBar(activity, "\u6ce8\u9500\u534f\u8bae", null, null, new MainActivityAction(activity, 11), 14));
                ScrollView scrollView = new ScrollView(activity);
                LinearLayout content = UiBuilder.createLayout(activity, LinearLayout.VERTICAL);
                // Padding and text sizes here go through scaleToScreen, whereas the avatar dialog
                // sizes with dp.
                content.setPadding(activity.scaleToScreen(48), activity.scaleToScreen(48), activity.scaleToScreen(48), activity.scaleToScreen(48));
                scrollView.addView(content);
                int textColor = activity.primaryTextColor;
                TextView title = activity.createTextView("\u7cd6\u8c46\u8bb0\u5de5\u6ce8\u9500\u534f\u8bae", 32, textColor, 1);
                title.setGravity(Gravity.CENTER);
                content.addView(title, new LinearLayout.LayoutParams(MATCH_PARENT, activity.scaleToScreen(70)));
                TextView body = activity.createTextView("\u4e00\u3001\u6ce8\u9500\u8bf4\u660e\n\n\u5f53\u60a8\u786e\u8ba4\u6ce8\u9500\u7cd6\u8c46\u8bb0\u5de5\u8d26\u53f7\u540e\uff0c\u60a8\u5c06\u65e0\u6cd5\u7ee7\u7eed\u4f7f\u7528\u5f53\u524d\u8d26\u53f7\u767b\u5f55\u7cd6\u8c46\u8bb0\u5de5\uff0c\u5f53\u524d\u8d26\u53f7\u5728\u672c\u8bbe\u5907\u5185\u4fdd\u5b58\u7684\u767b\u5f55\u4fe1\u606f\u3001\u516c\u53f8\u4fe1\u606f\u3001\u5de5\u8d44\u8bbe\u7f6e\u3001\u5de5\u65f6\u8bb0\u5f55\u3001\u7edf\u8ba1\u6570\u636e\u3001\u8865\u8d34\u6263\u6b3e\u7c7b\u578b\u3001\u5907\u6ce8\u7b49\u6570\u636e\u5c06\u88ab\u6e05\u9664\u3002\u8bf7\u60a8\u5728\u64cd\u4f5c\u524d\u81ea\u884c\u786e\u8ba4\u662f\u5426\u4ecd\u9700\u4fdd\u7559\u76f8\u5173\u4fe1\u606f\u3002\n\n\u4e8c\u3001\u6ce8\u9500\u6761\u4ef6\n\n\u60a8\u5e94\u786e\u4fdd\u6ce8\u9500\u64cd\u4f5c\u7531\u8d26\u53f7\u672c\u4eba\u53d1\u8d77\uff0c\u4e14\u5df2\u5145\u5206\u7406\u89e3\u6ce8\u9500\u540e\u53ef\u80fd\u4ea7\u751f\u7684\u5f71\u54cd\u3002\u5982\u8d26\u53f7\u5b58\u5728\u672a\u5b8c\u6210\u7684\u540c\u6b65\u3001\u7ea0\u7eb7\u3001\u5f02\u5e38\u767b\u5f55\u6216\u5176\u4ed6\u9700\u8981\u6838\u9a8c\u7684\u60c5\u51b5\uff0c\u5e94\u7528\u540e\u7eed\u7248\u672c\u53ef\u80fd\u8981\u6c42\u60a8\u5148\u5b8c\u6210\u8eab\u4efd\u6821\u9a8c\u6216\u5904\u7406\u76f8\u5173\u4e8b\u9879\u3002\n\n\u4e09\u3001\u6ce8\u9500\u540e\u5f71\u54cd\n\n\u8d26\u53f7\u6ce8\u9500\u540e\uff0c\u60a8\u5c06\u65e0\u6cd5\u7ee7\u7eed\u4f7f\u7528\u8be5\u8d26\u53f7\u767b\u5f55\u672c\u5e94\u7528\uff1b\u672c\u8bbe\u5907\u4e2d\u4e0e\u8be5\u8d26\u53f7\u5173\u8054\u7684\u6570\u636e\u4f1a\u88ab\u5220\u9664\u3002\u670d\u52a1\u5668\u4fa7\u76f8\u5173\u6570\u636e\u5c06\u6309\u6cd5\u5f8b\u6cd5\u89c4\u3001\u5408\u89c4\u8981\u6c42\u53ca\u6570\u636e\u6062\u590d\u9700\u8981\u4fdd\u7559\uff0c\u4e0d\u518d\u4f5c\u4e3a\u5f53\u524d\u8d26\u53f7\u7ee7\u7eed\u4f7f\u7528\u3002\n\n\u56db\u3001\u91cd\u65b0\u4f7f\u7528\n\n\u6ce8\u9500\u540e\uff0c\u60a8\u53ef\u4ee5\u91cd\u65b0\u6ce8\u518c\u6216\u767b\u5f55\u5176\u4ed6\u8d26\u53f7\u4f7f\u7528\u7cd6\u8c46\u8bb0\u5de5\u3002\u91cd\u65b0\u6ce8\u518c\u4ea7\u751f\u7684\u6570\u636e\u4e0e\u5df2\u6ce8\u9500\u8d26\u53f7\u7684\u6570\u636e\u4e92\u4e0d\u5173\u8054\u3002\n\n\u4e94\u3001\u7279\u522b\u63d0\u793a\n\n\u8bf7\u60a8\u8c28\u614e\u64cd\u4f5c\u6ce8\u9500\u529f\u80fd\u3002\u70b9\u51fb\u201c\u7acb\u5373\u6ce8\u9500\u201d\u5e76\u5b8c\u6210\u786e\u8ba4\u540e\uff0c\u5373\u8868\u793a\u60a8\u5df2\u9605\u8bfb\u3001\u7406\u89e3\u5e76\u540c\u610f\u672c\u534f\u8bae\u5185\u5bb9\u3002", 24, textColor, 0);
                // Adds scaleToScreen(8) of extra spacing per line, together with a 1.05 spacing
                // multiplier.
                body.setLineSpacing(activity.scaleToScreen(8), 1.05f);
                content.addView(body);
                // A height of 0 with weight 1 lets the scroll view take all the height left under
                // the title bar.
                page.addView(scrollView, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0f));
                break;
            }
            case 2: {
                activity.shiftMonth(1);
                break;
            }
            case 1: {
                activity.shiftMonth(-1);
                break;
            }
            case 0: {
                // Logout needs confirmation. Only the positive button runs LogoutConfirmListener
                // kind 0. Cancel just dismisses.
                new AlertDialog.Builder(activity).setTitle("\u9000\u51fa\u767b\u5f55")
                        .setMessage("\u9000\u51fa\u540e\u9700\u8981\u91cd\u65b0\u8f93\u5165\u8d26\u53f7\u5bc6\u7801\u767b\u5f55\u3002")
                        .setNegativeButton("\u53d6\u6d88", null).setPositiveButton("\u786e\u5b9a", new LogoutConfirmListener(activity, 0))
                        .show();
                break;
            }
        }
    }
}
