/*
 * Finishes a page swap. It makes the company at the given index active, saving the outgoing
 * company's settings and data first, applies any pending swipe state and computes the balance. It
 * then removes the old view, makes the new view current, resets the activity's per-page fields and
 * counts the balance up from zero. If no company is found at the index, only the view swap and the
 * reset run.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;

import card.CollectionUtils;

import com.codex.mifengledger.MainActivity;

import util.Strings;

import java.util.ArrayList;

public final class PageRemoveRunnable implements Runnable {
    public final MainActivity activity;
    /**
     * Position in the activity's company list; if no company comes back for it, the switch is
     * skipped.
     */
    public final int index;
    public final View view;
    public final FrameLayout container;
    public final View newView;

    public PageRemoveRunnable(MainActivity mainActivity, int i, View view, FrameLayout frameLayout, FrameLayout frameLayout2) {
        this.activity = mainActivity;
        this.index = i;
        this.view = view;
        this.container = frameLayout;
        this.newView = frameLayout2;
    }

    @Override
    public final void run() {
        this.activity.countdownEndMillis = System.currentTimeMillis();
        MainActivity mainActivity = this.activity;
        ArrayList arrayList = mainActivity.companies;
        CompanyProfile company = (CompanyProfile) CollectionUtils.getOrNull(arrayList, this.index);
        // Stays null when no company is found, which later skips the number animation.
        Number valueOf = null;
        if (company != null) {
            String str = company.id;
            ArrayList arrayList2 = mainActivity.companies;
            int size = arrayList2.size();
            int i3 = 0;
            Object next;
            // look the company up again by its id
            while (true) {
                if (i3 >= size) {
                    next = null;
                    break;
                }
                next = arrayList2.get(i3);
                i3++;
                if (Strings.areEqual(((CompanyProfile) next).id, str)) {
                    break;
                }
            }
            CompanyProfile found = (CompanyProfile) next;
            if (found != null) {
                // Saved while the old company is still active, before its id, name and mode are
                // replaced.
                mainActivity.saveSalarySettings();
                mainActivity.saveAllData();
                mainActivity.activeCompanyId = found.id;
                mainActivity.companyName = found.name;
                mainActivity.companyMode = MainActivity.parseCompanyMode(found.mode);
                mainActivity.saveCompanies();
                mainActivity.loadState(mainActivity.currentState());
            }
            // A pending swipe state is applied after the new company's state loads; it is cleared
            // further down either way.
            RecordRenderSnapshot swipeState = mainActivity.overlayInfo;
            if (swipeState != null) {
                mainActivity.applySwipeState(swipeState);
            }
            valueOf = mainActivity.computeBalance();
        }
        View view = this.view;
        // The old view's running animation is cancelled before the view leaves the container.
        view.animate().cancel();
        this.container.removeView(view);
        View view2 = this.newView;
        // The new view may have been slid in, so it is put back at its resting horizontal
        // position.
        view2.setTranslationX(0.0f);
        mainActivity.currentView = view2;
        // These per-page fields are reset for the new page whether or not a company was found.
        mainActivity.cachedLayout2 = null;
        mainActivity.overlayInfo = null;
        mainActivity.lastCheckedIndex = -1;
        mainActivity.columnCount = 0;
        mainActivity.dataChanged = false;
        if (valueOf != null) {
            // Animates the shown number from 0 up to the computed balance, e.g. from 0 to 3200.5.
            mainActivity.animateNumberChange(view2, 0.0d, valueOf.doubleValue());
        }
    }
}
