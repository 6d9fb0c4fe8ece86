/*
 * Deletes a company once the delete dialog is confirmed. If it was the active company, its
 * settings and data are saved first, and the first company left in the list becomes active with
 * its state loaded. The company list is then saved and the company page redrawn.
 */
package app.ui;

import android.content.DialogInterface;

import card.CollectionUtils;
import card.MutableListUtils;

import com.codex.mifengledger.MainActivity;

import predicates.EntryTransformer;

import util.Strings;

import java.util.ArrayList;

public final class DeleteCompanyListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final CompanyProfile profile;

    public DeleteCompanyListener(MainActivity mainActivity, CompanyProfile company) {
        this.activity = mainActivity;
        this.profile = company;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity mainActivity = this.activity;
        ArrayList arrayList = mainActivity.companies;
        // Checked again here as well as before the dialog opened; with one company or fewer
        // nothing is removed and the page isn't redrawn.
        if (arrayList.size() <= 1) {
            return;
        }
        CompanyProfile company = this.profile;
        boolean wasActive = Strings.areEqual(company.id, mainActivity.activeCompanyId);
        if (wasActive) {
            // Saved while the active id still points at the company being deleted, before it
            // leaves the list.
            mainActivity.saveSalarySettings();
            mainActivity.saveAllData();
        }
        // drop the deleted company from the list
        MutableListUtils.removeAll(arrayList, new EntryTransformer(3, company));
        if (wasActive) {
            // With two or more companies before removal, the first entry afterwards is a remaining
            // company.
            CompanyProfile company2 = (CompanyProfile) CollectionUtils.first(arrayList);
            mainActivity.activeCompanyId = company2.id;
            mainActivity.companyName = company2.name;
            mainActivity.companyMode = MainActivity.parseCompanyMode(company2.mode);
            // Runs after the id, name and mode are switched, so the state is loaded from the new
            // company's fields.
            mainActivity.loadState(mainActivity.currentState());
        }
        mainActivity.saveCompanies();
        mainActivity.showCompanyPage();
    }
}
