/*
 * Tap handler for one page tab. It writes this tab's page value into the shared TextHolder as the
 * selection, redraws the tab row, and then renders the page body from the EditorState stored under
 * that value in profiles.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import card.MapUtils;

import com.codex.mifengledger.MainActivity;

import util.TextHolder;

import java.util.LinkedHashMap;
import java.util.List;

public final class TabClickListener implements View.OnClickListener {
    public final TextHolder modeRef;
    /**
     * The page key this tab selects; the content lookup in profiles uses it.
     */
    public final String value;
    public final MainActivity activity;
    public final LinearLayout container;
    public final LinkedHashMap profiles;
    public final RecordEditorOverlay helper;
    public final LinearLayout header;
    public final List pages;

    public TabClickListener(TextHolder textHolder, String str, MainActivity mainActivity, LinearLayout linearLayout, LinkedHashMap linkedHashMap, RecordEditorOverlay companyEntry, LinearLayout linearLayout2, List list) {
        this.modeRef = textHolder;
        this.value = str;
        this.activity = mainActivity;
        this.container = linearLayout;
        this.profiles = linkedHashMap;
        this.helper = companyEntry;
        this.header = linearLayout2;
        this.pages = list;
    }

    @Override
    public final void onClick(View v) {
        // The selection is written before either render call, so both see the tapped page.
        String str = (String) (this.modeRef.value = this.value);
        MainActivity.renderPageTabs(this.header, this.pages, this.activity, this.modeRef, this.container, this.profiles, this.helper);
        this.activity.renderPageContent(this.container, (EditorState) MapUtils.getValue(this.profiles, str), this.helper);
    }
}
