/*
 * Action for a company entry. Mode 0 asks for confirmation before deleting the company, and any
 * other mode saves the current company's settings and data, then opens this one.
 */
package app.ui;

import android.app.AlertDialog;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DeleteCompanyAction implements Function0 {
    /**
     * 0 selects the delete prompt; every other value selects the open path.
     */
    public final int mode;
    public final MainActivity activity;
    public final CompanyProfile profile;

    public DeleteCompanyAction(MainActivity mainActivity, CompanyProfile company, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.profile = company;
    }

    @Override // Function0
    public final Object invoke() {
        int i = this.mode;
        CompanyProfile company = this.profile;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                // The prompt appears only when two or more companies exist, so the last one left
                // can't be deleted from here; otherwise nothing happens.
                if (mainActivity.companies.size() > 1) {
                    // The title reads "delete company"; confirming hands the deletion to
                    // DeleteCompanyListener, and cancel just closes the dialog.
                    new AlertDialog.Builder(mainActivity).setTitle("删除公司").setMessage("确定删除\u201c" + company.name + "\u201d吗？").setNegativeButton("取消", null).setPositiveButton("确定", new DeleteCompanyListener(mainActivity, company)).show();
                }
                return Unit.INSTANCE;
            default:
                // The company being left is saved before openCompany switches away from it.
                mainActivity.saveSalarySettings();
                mainActivity.saveAllData();
                mainActivity.openCompany(company);
                return Unit.INSTANCE;
        }
    }
}
