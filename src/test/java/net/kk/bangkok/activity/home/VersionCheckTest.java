/*
 * Checks the new-version offer. At start the shell shows an AlertDialog; its positive button opens
 * the download link with an ACTION_VIEW intent. SettingActivity shows the current version and
 * reveals a marker when a newer one exists. Tapping the version row runs the same check again and
 * shows a fresh offer.
 */
package net.kk.bangkok.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import net.kk.bangkok.AppTestCase;
import net.kk.bangkok.R;
import net.kk.bangkok.activity.setting.SettingActivity;
import net.kk.bangkok.cons.BangkokConstants;

/** The check for a newer version (base.upgrade): at start, on demand from Settings, the marker there. */
public class VersionCheckTest extends AppTestCase {

	@Test
	public void aNewerVersionIsOfferedAtStartAndFromSettingsWhichMarksIt() {
		ContainerActivityGroup home = Robolectric.buildActivity(ContainerActivityGroup.class).setup().get();
		waitUntil("the check at start", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
		assertEquals("优化咨询体验，修复已知问题", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted main-thread work, so the intent the click starts is recorded before it
		// is read.
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The link is resourceServerUrl followed by t=1, an empty size and the relative path of
		// the offered package.
		assertEquals(BangkokConstants.resourceServerUrl + "?t=1&size=&url=app/bangkok-1.1.apk", download.getDataString());

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.textView3)).getText().toString());
		waitUntil("the new-version marker", () -> settings.findViewById(R.id.textView4).getVisibility() == View.VISIBLE);
		settings.findViewById(R.id.setting_version).performClick();
		// Waits for an alert that is a different object from the first offer, so the earlier
		// dialog cannot satisfy the check.
		waitUntil("the check on demand", () -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
