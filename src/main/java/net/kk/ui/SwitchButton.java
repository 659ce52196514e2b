/*
 * A plain Switch with only the layout constructor, so it can only be created from XML layouts.
 */
package net.kk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch of the settings screens: a slide switch that is checked when on.
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
