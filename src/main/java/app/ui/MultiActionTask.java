/*
 * Bundles four UI actions into one Function0 chosen by kind, each reading up to four untyped
 * arguments. Kind 0 closes an inline edit panel. Kind 1 rebuilds a year, month and day wheel
 * picker for a salary date within the bounds the activity allows. Kind 2 applies a calendar choice
 * from a dialog. The default kind validates phone and code input, then either registers a local
 * account or starts a login request on a new thread. Kind 1 moves the shared SalaryDate into its
 * bounds in place before the wheels are built from it.
 */
package app.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class MultiActionTask implements Function0 {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;

    /**
     * In this generic form second goes to arg2 and first to arg1, matching how kinds 0 and 2 and
     * the default branch cast them.
     */
    public MultiActionTask(Object second, Object first, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.arg2 = second;
        this.arg1 = first;
        this.arg3 = third;
        this.arg4 = fourth;
    }

    /**
     * This is the kind 1 form. It stores the wheel container, the activity, the date being edited
     * and the holder handed to the year and month setters.
     */
    public MultiActionTask(LinearLayout linearLayout, MainActivity mainActivity, SalaryDate salaryDate, util.TextHolder wheelRef) {
        this.kind = 1;
        this.arg1 = linearLayout;
        this.arg2 = mainActivity;
        this.arg3 = salaryDate;
        this.arg4 = wheelRef;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Iterable fields = (List) this.arg2;
                final LinearLayout panel = (LinearLayout) this.arg1;
                final TextView label = (TextView) this.arg3;
                final Function0 callback = (Function0) this.arg4;
                Iterator iterator = fields.iterator();
                // Focus is cleared from every field before the panel is hidden. Then the label
                // takes the panel's place and the callback runs.
                while (iterator.hasNext()) {
                    ((EditText) iterator.next()).clearFocus();
                }
                panel.setVisibility(View.GONE);
                label.setVisibility(View.VISIBLE);
                callback.invoke();
                break;
            }
            case 1: {
                LinearLayout container = (LinearLayout) this.arg1;
                MainActivity mainActivity = (MainActivity) this.arg2;
                SalaryDate salaryDate = (SalaryDate) this.arg3;
                util.TextHolder wheelRef = (util.TextHolder) this.arg4;
                // Every child after the first is removed, so repeated calls replace the old wheel
                // frame instead of stacking another one.
                while (container.getChildCount() > 1) {
                    container.removeViewAt(1);
                }
                SalaryDate candidate;
                SalaryDate minDate;
                // The lower bound is the day after the month end of the best candidate, and it is
                // set only once the activity has loaded. The upper bound is computeCycleEnd.
                // Either bound may be null, meaning no limit on that side.
                if (mainActivity.loaded && (candidate = mainActivity.pickBestCandidate()) != null) {
                    minDate = MainActivity.dayAfterMonthEnd(candidate);
                } else {
                    minDate = null;
                }
                int baseYear = mainActivity.baseYear;
                SalaryDate maxDate = mainActivity.computeCycleEnd();
                Integer minKey = minDate != null ? Integer.valueOf(MainActivity.dateKey(minDate.year, minDate.month, minDate.day)) : null;
                Integer maxKey = maxDate != null ? Integer.valueOf(MainActivity.dateKey(maxDate.year, maxDate.month, maxDate.day)) : null;
                // Keep the selected date within the allowed bounds
                if (minKey != null && MainActivity.dateKey(salaryDate.year, salaryDate.month, salaryDate.day) < minKey.intValue()) {
                    salaryDate.year = minDate.year;
                    salaryDate.month = minDate.month;
                    salaryDate.day = minDate.day;
                }
                // A selection past the upper bound is moved onto it. Because the lower check runs
                // first, the upper bound wins if the two bounds cross.
                if (maxKey != null && MainActivity.dateKey(salaryDate.year, salaryDate.month, salaryDate.day) > maxKey.intValue()) {
                    salaryDate.year = maxDate.year;
                    salaryDate.month = maxDate.month;
                    salaryDate.day = maxDate.day;
                }
                // The year wheel starts three years before baseYear, or at the lower bound's year
                // if that is later. It ends five years after baseYear, or at the selected year if
                // later, capped at the upper bound's year but never below the start. For baseYear
                // 2024, no bounds and 2031 selected, this gives 2021 to 2031; an upper bound in
                // 2025 gives 2021 to 2025.
                int lowerYear = baseYear - 3;
                int minYear = Math.max(lowerYear, minDate != null ? minDate.year : lowerYear);
                int upperYear = baseYear + 5;
                int maxYear = Math.max(upperYear, salaryDate.year);
                if (maxDate != null) {
                    int maxDateYear = maxDate.year;
                    if (maxDateYear < minYear) {
                        maxDateYear = minYear;
                    }
                    maxYear = Math.min(maxYear, maxDateYear);
                }
                salaryDate.year = RangesKt.coerceIn(salaryDate.year, minYear, maxYear);
                // The month range comes from MainActivity.coerceIn for the clamped year and both
                // bounds. A month outside that range falls back to the range's first month.
                IntProgression monthRange = MainActivity.coerceIn(minDate, maxDate, salaryDate.year);
                int firstMonth = monthRange.getFirst();
                int lastMonth = monthRange.getLast();
                int selectedMonth = salaryDate.month;
                if (firstMonth > selectedMonth || selectedMonth > lastMonth) {
                    salaryDate.month = firstMonth;
                }
                // The day is first clamped to the month's length, then to the bounds when the year
                // and month equal a bound's own. With a lower bound of 15 March and 3 March
                // selected in that year, the day becomes 15. If the bounds cross within one month,
                // maxDay is raised to minDay.
                salaryDate.day = RangesKt.coerceIn(salaryDate.day, 1, MainActivity.daysInMonth(salaryDate.year, salaryDate.month));
                int clampYear = salaryDate.year;
                int clampMonth = salaryDate.month;
                int minDay = (minDate == null || clampYear != minDate.year || clampMonth != minDate.month) ? 1 : minDate.day;
                int maxDay = (maxDate == null || clampYear != maxDate.year || clampMonth != maxDate.month) ? MainActivity.daysInMonth(clampYear, clampMonth) : maxDate.day;
                if (maxDay < minDay) {
                    maxDay = minDay;
                }
                if (salaryDate.day < minDay) {
                    salaryDate.day = minDay;
                }
                if (salaryDate.day > maxDay) {
                    salaryDate.day = maxDay;
                }
                // The month list is recomputed from the clamped year. The day list runs from the
                // first allowed day to either the month's end or the upper bound's day.
                IntProgression monthItemsRange = MainActivity.coerceIn(minDate, maxDate, salaryDate.year);
                int itemsYear = salaryDate.year;
                int itemsMonth = salaryDate.month;
                int firstDay = (minDate == null || itemsYear != minDate.year || itemsMonth != minDate.month) ? 1 : minDate.day;
                IntProgression yearRange = new IntRange(minYear, maxYear);
                // Labels are the number plus a unit suffix. The selected index is later found by
                // building the same label, so both places must use the same suffix.
                ArrayList yearItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(yearRange, 10));
                Iterator yearIterator = yearRange.iterator();
                while (true) {
                    IntIterator progression = (IntIterator) yearIterator;
                    if (!progression.hasNext()) {
                        break;
                    }
                    yearItems.add(progression.nextInt() + "年");
                }
                ArrayList monthItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(monthItemsRange, 10));
                Iterator monthIterator = monthItemsRange.iterator();
                while (true) {
                    IntIterator progression = (IntIterator) monthIterator;
                    if (!progression.hasNext()) {
                        break;
                    }
                    monthItems.add(progression.nextInt() + "月");
                }
                int dayYear = salaryDate.year;
                int dayMonth = salaryDate.month;
                // lastDay mirrors maxDay above and is likewise raised to firstDay when the bounds
                // cross.
                int lastDay = (maxDate == null || dayYear != maxDate.year || dayMonth != maxDate.month) ? MainActivity.daysInMonth(dayYear, dayMonth) : maxDate.day;
                if (lastDay < firstDay) {
                    lastDay = firstDay;
                }
                IntProgression dayRange = new IntRange(firstDay, lastDay);
                ArrayList dayItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dayRange, 10));
                Iterator dayIterator = dayRange.iterator();
                while (true) {
                    IntIterator progression = (IntIterator) dayIterator;
                    if (!progression.hasNext()) {
                        break;
                    }
                    dayItems.add(progression.nextInt() + "日");
                }
                // The frame stacks a rounded highlight band, with a narrow accent bar on its left,
                // beneath the row of three wheels; sizes come from scaleToScreen.
                final FrameLayout frameLayout = new FrameLayout(mainActivity);
                FrameLayout highlight = new FrameLayout(mainActivity);
                highlight.setBackground(mainActivity.createRoundedBox(Color.rgb(255, 248, 232), 12, null, 0));
                View view = new View(mainActivity);
                view.setBackground(mainActivity.createRoundedBox(Color.rgb(255, 194, 51), 8, null, 0));
                highlight.addView(view, new FrameLayout.LayoutParams(mainActivity.scaleToScreen(8), MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));
                frameLayout.addView(highlight, new FrameLayout.LayoutParams(mainActivity.scaleToScreen(686), mainActivity.scaleToScreen(88), Gravity.CENTER));
                LinearLayout wheels = new LinearLayout(mainActivity);
                wheels.setOrientation(LinearLayout.HORIZONTAL);
                wheels.setGravity(Gravity.CENTER);
                // indexOf yields -1 when the label is missing, and the index then falls back to 0,
                // the first item.
                int yearIndex = yearItems.indexOf(salaryDate.year + "年");
                if (yearIndex < 0) {
                    yearIndex = 0;
                }
                // The year and month wheels report changes through SalaryDateSetter with the
                // shared holder, while the day wheel uses SalaryDaySetter; each setter gets the
                // list it indexes.
                wheels.addView(mainActivity.createWheelView(yearItems, yearIndex, 36, 28, new SalaryDateSetter(salaryDate, yearItems, wheelRef, 0)), new LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
                int monthIndex = monthItems.indexOf(salaryDate.month + "月");
                if (monthIndex < 0) {
                    monthIndex = 0;
                }
                wheels.addView(mainActivity.createWheelView(monthItems, monthIndex, 36, 28, new SalaryDateSetter(salaryDate, monthItems, wheelRef, 1)), new LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
                int dayIndex = dayItems.indexOf(salaryDate.day + "日");
                wheels.addView(mainActivity.createWheelView(dayItems, dayIndex >= 0 ? dayIndex : 0, 36, 28, new SalaryDaySetter(salaryDate, dayItems, 0)), new LinearLayout.LayoutParams(0, MATCH_PARENT, 1.0f));
                frameLayout.addView(wheels, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                // Each wheel takes an equal share of the width through weight 1, and the whole
                // frame is 320 scaled units tall.
                container.addView(frameLayout, new LinearLayout.LayoutParams(MATCH_PARENT, mainActivity.scaleToScreen(320)));
                break;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) this.arg2;
                util.CheckState calendarFlag = (util.CheckState) this.arg1;
                SalaryDate salaryDate = (SalaryDate) this.arg3;
                Dialog dialog = (Dialog) this.arg4;
                // The dialog's flag is copied to calendarReady. When the flag is off,
                // lastStoredDay takes the picked date's dateKey; otherwise it is cleared to null.
                // After that, updateStep(2) runs and the dialog closes.
                mainActivity.calendarReady = calendarFlag.value;
                mainActivity.lastStoredDay = !calendarFlag.value ? Integer.valueOf(MainActivity.dateKey(salaryDate.year, salaryDate.month, salaryDate.day)) : null;
                mainActivity.updateStep(2);
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            default: {
                MainActivity mainActivity = (MainActivity) this.arg2;
                EditText phoneField = (EditText) this.arg1;
                EditText codeField = (EditText) this.arg3;
                util.CheckState agreed = (util.CheckState) this.arg4;
                // Checks run in order: fieldsValid, with no message here when it fails, then the
                // terms checkbox, then the startup agreement, each later one stopping with its own
                // toast.
                if (MainActivity.fieldsValid(phoneField, codeField)) {
                    if (!agreed.value) {
                        Toast.makeText(mainActivity, "请同意服务条款", Toast.LENGTH_SHORT).show();
                    } else {
                        final String phoneInput = phoneField.getText().toString();
                        final String codeInput = codeField.getText().toString();
                        final String secretKey = mainActivity.secretKey;
                        if (!mainActivity.isStartupAgreementAccepted()) {
                            Toast.makeText(mainActivity, "请先同意用户协议与隐私政策", Toast.LENGTH_SHORT).show();
                        } else {
                            final String phone = StringsKt.trim(phoneInput).toString();
                            final String code = StringsKt.trim(codeInput).toString();
                            // When isDigitCode accepts the phone and the code equals secretKey,
                            // the account is registered locally. The exception is an existing user
                            // whose account is the phone itself or the phone with a phone: prefix,
                            // which stops with a toast.
                            if (MainActivity.isDigitCode(phone) && Intrinsics.areEqual(code, secretKey)) {
                                List<AuthUser> users = mainActivity.loadUsers();
                                if (!users.isEmpty()) {
                                    for (AuthUser authUser : users) {
                                        if (Intrinsics.areEqual(authUser.account, phone) || Intrinsics.areEqual(authUser.account, "phone:" + phone)) {
                                            Toast.makeText(mainActivity, "账号已注册，请用新号码登录", Toast.LENGTH_SHORT).show();
                                            return Unit.INSTANCE;
                                        }
                                    }
                                }
                                // The new user gets a generated id, a display name made from that
                                // id and a password hash of the phone and key. It is saved and
                                // made active, the phone's stored preference entry is removed, and
                                // onLoginSuccess runs before the success toast.
                                String uniqueId = mainActivity.generateUniqueId();
                                AuthUser newUser = new AuthUser(phone, MainActivity.hashPassword(phone, secretKey), mainActivity.formatUserName(uniqueId), uniqueId, "", "sms");
                                mainActivity.saveUser(newUser);
                                mainActivity.setActiveUser(phone);
                                mainActivity.getAuthPrefs().edit().remove(MainActivity.prefKeyFor(phone)).apply();
                                mainActivity.onLoginSuccess(newUser, null, null);
                                Toast.makeText(mainActivity, "登录成功", Toast.LENGTH_SHORT).show();
                            } else {
                                // On the other path, a phone of 1 followed by ten digits and a
                                // code of four to six digits start AccountRequestTask kind 0 on a
                                // new thread. Any other input shows the same error toast from
                                // either branch.
                                Pattern phonePattern = Pattern.compile("^1\\d{10}$");
                                Intrinsics.checkNotNullExpressionValue(phonePattern, "compile(...)");
                                if (phonePattern.matcher(phone).matches()) {
                                    Pattern codePattern = Pattern.compile("^\\d{4,6}$");
                                    Intrinsics.checkNotNullExpressionValue(codePattern, "compile(...)");
                                    if (codePattern.matcher(code).matches()) {
                                        Toast.makeText(mainActivity, "正在登录...", Toast.LENGTH_SHORT).show();
                                        new Thread(new AccountRequestTask(mainActivity, phone, code, 0)).start();
                                    } else {
                                        Toast.makeText(mainActivity, "请输入正确的手机号和验证码", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mainActivity, "请输入正确的手机号和验证码", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
