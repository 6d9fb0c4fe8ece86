package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import org.json.JSONObject;

import java.util.List;

/**
 * A task of the login pages; kind selects what run() does.
 * Kind 3 (first = the inputs, second = their editor container, third = the label): posted after
 * an input lost focus; when none of the inputs has focus any more, the editor collapses back to
 * its label.
 * Kind 5 (first = the activity, second = the mobile number, third = the "get code" button): runs
 * on a worker thread and asks the server to send the SMS code; the outcome reaches the button on
 * the UI thread.
 */
public final class LoginPageTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public LoginPageTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 3: {
                for (EditText input : (List<EditText>) this.first) {
                    if (input.hasFocus()) {
                        return;
                    }
                }
                ((LinearLayout) this.second).setVisibility(View.GONE);
                ((TextView) this.third).setVisibility(View.VISIBLE);
                return;
            }
            default: {
                final MainActivity activity = (MainActivity) this.first;
                String phone = (String) this.second;
                final TextView codeButton = (TextView) this.third;
                try {
                    activity.requestPost("/send-code", new JSONObject().put("mobile", phone), null);
                    // Toast and start the 60 s countdown, as after the test number.
                    activity.runOnUiThread(new TaskRunner(activity, codeButton, 4));
                } catch (final Exception e) {
                    activity.runOnUiThread(() -> {
                        codeButton.setEnabled(true);
                        codeButton.setAlpha(1f);
                        codeButton.setText("获取验证码");
                        String message = e.getMessage();
                        Toast.makeText(activity, message != null ? message : "验证码发送失败", Toast.LENGTH_SHORT).show();
                    });
                }
                return;
            }
        }
    }
}
