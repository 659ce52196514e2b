/*
 * Shows the fragment home layout and handles Back. When the container group is registered with
 * UILayer, Back first closes its open left menu; otherwise it takes two presses within two seconds
 * to finish the activity.
 */
package net.kk.bangkok.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import net.kk.bangkok.R;
import net.kk.bangkok.ui.UILayer;

public class HomeFragmentActivity extends FragmentActivity {
	
	/**
	 * Time of the last Back press that showed the exit hint.
	 */
	long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_home);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here even when it only closes the menu or shows the hint.
		boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN) {
        	// Without a registered container group, Back falls back to the default handling.
        	if (UILayer.getInstance() == null || UILayer.getInstance().getContainerActivityGroup() == null) {
        		result = super.onKeyDown(keyCode, event);
        	} else {
        		if (UILayer.getInstance().getContainerActivityGroup().getIsLeftMenuVisible()) {
        			UILayer.getInstance().getContainerActivityGroup().hideLeftMenu();
        		} else {
	                // For example, with a hint shown at 10000 ms, a press at 11500 (1500 ms later)
	                // finishes the activity; a press at 12500 shows the hint again and resets the
	                // time.
	                if((System.currentTimeMillis()-exitTime) > 2000){//System.currentTimeMillis()无论何时调用，肯定大于2000
	              	  Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
	              	  exitTime = System.currentTimeMillis();
	                }
	                else
	                {
	              	  this.finish();
	                }
        		}
        	}
        } else {
        	result = super.onKeyDown(keyCode, event);
        }
		
		return result;
	}
}
