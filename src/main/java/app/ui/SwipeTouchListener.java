/*
 * Turns touches on a company card into a horizontal page swipe between neighbouring companies, or
 * into a tap. A horizontal drag renders the adjacent company's page as an overlay beside the
 * visible one, and both pages move with the finger. On release, a long enough drag animates the
 * switch and leaves the finish to PageRemoveRunnable, while a shorter one ends in slideDrawer.
 * Gesture state lives in the holders passed in, and page state in the MainActivity fields
 * described on onTouch.
 */
package app.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.codex.mifengledger.MainActivity;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import util.CheckState;
import util.FloatHolder;
import util.Strings;

// 左右滑动切换公司的手势：橡皮筋拖拽、松手时按阈值翻页或回弹
public final class SwipeTouchListener implements View.OnTouchListener {
    public final FloatHolder startX;
    public final FloatHolder startY;
    public final CheckState dragging;
    public final MainActivity activity;
    public final ViewGroup cardView;
    public final Function0 onTap;

    /**
     * startX and startY hold the raw down position, and dragging records whether the gesture
     * became horizontal. onTap may be null, in which case a tap falls back to
     * cardView.performClick.
     */
    public SwipeTouchListener(FloatHolder floatHolder, FloatHolder floatHolder2, CheckState checkState, MainActivity mainActivity, ViewGroup viewGroup, Function0 action) {
        this.startX = floatHolder;
        this.startY = floatHolder2;
        this.dragging = checkState;
        this.activity = mainActivity;
        this.cardView = viewGroup;
        this.onTap = action;
    }

    /**
     * cachedLayout holds the pages and currentView is
     * the visible page. cachedLayout2 is the pre-built neighbour, with its company index in
     * lastCheckedIndex and its direction in columnCount (1 next, -1 previous, 0 none). dataChanged
     * is set while a page change animates.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        FloatHolder startX = this.startX;
        FloatHolder startY = this.startY;
        CheckState dragging = this.dragging;
        MainActivity mainActivity = this.activity;
        ViewGroup cardView = this.cardView;
        ArrayList arrayList = mainActivity.companies;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are used so offsets measure finger travel on screen, unaffected by
            // the card itself being translated.
            startX.value = event.getRawX();
            startY.value = event.getRawY();
            dragging.value = false;
            // While a page change animates, its animations are left running so their end action
            // can still complete the switch. Otherwise any settle animation on either page is
            // stopped, so the finger takes over from where the page is.
            if (!mainActivity.dataChanged) {
                View view2 = mainActivity.currentView;
                if (view2 != null) {
                    ViewPropertyAnimator animate = view2.animate();
                    if (animate != null) {
                        animate.cancel();
                    }
                }
                View view3 = mainActivity.cachedLayout2;
                if (view3 != null) {
                    ViewPropertyAnimator animate2 = view3.animate();
                    if (animate2 != null) {
                        animate2.cancel();
                    }
                }
            }
            ViewParent parent = cardView.getParent();
            if (parent != null) {
                // Parents are told not to intercept from the first event on; a clearly vertical
                // move or the end of the gesture releases this again.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            float dx = event.getRawX() - startX.value;
            float ddx = Math.abs(dx);
            float ddy = Math.abs(event.getRawY() - startY.value);
            ViewParent parent2 = cardView.getParent();
            if (parent2 != null) {
                parent2.requestDisallowInterceptTouchEvent(false);
            }
            // A release counts as a drag if the flag is set, an overlay exists, or the visible
            // page is still offset by more than half a pixel. A page left slightly shifted is
            // therefore settled rather than treated as a tap.
            if (dragging.value || mainActivity.cachedLayout2 != null || Math.abs(mainActivity.currentView != null ? mainActivity.currentView.getTranslationX() : 0.0f) > 0.5f) {
                FrameLayout root = mainActivity.cachedLayout;
                if (root != null) {
                    View currentView = mainActivity.currentView;
                    if (currentView != null) {
                        FrameLayout overlay = mainActivity.cachedLayout2;
                        int direction = mainActivity.columnCount;
                        int toIndex = mainActivity.lastCheckedIndex;
                        float width = root.getWidth();
                        // The commit distance is the larger of 22% of the page width and dp(58).
                        // For a 1080 px page, with dp(58) giving 174, that is 237.6 px.
                        float commit = Math.max(width * 0.22f, mainActivity.dp(58));
                        // Without a built overlay, a direction, a target index inside the list or
                        // enough travel, the release ends in slideDrawer and no switch animation
                        // starts.
                        if (overlay == null || direction == 0 || toIndex < 0 || toIndex >= arrayList.size() || Math.abs(dx) < commit) {
                            mainActivity.slideDrawer();
                        } else {
                            // dataChanged is raised before animating, so while it stays set, later
                            // down events leave these animations alone and move events return
                            // early.
                            mainActivity.dataChanged = true;
                            currentView.animate().cancel();
                            overlay.animate().cancel();
                            // The visible page slides a full width against the direction (to
                            // -width for direction 1) while the overlay slides to 0, both over 190
                            // ms. Only the overlay's end action runs PageRemoveRunnable, with the
                            // target index and the views.
                            currentView.animate().translationX(-((float) direction) * width).setDuration(190).setInterpolator(new DecelerateInterpolator(1.15f)).start();
                            overlay.animate().translationX(0.0f).setDuration(190).setInterpolator(new DecelerateInterpolator(1.15f)).withEndAction(new PageRemoveRunnable(mainActivity, toIndex, currentView, root, overlay)).start();
                        }
                    }
                }
            } else if (ddx < mainActivity.dp(12) && ddy < mainActivity.dp(12)) {
                // Reached only without a drag and with less than dp(12) of travel on both axes;
                // larger movement without a drag does nothing on release.
                Function0 action2 = this.onTap;
                if (action2 != null) {
                    action2.invoke();
                } else {
                    cardView.performClick();
                }
            }
            return true;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            ViewParent parent5 = cardView.getParent();
            if (parent5 != null) {
                parent5.requestDisallowInterceptTouchEvent(false);
            }
            // A cancelled gesture never switches company; a drag in progress is settled through
            // slideDrawer.
            if (dragging.value || mainActivity.cachedLayout2 != null || Math.abs(mainActivity.currentView != null ? mainActivity.currentView.getTranslationX() : 0.0f) > 0.5f) {
                mainActivity.slideDrawer();
            }
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx2 = event.getRawX() - startX.value;
            float ddy2 = event.getRawY() - startY.value;
            float ddx2 = Math.abs(dx2);
            float ddy3 = Math.abs(ddy2);
            // Horizontal travel must exceed dp(10) and 1.05 times the vertical travel. If dp(10)
            // is below 40, dx 40 with dy 30 passes (40 > 31.5) and starts the drag, while dx 40
            // with dy 39 does not (40 < 40.95).
            if (ddx2 > mainActivity.dp(10) && ddx2 > ddy3 * 1.05f) {
                dragging.value = true;
                // 请求父容器不拦截本控件的事件
                ViewParent parent3 = cardView.getParent();
                if (parent3 != null) {
                    parent3.requestDisallowInterceptTouchEvent(true);
                }
                View root2 = mainActivity.cachedLayout;
                if (root2 != null) {
                    View currentView2 = mainActivity.currentView;
                    if (currentView2 != null) {
                        int width2 = root2.getWidth();
                        // Once dragging is set, a page not yet measured, a single company or a
                        // running switch stops here, with the event consumed and nothing moved.
                        if (width2 <= 0 || arrayList.size() <= 1 || mainActivity.dataChanged) {
                            return true;
                        }
                        // A finger moving left (negative dx) asks for the next company, +1; moving
                        // right asks for the previous one, -1.
                        int direction2 = dx2 < 0.0f ? 1 : dx2 > 0.0f ? -1 : 0;
                        if (direction2 == 0) {
                            return true;
                        }
                        // If the finger reverses past the start, the overlay built for the other
                        // side is removed before a new one is built.
                        if (!(mainActivity.columnCount == 0 || mainActivity.columnCount == direction2)) {
                            mainActivity.dismissOverlay();
                        }
                        ArrayList arrayList2 = mainActivity.companies;
                        int baseIndex = 0;
                        int indexOf = -1;
                        int i2 = 0;
                        while (true) {
                            if (i2 >= arrayList2.size()) {
                                break;
                            } else if (Strings.areEqual(((CompanyProfile) arrayList2.get(i2)).id, mainActivity.activeCompanyId)) {
                                indexOf = i2;
                                break;
                            } else {
                                i2++;
                            }
                        }
                        // If the active id is not in the list, index 0 is used as the base.
                        if (indexOf >= 0) {
                            baseIndex = indexOf;
                        }
                        // An active company at index 2 dragged left gives target 3. At index 0
                        // dragged right, the target is -1, which is out of range and leads to the
                        // rubber-band below.
                        int toIndex2 = baseIndex + direction2;
                        float maxOffset = width2;
                        float minOffset = -maxOffset;
                        if (minOffset > maxOffset) {
                            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum "
                                    + maxOffset + " is less than minimum " + minOffset + ".");
                        }
                        // 将拖动距离限制在一页宽度内
                        float clamped = dx2;
                        if (clamped < minOffset) {
                            clamped = minOffset;
                        } else if (clamped > maxOffset) {
                            clamped = maxOffset;
                        }
                        if (toIndex2 >= 0 && toIndex2 < arrayList.size()) {
                            FrameLayout container = mainActivity.cachedLayout;
                            if (container != null) {
                                int w = container.getWidth();
                                if (w > 0 && toIndex2 >= 0 && toIndex2 < arrayList.size()) {
                                    // The overlay is rebuilt only when none exists or it was built
                                    // for another target or direction, so it is rendered once per
                                    // direction within a drag.
                                    if (mainActivity.cachedLayout2 == null || mainActivity.lastCheckedIndex != toIndex2 || mainActivity.columnCount != direction2) {
                                        mainActivity.dismissOverlay();
                                        // Rendering the target page needs the activity to act as
                                        // that company for a moment. The current render state is
                                        // snapshotted first and the current company's data is
                                        // saved. Then the target's fields and preferences are
                                        // loaded before createHomeLayout.
                                        RecordRenderSnapshot oldOverlay = mainActivity.buildSettings();
                                        mainActivity.saveSalarySettings();
                                        mainActivity.saveAllData();
                                        CompanyProfile targetCompany = (CompanyProfile) arrayList.get(toIndex2);
                                        mainActivity.activeCompanyId = targetCompany.id;
                                        mainActivity.companyName = targetCompany.name;
                                        mainActivity.companyMode = MainActivity.normalizeMode(targetCompany.mode);
                                        mainActivity.loadState(mainActivity.getPrefs());
                                        mainActivity.animateTotal = false;
                                        mainActivity.adjustedFirst = null;
                                        mainActivity.adjustedSecond = null;
                                        // The height comes from the container, then
                                        // selectedIndex2, then cachedIndex. If none is positive,
                                        // the visible company is put back, no overlay is built and
                                        // the page rubber-bands.
                                        int height = container.getHeight();
                                        Integer targetHeight = height > 0 ? height : null;
                                        if (targetHeight == null) {
                                            int selectedIndex2 = mainActivity.selectedIndex2;
                                            targetHeight = selectedIndex2 > 0 ? selectedIndex2 : null;
                                            if (targetHeight == null) {
                                                int cachedIndex = mainActivity.cachedIndex;
                                                targetHeight = cachedIndex > 0 ? cachedIndex : null;
                                                if (targetHeight == null) {
                                                    mainActivity.restoreSettings(oldOverlay);
                                                    mainActivity.dismissOverlay();
                                                    currentView2.setTranslationX(clamped * 0.22f);
                                                    return true;
                                                }
                                            }
                                        }
                                        // 预渲染目标公司的页面作为覆盖层
                                        FrameLayout newLayout = mainActivity.createHomeLayout(targetHeight.intValue());
                                        // The target's render state is captured before the restore
                                        // and kept in overlayInfo next to the overlay view.
                                        RecordRenderSnapshot newSettings = mainActivity.buildSettings();
                                        // 恢复切换前保存的设置快照
                                        mainActivity.restoreSettings(oldOverlay);
                                        mainActivity.cachedLayout2 = newLayout;
                                        mainActivity.overlayInfo = newSettings;
                                        mainActivity.lastCheckedIndex = toIndex2;
                                        mainActivity.columnCount = direction2;
                                        // The overlay starts one page width off screen on the side
                                        // it comes from: +w for direction 1 and -w for -1.
                                        newLayout.setTranslationX(((float) direction2) * ((float) w));
                                        container.addView(newLayout, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                                    }
                                    // Both pages move together with their edges touching. With
                                    // width 1000, direction 1 and dx -300, the visible page sits
                                    // at -300 and the overlay at 700.
                                    currentView2.setTranslationX(clamped);
                                    View view4 = mainActivity.cachedLayout2;
                                    if (view4 != null) {
                                        view4.setTranslationX((((float) direction2) * maxOffset) + clamped);
                                    }
                                    return true;
                                }
                            }
                        }
                        // At either end of the list, or while the container has no width, the
                        // overlay is dropped and the page moves only 22% of the drag, so dx -300
                        // shows as -66.
                        mainActivity.dismissOverlay();
                        currentView2.setTranslationX(clamped * 0.22f);
                        return true;
                    }
                }
            } else if (ddy3 > mainActivity.dp(18) && ddy3 > ddx2 * 1.15f) {
                // 垂直方向移动明显，释放水平拦截
                ViewParent parent4 = cardView.getParent();
                // The release needs more than dp(18) and 1.15 times the horizontal travel; a move
                // meeting neither this test nor the horizontal one changes nothing.
                if (parent4 != null) {
                    parent4.requestDisallowInterceptTouchEvent(false);
                    return true;
                }
            }
            return true;
        } else {
            return true;
        }
    }
}
