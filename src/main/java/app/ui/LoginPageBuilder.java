/*
 * Rebuilds a FrameLayout as one of two login screens each time it is invoked. Page 0 is the SMS
 * code login form, and any other value builds the main screen with a logo and a WeChat button.
 * Each branch first empties the container and measures it with measureLayout. It then creates
 * views through MainActivity helpers and places each one using those metrics and four layout
 * numbers. The click and text listeners are small helper objects that share CheckState instances,
 * so a flag set by one listener is read by the others on the same page.
 */
package app.ui;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codex.mifengledger.MainActivity;
import com.leegoo.tdjg.R;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import util.CheckState;

public final class LoginPageBuilder implements Function0 {
    public final int page;
    public final MainActivity activity;
    public final FrameLayout layout;

    /**
     * page selects the screen; only 0 is distinguished, and every other value builds the main
     * screen.
     */
    public LoginPageBuilder(MainActivity activity, FrameLayout layout, int page) {
        this.page = page;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        int page = this.page;
        switch (page) {
            case 0:
                {
                    // SMS code login page
                    FrameLayout container = this.layout;
                    // Clearing first makes repeated invocations replace the screen instead of
                    // stacking views on top of the old ones.
                    container.removeAllViews();
                    MainActivity activity = this.activity;
                    AuthLayoutMetrics metrics = activity.measureLayout(container);
                    TextView closeButton = activity.createTextView("×", 42, Color.rgb(17, 17, 17), 0);
                    closeButton.setGravity(Gravity.CENTER);
                    closeButton.setOnClickListener(new ActionClickListener(activity, 17));
                    MainActivity.placeViewAt(activity, container, metrics, closeButton, 42, 164, 56, 56);
                    TextView helpText = activity.createTextView("登录遇到问题？", 24, Color.rgb(92, 101, 117), 0);
                    helpText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    MainActivity.placeViewAt(activity, container, metrics, helpText, 500, 168, 204, 42);
                    int textColor = activity.primaryTextColor;
                    MainActivity.placeViewAt(activity, container, metrics,
                            activity.createTextView("验证码登录", 50, textColor, 1), 50, 324, 420, 64);
                    MainActivity.placeViewAt(activity, container, metrics,
                            activity.createTextView("未注册的手机，验证后即完成注册",
                            26, Color.rgb(153, 153, 153), 0), 50, 410, 520, 42);
                    EditText phoneInput = activity.createInputField("请输入手机号");
                    phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    // The length filters cap the phone number at 32 characters and the code at 6
                    // digits.
                    phoneInput.setFilters((InputFilter[]) new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(32)});
                    MainActivity.placeViewAt(activity, container, metrics,
                            activity.buildInputRow(R.drawable.auth_icon_phone, phoneInput, null), 50, 536, 650, 104);
                    EditText codeInput = activity.createInputField("请输入验证码");
                    codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    codeInput.setFilters((InputFilter[]) new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(6)});
                    TextView codeButton = activity.createTextView("获取验证码", 22, activity.secondaryTextColor, 1);
                    codeButton.setGravity(Gravity.CENTER);
                    codeButton.setBackground(activity.createRoundedBox(-1, 28, Color.rgb(255, 194, 51), 2));
                    // The code button's listener is given the phone field and the code button
                    // itself, with mode 5.
                    codeButton.setOnClickListener(new EditorClickListener(activity, phoneInput, codeButton, 5));
                    MainActivity.placeViewAt(activity, container, metrics,
                            activity.buildInputRow(R.drawable.auth_icon_lock, codeInput, codeButton), 50, 674, 650, 104);
                    CheckState checkState = new CheckState();
                    CheckState checkState1;
                    MainActivity host;
                    EditText phoneField;
                    EditText codeField;
                    // The inline assignments only create aliases: host is activity, phoneField and
                    // codeField are the two inputs, and checkState1 is the same CheckState. As a
                    // result, the login task, the text watcher, the WeChat action and the
                    // agreement row all share one flag.
                    MultiActionTask timeListener = new MultiActionTask(host = activity, phoneField = phoneInput, codeField = codeInput, checkState1 = checkState, 3);
                    TextView loginButton = host.createTextView("登录 / 注册", 30, textColor, 1);
                    loginButton.setGravity(Gravity.CENTER);
                    // The login button is styled with false before anything is typed. The
                    // AmountWatcher attached to both fields receives the same button and flag, and
                    // reacts to later edits.
                    host.styleToggleButton(loginButton, false);
                    loginButton.setOnClickListener(new ClickDispatcher(0, timeListener));
                    CheckState checkState3;
                    TextView submitView;
                    MainActivity host1;
                    AmountWatcher watcher = new AmountWatcher(phoneField, codeField, submitView = loginButton, host1 = host, checkState3 = checkState1);
                    phoneField.addTextChangedListener(watcher);
                    codeField.addTextChangedListener(watcher);
                    MainActivity.placeViewAt(host1, container, metrics, submitView, 50, 842, 650, 104);
                    // submitView, host1 and checkState3 are again the same button, activity and
                    // CheckState as above.
                    AgreementAction agreement = new AgreementAction(checkState3, host1, 1);
                    TextView wechatButton = host1.createTextView("微信登录", 28, Color.rgb(102, 102, 102), 0);
                    wechatButton.setGravity(Gravity.CENTER);
                    wechatButton.setBackground(host1.createRoundedBox(-1, 52, Color.rgb(235, 235, 235), 2));
                    // The WeChat button runs the AgreementAction in mode 1 through dispatcher code
                    // 6, reading the shared CheckState.
                    wechatButton.setOnClickListener(new ClickDispatcher(6, agreement));
                    MainActivity.placeViewAt(host1, container, metrics, wechatButton, 50, 976, 650, 88);
                    MainActivity.placeViewAt(host1, container, metrics,
                            host1.createAgreementRow(new FlagAccessor(checkState3, 2), new DialogActionHandler(phoneField, codeField, submitView, host1, checkState3), "sms",
                            Color.rgb(137, 148, 166), host1.colorMuted, 22), 50, 1102, 650, 120);
                    break;
                }
            default:
                {
                    // Main login page with the WeChat button
                    FrameLayout container = this.layout;
                    container.removeAllViews();
                    MainActivity activity = this.activity;
                    AuthLayoutMetrics metrics = activity.measureLayout(container);
                    FrameLayout layout = new FrameLayout(activity);
                    ImageView logoView = new ImageView(activity);
                    logoView.setImageResource(R.drawable.login_logo);
                    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
                    logoView.setScaleType(scaleType);
                    layout.addView(logoView, new FrameLayout.LayoutParams(activity.scale(186), activity.scale(186), Gravity.CENTER));
                    // This CheckState belongs only to the logo's long-press handling and is
                    // separate from the agreement flag created below.
                    CheckState checkState = new CheckState();
                    TaskRunner runner = new TaskRunner(activity, checkState, 0);
                    // Making the logo layer clickable lets it consume the initial touch, so the
                    // touch listener keeps receiving the rest of the gesture.
                    layout.setClickable(true);
                    layout.setOnTouchListener(new LongPressTouchListener(checkState, activity, runner));
                    activity.placeView(container, metrics, layout, 267, 320, 186, 186);
                    TextView titleView = activity.createTextView("糖豆记工", 44, Color.BLACK, 1);
                    titleView.setGravity(Gravity.CENTER);
                    activity.placeView(container, metrics, titleView, 228, 536, 264, 70);
                    // This flag is shared by the WeChat button's AgreementAction (mode 2,
                    // dispatcher code 7) and the agreement row's two FlagAccessors (modes 3 and
                    // 4).
                    CheckState checkState1 = new CheckState();
                    AgreementAction agreement = new AgreementAction(checkState1, activity, 2);
                    FrameLayout buttonLayout = new FrameLayout(activity);
                    buttonLayout.setBackground(activity.createRoundedBox(activity.accentColor, 45, null, 0));
                    buttonLayout.setClickable(true);
                    buttonLayout.setOnClickListener(new ClickDispatcher(7, agreement));
                    LinearLayout row = new LinearLayout(activity);
                    // The icon sits to the left of the label.
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER);
                    ImageView wechatIcon = new ImageView(activity);
                    wechatIcon.setImageResource(R.drawable.auth_icon_wechat);
                    wechatIcon.setScaleType(scaleType);
                    // The icon is a square whose side is scaleToScreen(44), the same height given
                    // to the label and to the centred row.
                    row.addView(wechatIcon, new LinearLayout.LayoutParams(activity.scaleToScreen(44), activity.scaleToScreen(44)));
                    TextView label = activity.createTextView("微信登录", 30, activity.primaryTextColor, 1);
                    label.setGravity(Gravity.CENTER_VERTICAL);
                    // The label takes its text width and the whole
                    // row is centred inside the button.
                    row.addView(label, new LinearLayout.LayoutParams(WRAP_CONTENT, activity.scaleToScreen(44)));
                    buttonLayout.addView(row, new FrameLayout.LayoutParams(WRAP_CONTENT, activity.scaleToScreen(44), Gravity.CENTER));
                    activity.placeView(container, metrics, buttonLayout, 42, 1282, 636, 90);
                    activity.placeView(container, metrics,
                            activity.createAgreementRow(new FlagAccessor(checkState1, 3), new FlagAccessor(checkState1, 4), "login", Color.rgb(153, 153, 153), activity.secondaryTextColor, 26),
                            42, 1212, 636, 44);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
