/*
 * Deferred action run through invoke(). Depending on the constructor, it either applies a typed
 * wage figure to the activity or opens a dialog for editing one monthly allowance or deduction
 * row. The first constructor sets mode 0 with an EditText target; the second sets mode 1 with a
 * MoneyStatsRow target, and invoke casts target according to mode. In mode 0, flag says the input
 * is already an hourly rate; in mode 1, it picks the wording and is passed on to the confirm
 * listener. Both paths read from or write to the shared MainActivity.
 */
package app.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codex.mifengledger.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ExpenseEditAction implements Function0 {
    public final int mode;
    /**
     * Either an EditText or a MoneyStatsRow. The type must match mode, or invoke throws
     * ClassCastException.
     */
    public final Object target;
    public final boolean flag;
    public final MainActivity activity;

    public ExpenseEditAction(EditText editText, boolean flag, MainActivity mainActivity) {
        this.mode = 0;
        this.target = editText;
        this.flag = flag;
        this.activity = mainActivity;
    }

    public ExpenseEditAction(MainActivity mainActivity, MoneyStatsRow moneyStatsRow, boolean flag) {
        this.mode = 1;
        activity = mainActivity;
        this.target = moneyStatsRow;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        int variant = mode;
        Object value = target;
        switch (variant) {
            case 0:
                EditText editText = (EditText) value;
                // Unparsable or empty text falls back to 0.0 instead of failing.
                Double parsed = StringsKt.toDoubleOrNull(editText.getText().toString());
                double doubleValue = parsed != null ? parsed.doubleValue() : 0.0d;
                boolean hourlyInput = flag;
                MainActivity mainActivity = activity;
                // Hourly input stores the rate as totalAmount and clears the monthly wage.
                // Otherwise the monthly figure is kept and converted: 5000 / 21.75 / 8 =
                // 28.7356..., times 100 is 2873.56, floored to 2873, giving 28.73. An input of
                // 4350 gives exactly 25.00.
                if (hourlyInput) {
                    mainActivity.totalAmount = doubleValue;
                    mainActivity.defaultMonthlyWage = 0.0d;
                } else {
                    mainActivity.defaultMonthlyWage = doubleValue;
                    // Hourly rate from a monthly wage: 21.75 working days of 8 hours, floored to cents
                    mainActivity.totalAmount = Math.floor(((doubleValue / 21.75d) / 8.0d) * 100.0d) / 100.0d;
                }
                // Selection goes back to index 0 before refreshView(2) is called with the new
                // figures.
                mainActivity.selectedIndex = 0;
                mainActivity.refreshView(2);
                return Unit.INSTANCE;
            default:
                MoneyStatsRow moneyStatsRow = (MoneyStatsRow) value;
                String rowName = moneyStatsRow.name;
                double rowAmount = moneyStatsRow.amount;
                MainActivity mainActivity2 = activity;
                int textColor = mainActivity2.primaryTextColor;
                // flag true labels the row as an allowance (补贴) and false as a deduction (扣款).
                // Prefixing 月 gives the monthly form used in the title and prompts.
                String kind = flag ? "补贴" : "扣款";
                String monthlyKind = "月".concat(kind);
                Dialog dialog = new Dialog(mainActivity2);
                // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before
                // setContentView.
                dialog.requestWindowFeature(1);
                LinearLayout linearLayout = UiBuilder.createLayout(mainActivity2, LinearLayout.VERTICAL);
                linearLayout.setBackground(mainActivity2.createRoundedBox(-1, 24, null, 0));
                // Zero top padding lets the header frame sit flush with the dialog's top edge.
                linearLayout.setPadding(mainActivity2.scaleToScreen(32), 0, mainActivity2.scaleToScreen(32), mainActivity2.scaleToScreen(32));
                dialog.setContentView(linearLayout);
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background leaves the layout's own background as the
                    // only one drawn.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    window2.setDimAmount(0.55f);
                }
                Window window3 = dialog.getWindow();
                if (window3 != null) {
                    // Dim-behind makes the 0.55 dim amount take effect.
                    window3.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                // Applied here before show(), and again after the window is sized.
                MainActivity.configureWindow(dialog.getWindow(), false);
                FrameLayout frameLayout = new FrameLayout(mainActivity2);
                TextView createTextView = mainActivity2.createTextView("修改" + monthlyKind, 28, textColor, 1);
                createTextView.setGravity(Gravity.CENTER);
                // The title is pinned to the bottom of the header.
                frameLayout.addView(createTextView, new FrameLayout.LayoutParams(MATCH_PARENT, mainActivity2.scaleToScreen(80), Gravity.BOTTOM));
                TextView createTextView2 = mainActivity2.createTextView("×", 42, Color.rgb(191, 191, 191), 0);
                createTextView2.setGravity(Gravity.CENTER);
                createTextView2.setOnClickListener(new DismissClickListener(dialog, 0));
                // The close button sits in the header's
                // corner.
                frameLayout.addView(createTextView2, new FrameLayout.LayoutParams(mainActivity2.scaleToScreen(64), mainActivity2.scaleToScreen(64), Gravity.BOTTOM | Gravity.RIGHT));
                // The header is 104 high and the title is 80 high, so the title's bottom gravity
                // leaves a gap above it.
                linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(MATCH_PARENT, mainActivity2.scaleToScreen(104)));
                EditText createInputField = MainActivity.createInputField(mainActivity2, "请输入" + kind + "名称");
                // The name field starts with the row's current name.
                createInputField.setText(rowName);
                LinearLayout buildLabeledInputRow = MainActivity.buildLabeledInputRow(mainActivity2, kind.concat("名称"), createInputField);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, mainActivity2.scaleToScreen(116));
                layoutParams.topMargin = mainActivity2.scaleToScreen(8);
                linearLayout.addView(buildLabeledInputRow, layoutParams);
                EditText createInputField2 = MainActivity.createInputField(mainActivity2, "请输入金额");
                // A zero amount shows an empty field instead of a formatted 0; any other value
                // goes through formatAmount2.
                createInputField2.setText(rowAmount == 0.0d ? "" : mainActivity2.formatAmount2(rowAmount));
                // Numeric keyboard that also allows a decimal point.
                createInputField2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                MainActivity.bindPickerField(mainActivity2, createInputField2, "输入" + monthlyKind + "金额", 1.0d);
                LinearLayout buildLabeledInputRow2 = MainActivity.buildLabeledInputRow(mainActivity2, kind.concat("金额"), createInputField2);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(MATCH_PARENT, mainActivity2.scaleToScreen(116));
                layoutParams2.topMargin = mainActivity2.scaleToScreen(28);
                linearLayout.addView(buildLabeledInputRow2, layoutParams2);
                TextView createTextView3 = mainActivity2.createTextView("确定", 28, textColor, 1);
                createTextView3.setGravity(Gravity.CENTER);
                createTextView3.setBackground(mainActivity2.createRoundedBox(mainActivity2.accentColor, 16, null, 0));
                // The confirm listener receives both input fields, the kind label, flag, the row's
                // original name and the dialog.
                createTextView3.setOnClickListener(new CategoryEditClickListener(createInputField, mainActivity2, kind, flag, rowName, createInputField2, dialog));
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(MATCH_PARENT, mainActivity2.scaleToScreen(64));
                layoutParams3.topMargin = mainActivity2.scaleToScreen(40);
                linearLayout.addView(createTextView3, layoutParams3);
                dialog.show();
                Window window4 = dialog.getWindow();
                if (window4 != null) {
                    // -2 is WRAP_CONTENT. This gives a fixed scaled width with the height fitted
                    // to the content, set on the window once it is shown.
                    window4.setLayout(mainActivity2.scaleToScreen(584), -2);
                }
                Window window5 = dialog.getWindow();
                if (window5 != null) {
                    window5.setGravity(Gravity.CENTER);
                }
                MainActivity.configureWindow(dialog.getWindow(), false);
                return Unit.INSTANCE;
        }
    }
}
