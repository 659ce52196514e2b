/*
 * Shows the allhealth layout and nothing more; it keeps no state and wires no listeners.
 */
package net.kk.bangkok.activity;

import android.app.Activity;
import android.os.Bundle;

import net.kk.bangkok.R;

public class AllHealthActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allhealth);

	}

}
