/*
 * Builds the dialog only through the static show method. show sets the layout, message, cancel
 * behaviour and a transparent window background, then displays it. The spinner is the background
 * drawable of spinnerImageView, and its animation starts in onWindowFocusChanged, but only for an
 * indeterminate HUD whose background is an AnimationDrawable.
 */
package net.kk.bangkok.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.kk.bangkok.R;

/**
 * Small dark box in the middle of the screen with a spinner (the background of spinnerImageView)
 * and a message. HUDHelper swaps the spinner for a check mark or warning icon.
 */
public class ProgressHUD extends Dialog {

	/**
	 * Set by show and read on each focus change to decide whether the spinner's animation is
	 * started.
	 */
	private boolean indeterminate;

	/**
	 * Private, so every HUD comes from show() with its layout already set.
	 */
	private ProgressHUD(Context context) {
		super(context);
	}

	/**
	 * Shows a HUD with the message (none when empty); an indeterminate one spins until dismissed.
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, OnCancelListener cancelListener) {
		ProgressHUD hud = new ProgressHUD(context);
		// Android requires window features to be requested before setContentView, so this call
		// comes first.
		hud.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hud.setContentView(R.layout.progress_hud);
		TextView tvMessage = (TextView) hud.findViewById(R.id.tvHudMessage);
		if (message == null || message.length() == 0) {
			tvMessage.setVisibility(View.GONE);
		} else {
			tvMessage.setText(message);
		}
		hud.indeterminate = indeterminate;
		hud.setCancelable(cancelable);
		hud.setOnCancelListener(cancelListener);
		// With a transparent window background, only the layout's own box is visible around the
		// content.
		hud.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		hud.show();
		return hud;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, gaining or losing. The animation starts here, once the
		// window has focus, not in show. Any other background drawable is left as it is.
		Drawable spinner = findViewById(R.id.spinnerImageView).getBackground();
		if (indeterminate && spinner instanceof AnimationDrawable) {
			((AnimationDrawable) spinner).start();
		}
	}
}
