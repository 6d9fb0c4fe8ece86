/*
 * Handles a horizontal swipe across pages. Given true or false, it moves the selected page one
 * step forward or back in the page list. It then redraws the tab row and the page body for the new
 * selection and slides the body in from the side of the swipe. The selection lives in the shared
 * TextHolder pageHolder.
 */
package app.ui;

import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import card.MapUtils;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import util.TextHolder;

import java.util.LinkedHashMap;
import java.util.List;

public final class PageSwipeHandler implements Function1 {
    public final List pages;
    public final TextHolder pageHolder;
    public final MainActivity activity;
    public final LinearLayout container;
    public final LinkedHashMap profiles;
    public final RecordEditorOverlay helper;
    public final SwipeLayout anchorView;
    public final LinearLayout pageContainer;

    public PageSwipeHandler(List list, TextHolder textHolder, MainActivity mainActivity, LinearLayout linearLayout, LinkedHashMap linkedHashMap, RecordEditorOverlay companyEntry, SwipeLayout swipeLayout, LinearLayout linearLayout2) {
        this.pages = list;
        this.pageHolder = textHolder;
        this.activity = mainActivity;
        this.container = linearLayout;
        this.profiles = linkedHashMap;
        this.helper = companyEntry;
        this.anchorView = swipeLayout;
        this.pageContainer = linearLayout2;
    }

    @Override
    public final Object invoke(Object obj) {
        // True steps to the next page, false to the previous one.
        boolean zBooleanValue = ((Boolean) obj).booleanValue();
        TextHolder textHolder = this.pageHolder;
        List list = this.pages;
        // indexOf gives -1 when the current value isn't in the list, so a forward swipe then lands
        // on index 0 and a backward one on -2, which the range check rejects.
        int iIndexOf = list.indexOf(textHolder.value) + (zBooleanValue ? 1 : -1);
        // Swipes past either end do nothing; with three pages, stepping forward from index 2 gives
        // 3, which is out of range.
        if (iIndexOf >= 0 && iIndexOf < list.size()) {
            textHolder.value = list.get(iIndexOf);
            MainActivity.renderPageTabs(this.pageContainer, list, this.activity, textHolder, this.container, this.profiles, this.helper);
            this.activity.renderPageContent(this.container, (EditorState) MapUtils.getValue(this.profiles, textHolder.value), this.helper);
            // The body starts 18% of the swipe view's width to one side (1080 px wide gives 194.4
            // px) and eases back to 0 over 160 ms; a forward swipe starts it on the right.
            float width = zBooleanValue ? this.anchorView.getWidth() : -(float) this.anchorView.getWidth();
            this.container.setTranslationX(width * 0.18f);
            DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.2f);
            this.container.animate().translationX(0.0f).setDuration(160L).setInterpolator(decelerateInterpolator).start();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
