/*
 * Redraws the TextView on every animation frame with the animator's current Float value, formatted
 * by the activity's amountFormat.
 */
package app.ui

import android.animation.ValueAnimator
import android.widget.TextView
import com.codex.mifengledger.MainActivity

internal class FormattedTextUpdater(val textView: TextView, val activity: MainActivity): ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(animator: ValueAnimator) {
		textView.text = activity.amountFormat.format((animator.animatedValue as Float).toDouble())
	}
}
