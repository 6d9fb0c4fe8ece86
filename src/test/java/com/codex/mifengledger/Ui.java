package com.codex.mifengledger;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ui.EncryptedPreferences;
import server.LedgerServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: drives MainActivity as a user would, with the server stand-in behind it. */
final class Ui {
    static LedgerServer server;
    private static MainActivity last;

    private Ui() {
    }

    /** A fresh install: the key store, the server stand-in and a first launch. */
    static ActivityController<MainActivity> launch() {
        keystore.AndroidKeyStoreProvider.install();
        if (server == null) {
            try {
                server = LedgerServer.start(0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        // Each Robolectric sandbox has its own server; the address is that of this sandbox's.
        System.setProperty("ledger.server", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.port());
        drain();
        EncryptedPreferences.instances.clear();
        return start();
    }

    /** Lets the last app's background work (an upload) end before its preference objects are dropped. */
    private static void drain() {
        if (last != null) {
            try {
                last.backgroundExecutor.submit(() -> { }).get(20, java.util.concurrent.TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Ends the process (the activity and the in-memory preference objects) and starts again. */
    static ActivityController<MainActivity> restart(ActivityController<MainActivity> old) {
        old.pause().stop().destroy();
        drain();
        EncryptedPreferences.instances.clear();
        return start();
    }

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        last = controller.get();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The content view and the showing dialogs' windows. */
    static List<View> windows(MainActivity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /** The shown TextView whose text is text (the topmost window first), or null. */
    static TextView find(MainActivity activity, String text) {
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All texts on screen, joined by newlines. */
    static String texts(MainActivity activity) {
        StringBuilder out = new StringBuilder();
        for (View root : windows(activity)) {
            collect(root, out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Taps the text (or its nearest clickable ancestor), then idles. */
    static void click(MainActivity activity, String text) {
        TextView view = find(activity, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen:\n" + texts(activity));
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        idle();
    }

    /** Taps the link (a ClickableSpan) that covers linkText in a shown text. */
    static void clickLink(MainActivity activity, String linkText) {
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (clickLink(roots.get(i), linkText)) {
                idle();
                return;
            }
        }
        throw new AssertionError("no link \"" + linkText + "\" on screen:\n" + texts(activity));
    }

    private static boolean clickLink(View view, String linkText) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            int at = text.toString().indexOf(linkText);
            ClickableSpan[] spans = at < 0 ? new ClickableSpan[0] : text.getSpans(at, at + 1, ClickableSpan.class);
            if (spans.length > 0) {
                spans[0].onClick(view);
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickLink(group.getChildAt(i), linkText)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types into the shown EditText whose hint is hint. */
    static EditText type(MainActivity activity, String hint, String text) {
        for (View root : windows(activity)) {
            EditText field = field(root, hint);
            if (field != null) {
                field.setText(text);
                idle();
                return field;
            }
        }
        throw new AssertionError("no field \"" + hint + "\" on screen:\n" + texts(activity));
    }

    private static EditText field(View view, String hint) {
        if (view instanceof EditText && view.isShown() && ((EditText) view).getHint() != null
                && hint.contentEquals(((EditText) view).getHint())) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = field(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the positive ("同意") button of the consent dialog. */
    static void acceptConsent() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Ticks the agreement box of the login page on screen. */
    static void tickAgreement(MainActivity activity) {
        TextView label = find(activity, "我已阅读并同意《用户协议》和《隐私政策》");
        ((ViewGroup) label.getParent()).getChildAt(0).performClick();
        idle();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** First launch, consent, SMS-code login with the server stand-in; returns the controller. */
    static ActivityController<MainActivity> loggedIn(String phone) {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        acceptConsent();
        activity.showAuthSmsScreen();
        idle();
        type(activity, "请输入手机号", phone);
        String before = server.lastCode(phone);
        click(activity, "获取验证码");
        waitFor(() -> server.lastCode(phone) != null && !server.lastCode(phone).equals(before));
        type(activity, "请输入验证码", server.lastCode(phone));
        tickAgreement(activity);
        click(activity, "登录 / 注册");
        waitFor(() -> activity.hasData);
        return controller;
    }
}
