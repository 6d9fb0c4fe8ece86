/*
 * Confirms one of two dialogs, chosen by kind, which the constructor sets. Kind 0 validates and
 * saves a company: a new one when payload is null, otherwise the edited CompanyProfile. Kind 1
 * turns the set of checked weekday names into the activity's default workdays and moves the setup
 * on. The shared fields primary, secondary, payload and option hold different types for each kind,
 * and invoke casts them back to match the constructor that filled them.
 */
package app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import app.ledger.text.TextUtils2;
import kotlin.jvm.functions.Function0;
import card.CollectionUtils;
import card.ListUtils;
import kotlin.Unit;
import util.CheckState;
import util.Strings;
import util.TextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

// 两种动作：保存公司信息（新增或编辑），或确认默认工作日选择
public final class CompanySaveAction implements Function0 {
    public final int kind;
    public final Object primary;
    public final MainActivity activity;
    public final boolean option;
    public final Object secondary;
    public final Object payload;

    public CompanySaveAction(EditText editText, MainActivity mainActivity, TextHolder textHolder, CompanyProfile companyProfile, boolean z) {
        this.kind = 0;
        this.primary = editText;
        this.activity = mainActivity;
        this.secondary = textHolder;
        this.payload = companyProfile;
        this.option = z;
    }

    public CompanySaveAction(CheckState checkState, Dialog dialog, MainActivity mainActivity, boolean z, Set set) {
        this.kind = 1;
        this.primary = checkState;
        this.secondary = dialog;
        this.activity = mainActivity;
        this.option = z;
        this.payload = set;
    }

    @Override
    public final Object invoke() {
        Iterable deletionKeys;
        String editor;
        switch (this.kind) {
            case 0:
                EditText etName = (EditText) this.primary;
                TextHolder selectedMode = (TextHolder) this.secondary;
                CompanyProfile editing = (CompanyProfile) this.payload;
                boolean isCreate = this.option;
                // Whitespace is trimmed first, so a name made only of spaces counts as empty and
                // is rejected.
                String name = TextUtils2.trim(etName.getText().toString()).toString();
                if (name.length() == 0) {
                    Toast.makeText(this.activity, "请输入公司简称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils2.isBlank((CharSequence) selectedMode.value)) {
                    Toast.makeText(this.activity, "请选择工时制度", Toast.LENGTH_SHORT).show();
                } else if (editing == null) {
                    String mode = (String) selectedMode.value;
                    ArrayList arrayList = this.activity.companies;
                    // New companies are capped at ten, and the check runs before anything is
                    // saved.
                    if (arrayList.size() >= 10) {
                        Toast.makeText(this.activity, "最多只能添加10个公司", Toast.LENGTH_SHORT).show();
                    } else {
                        // These saves run while the previous company is still active, so its
                        // pending settings are written under its own id before activeCompanyId is
                        // switched.
                        this.activity.saveSalarySettings();
                        this.activity.saveAllData();
                        // The id joins the current time in milliseconds with the list size; with
                        // three companies already listed, it ends in "_3".
                        String id = System.currentTimeMillis() + "_" + arrayList.size();
                        // The new company goes to the front of the list and becomes active at
                        // once. Its mode is then applied and everything is saved again under the
                        // new id.
                        arrayList.add(0, new CompanyProfile(id, name, MainActivity.normalizeMode(mode)));
                        MainActivity mainActivity = this.activity;
                        mainActivity.activeCompanyId = id;
                        mainActivity.companyName = name;
                        mainActivity.companyMode = MainActivity.normalizeMode(mode);
                        this.activity.applyCompanyMode();
                        this.activity.saveCompanies();
                        this.activity.saveSalarySettings();
                        this.activity.saveAllData();
                        this.activity.showCompanyPage();
                    }
                } else {
                    String mode = (String) selectedMode.value;
                    String existingMode = editing.mode;
                    String companyId = editing.id;
                    String existingNorm = MainActivity.normalizeMode(existingMode);
                    // When option is true, the stored mode is kept and the selection is ignored;
                    // otherwise the selected mode is normalised and used.
                    String selectedNorm = isCreate ? existingNorm : MainActivity.normalizeMode(mode);
                    editing.name = name;
                    editing.mode = selectedNorm;
                    // For the active company, the activity's name and mode fields follow the edit.
                    // Only when the normalised mode differs does applyCompanyMode run and the
                    // settings get saved again.
                    if (Strings.areEqual(companyId, this.activity.activeCompanyId)) {
                        this.activity.companyName = name;
                        if (!existingNorm.equals(selectedNorm)) {
                            this.activity.companyMode = selectedNorm;
                            this.activity.applyCompanyMode();
                            this.activity.saveSalarySettings();
                            this.activity.saveAllData();
                        } else {
                            this.activity.companyMode = selectedNorm;
                        }
                    } else if (!existingNorm.equals(selectedNorm)) {
                        // For an inactive company whose mode changed, every key listed below,
                        // prefixed with "company_<id>_", is removed from preferences. This drops
                        // its stored salary setup, records, type lists, amounts and termination
                        // dates.
                        String prefix = "company_" + companyId + "_";
                        deletionKeys = ListUtils.listOf(new String[]{"salarySet", "monthlyWage", "hourlyWage", "attendanceCycle", "workdays", "normalRate", "weekendRate", "holidayRate", "salaryStartYear", "salaryStartMonth", "salaryStartDay", "salaryStartType", "salaryEndYear", "salaryEndMonth", "salaryEndDay", "salaryProfiles", "records", "subsidyTypes", "deductionTypes", "monthlySubsidyTypes", "monthlyDeductionTypes", "monthlySubsidyAmounts", "monthlyDeductionAmounts", "periodMonthlySubsidyAmounts", "periodMonthlyDeductionAmounts", "periodDeletedMonthlySubsidies", "periodDeletedMonthlyDeductions", "terminationDates"});
                        SharedPreferences.Editor edit = this.activity.getPrefs().edit();
                        Iterator it = deletionKeys.iterator();
                        while (it.hasNext()) {
                            edit.remove(prefix + (String) it.next());
                        }
                        edit.apply();
                        this.activity.commitRecord();
                    }
                    // The company list is saved on both edit paths, whether or not the mode
                    // changed.
                    this.activity.saveCompanies();
                    Toast.makeText(this.activity, "公司信息已保存", Toast.LENGTH_SHORT).show();
                    this.activity.showCompanyPage();
                }
                return Unit.INSTANCE;
            default:
                CheckState triggered = (CheckState) this.primary;
                Dialog dialog = (Dialog) this.secondary;
                Set checked = (Set) this.payload;
                final boolean afterConfirm = this.option;
                // The CheckState is set to true whichever way the workday selection turns out.
                triggered.value = true;
                Iterable weekdays = MainActivity.weekdayNames();
                ArrayList selected = new ArrayList();
                // Walking weekdayNames rather than the set keeps the result in weekday order,
                // whatever order the names were checked in.
                for (Object day : weekdays) {
                    if (checked.contains((String) day)) {
                        selected.add(day);
                    }
                }
                MainActivity mainActivity2 = this.activity;
                // An empty selection falls back to every weekday name. Checking two days joins
                // just those two with "、", while checking none joins all of them.
                if (selected.isEmpty()) {
                    editor = CollectionUtils.joinToString(CollectionUtils.toList(MainActivity.weekdayNames()), "、", (String) null, 62);
                } else {
                    editor = CollectionUtils.joinToString(selected, "、", (String) null, 62);
                }
                mainActivity2.defaultWorkdays = editor;
                // With option true, selectedIndex jumps to 3, step 2 is shown and a MainTask is
                // posted to run later on the UI thread. Otherwise selectedIndex is raised to at
                // least 2, so 0 becomes 2 while 3 stays 3.
                if (afterConfirm) {
                    this.activity.selectedIndex = 3;
                    this.activity.showStep(2);
                    this.activity.getWindow().getDecorView().post(new MainTask(this.activity, 10));
                } else {
                    MainActivity mainActivity3 = this.activity;
                    mainActivity3.selectedIndex = mainActivity3.selectedIndex < 2 ? 2 : mainActivity3.selectedIndex;
                    mainActivity3.showStep(2);
                }
                dialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
