/*
 * Click handling for two buttons that share a TextHolder and the activity. Kind 0 closes the
 * record editor overlay held in the holder, if there is one. Any other kind completes first-time
 * work-mode setup. It needs a non-blank mode string in the holder. It replaces the company list
 * with a single default company, then writes that list as JSON, plus the active company fields, in
 * one preferences edit. Finally it refreshes the activity and switches to the Record page.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import app.ledger.text.TextUtils2;
import util.Strings;
import util.TextHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CompanySaveClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The holder's value is read as a RecordEditorOverlay for kind 0 and as a mode String for the
     * other kinds.
     */
    public final TextHolder root;
    public final MainActivity activity;

    public CompanySaveClickListener(TextHolder cVar, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.root = cVar;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            int kind = this.kind;
            MainActivity mainActivity = this.activity;
            TextHolder cVar = this.root;
            switch (kind) {
                case 0: {
                    RecordEditorOverlay entry = (RecordEditorOverlay) cVar.value;
                    if (entry != null) {
                        mainActivity.dismissPanel(entry, null);
                    }
                    return;
                }
                default: {
                    boolean blank = TextUtils2.isBlank((CharSequence) cVar.value);
                    int index = 0;
                    // A null or blank mode shows a toast and changes nothing, so setup cannot
                    // finish without a selection.
                    if (blank) {
                        Toast.makeText(mainActivity, "\u8bf7\u9009\u62e9\u5de5\u65f6\u6a21\u5f0f", Toast.LENGTH_SHORT).show();
                    } else {
                        String selectedMode = (String) cVar.value;
                        ArrayList list = mainActivity.companies;
                        // The list is cleared on purpose: completing setup always leaves exactly
                        // one company.
                        list.clear();
                        // The id is made unique per run by appending the current time in
                        // milliseconds. It is assigned before the profile is built because the
                        // profile copies it.
                        mainActivity.activeCompanyId = "default_company_" + System.currentTimeMillis();
                        mainActivity.companyName = "\u672a\u8bbe\u7f6e";
                        String mode = mainActivity.companyMode = MainActivity.normalizeCompanyMode(selectedMode);
                        list.add(new CompanyProfile(mainActivity.activeCompanyId, mainActivity.companyName, mode));
                        // The initialized flag, the companies JSON and the active company fields
                        // are queued on one editor and committed by a single apply.
                        SharedPreferences.Editor editor = mainActivity.preferences().edit().putBoolean("workModeInitialized", true);
                        JSONArray array = new JSONArray();
                        int size = list.size();
                        // Serializes every profile as an object with id, name and a normalized
                        // mode. The list holds one entry at this point.
                        while (index < size) {
                            Object o = list.get(index);
                            index++;
                            CompanyProfile profile = (CompanyProfile) o;
                            array.put(new JSONObject().put("id", profile.id).put("name", profile.name)
                                    .put("mode", MainActivity.normalizeCompanyMode(profile.mode)));
                        }
                        String json = array.toString();
                        Strings.checkValueNotNull(json, "toString(...)");
                        editor.putString("companies", json).putString("activeCompanyId", mainActivity.activeCompanyId)
                                .putString("companyName", mainActivity.companyName).putString("companyMode", mainActivity.companyMode).apply();
                        // Preferences are applied before refreshAll, and the screen change comes
                        // last so the Record page draws with the new company.
                        mainActivity.refreshAll();
                        mainActivity.showScreen(PageTab.Record);
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any failure, including the checked JSONException that JSONObject.put declares,
            // propagates unchanged and is not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
