/*
 * A bottom-anchored dialog holding a column of action buttons above a fixed cancel button. Actions
 * are appended with addAction after construction, and each one dismisses the sheet before running
 * its own listener.
 */
package net.kk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet of buttons at the bottom of the screen, one per added action, above a "取消" button.
 * Tapping an action closes the sheet and runs the action's listener.
 */
public class ActionSheet extends Dialog {

	private final LinearLayout actions;

	public ActionSheet(Context context) {
		super(context);
		// This must come before setContentView, because a Dialog's window features are fixed once
		// its content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		actions = new LinearLayout(context);
		actions.setOrientation(LinearLayout.VERTICAL);
		sheet.addView(actions, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sheet.addView(cancel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(sheet);
		// The transparent background drops the default dialog frame; bottom gravity and full width
		// pin the sheet to the lower edge.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void addAction(String title, final View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(title);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet closes first, so the listener may open another dialog or screen. The
				// listener must not be null.
				dismiss();
				listener.onClick(v);
			}
		});
		// Buttons go into the inner column, so actions appear in the order of the calls, above
		// cancel.
		actions.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
