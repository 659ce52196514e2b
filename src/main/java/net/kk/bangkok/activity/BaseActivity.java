/*
 * Shared parent of screens whose layout has a btnReturn button. Subclasses call bindBackButton
 * after setContentView, and the bound listener finishes the activity.
 */
package net.kk.bangkok.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import net.kk.bangkok.R;

/**
 * Base of the app's screens with a title bar: binds the bar's back button (id btnReturn).
 */
public class BaseActivity extends Activity {

	/** The title bar's back button, set by bindBackButton. */
	protected Button btnReturn;

	/**
	 * Makes the back button close the screen. Called after setContentView with a layout that has a
	 * btnReturn Button; a screen may set its own listener on btnReturn afterwards.
	 */
	protected void bindBackButton() {
		// findViewById returns null before setContentView or when the layout lacks btnReturn, and
		// the next line would then throw.
		btnReturn = (Button) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
