/*
 * Restyles its XML children once inflation finishes: each RadioButton loses its mark, is centred,
 * and gets a background that switches with the checked state.
 */
package net.kk.yalta.ui.components.segmented;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup drawn as a segmented control: its RadioButtons sit side by side as segments without
 * the round marks, and the checked segment is filled.
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			// Every child must be a RadioButton or the cast throws. Children added after inflation
			// keep their default look.
			RadioButton segment = (RadioButton) getChildAt(i);
			segment.setButtonDrawable(null);
			segment.setGravity(Gravity.CENTER);
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(0xFF1E88E5));
			// States are matched in order, so the empty catch-all must come after the checked
			// state.
			background.addState(new int[0], new ColorDrawable(Color.WHITE));
			segment.setBackground(background);
		}
	}
}
