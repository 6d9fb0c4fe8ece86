/*
 * Packs four small UI actions into one Function0 whose kind picks the branch. Kind 0 binds a
 * layout, kind 1 applies an entered salary total and advances setup, kind 2 feeds one keypad key
 * into an amount field, and any other kind passes a text holder's value to a JSON handler.
 * Arguments are stored untyped and cast back in each branch, so each constructor must supply what
 * its kind expects.
 */
package app.ui;

import android.text.Editable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.json.JsonHandler;
import com.codex.mifengledger.MainActivity;

import java.util.regex.Pattern;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class InputActionTask implements Function0 {
    public final int kind;
    public final Object arg1;
    public final Object arg2;

    /**
     * In this generic form target lands in arg2 and source in arg1, the order the kind 0 and
     * default branches read them.
     */
    public InputActionTask(Object target, Object source, int kind) {
        this.kind = kind;
        this.arg2 = target;
        this.arg1 = source;
    }

    public InputActionTask(MainActivity mainActivity, EditText editText) {
        this.kind = 1;
        this.arg1 = mainActivity;
        this.arg2 = editText;
    }

    public InputActionTask(EditText[] fields, String key, MainActivity mainActivity) {
        this.kind = 2;
        this.arg2 = fields;
        this.arg1 = key;
    }

    @Override
    public final Object invoke() {
        double defaultValue = 0.0;
        switch (this.kind) {
            case 0:
                MainActivity.bindLayout((LinearLayout) this.arg2, (MainActivity) this.arg1);
                break;
            case 1: {
                MainActivity mainActivity = (MainActivity) this.arg1;
                EditText editText = (EditText) this.arg2;
                // The balance is read before totalAmount changes, so setAdjustment can later
                // receive both the old and the new value.
                double previousBalance = mainActivity.computeBalance();
                mainActivity.totalAmount = MainActivity.parseAmount(editText);
                mainActivity.defaultMonthlyWage = 0.0d;
                int step = mainActivity.selectedIndex;
                // selectedIndex acts as a setup step. A value of 3 or more saves the settings, 0
                // or less moves to step 1, and anything between moves to step 3. The last two
                // cases call updateStep(2) and post a MainTask to the decor view, which queues it
                // behind the current UI work.
                if (step >= 3) {
                    mainActivity.customEnabled = true;
                    mainActivity.normalizeDates();
                    // hasHireDate is captured before it is cleared. It decides whether the whole
                    // content view is rebuilt or the balance change is recorded and the Record tab
                    // shown.
                    boolean hadHireDate = mainActivity.hasHireDate;
                    mainActivity.saveSalarySettings();
                    mainActivity.hasHireDate = false;
                    mainActivity.updateSelectedIndex();
                    Toast.makeText(mainActivity, "工资设置已保存", Toast.LENGTH_SHORT).show();
                    if (hadHireDate) {
                        mainActivity.buildContentView();
                    } else {
                        mainActivity.setAdjustment(previousBalance, mainActivity.computeBalance());
                        mainActivity.showScreen(PageTab.Record);
                    }
                } else if (step <= 0) {
                    mainActivity.selectedIndex = 1;
                    mainActivity.updateStep(2);
                    mainActivity.getWindow().getDecorView().post(new MainTask(mainActivity, 8));
                } else {
                    mainActivity.selectedIndex = 3;
                    mainActivity.updateStep(2);
                    mainActivity.getWindow().getDecorView().post(new MainTask(mainActivity, 9));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                EditText[] fields = (EditText[]) this.arg2;
                String key = (String) this.arg1;
                EditText field = fields[0];
                if (field != null) {
                    if (Intrinsics.areEqual(key, "⌫")) {
                        MainActivity.setTextSafely(field, StringsKt.dropLast(field.getText().toString(), 1));
                    } else {
                        String input = StringsKt.trim((CharSequence) key).toString();
                        Editable editable = field.getText();
                        String current;
                        if (editable != null) {
                            current = editable.toString();
                        } else {
                            current = null;
                        }
                        if (current == null) {
                            current = "";
                        }
                        // A dot is accepted only once and never into an empty field. Any other key
                        // is appended, except that a lone 0 is replaced, so 0 then 5 gives 5
                        // rather than 05.
                        if (input.equals(".")) {
                            if (StringsKt.isBlank(current) || StringsKt.contains(current, ".", false)) {
                                return Unit.INSTANCE;
                            }
                            input = current.concat(".");
                        } else if (!current.equals("0")) {
                            input = current.concat(input);
                        }
                        // The candidate may have at most 7 integer digits and at most 2 decimals,
                        // and its integer part, the whole string when there is no dot, must not
                        // exceed 1000000. For example, 12.3 plus 4 gives 12.34, which is kept.
                        // 12.34 plus 5 fails the pattern, and the field is left unchanged.
                        Pattern pattern = Pattern.compile("^\\d{0,7}(?:\\.\\d{0,2})?$");
                        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                        Intrinsics.checkNotNullParameter(input, "input");
                        if (pattern.matcher(input).matches()) {
                            Double integerPart = StringsKt.toDoubleOrNull(StringsKt.substringBefore(input, '.', input));
                            if ((integerPart != null ? integerPart.doubleValue() : defaultValue) <= 1000000.0d) {
                                MainActivity.setTextSafely(field, input);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                JsonHandler handler = (JsonHandler) this.arg2;
                util.TextHolder holder = (util.TextHolder) this.arg1;
                handler.invoke(holder.value);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
