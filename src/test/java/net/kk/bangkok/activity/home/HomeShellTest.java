/*
 * Drives the home shell, ContainerActivityGroup, under Robolectric and checks its left menu, the
 * pages of HomePagerActivity and the order in which Back undoes things. Every shell test first
 * calls start(), which runs the shell to resumed and waits for the dialog from the start-up check.
 * The pager and the right page are not read from the shell. They are read from the UILayer
 * singleton, so pager() is only used after start(). Input is simulated with raw key and touch
 * events sent to views. Outgoing navigation is read from the shell's shadow, one started intent at
 * a time.
 */
package net.kk.bangkok.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.kk.bangkok.AppTestCase;
import net.kk.bangkok.R;
import net.kk.bangkok.activity.setting.SettingActivity;
import net.kk.bangkok.activity.user.FullfillInfoActivity;
import net.kk.bangkok.activity.user.LoginActivity;
import net.kk.bangkok.activity.user.RegisterActivity;
import net.kk.bangkok.ui.UILayer;
import net.kk.ui.ActionSheet;

/** The home shell: the left menu, the two home pages and the Back rule. */
public class HomeShellTest extends AppTestCase {

	/**
	 * Null until start() sets it; the test that drives its own controller never sets it.
	 */
	private ContainerActivityGroup home;

	private void start() {
		// setup() runs create, start, resume and makes the window visible. The wait then holds
		// until some dialog has been shown, so later reads of the latest dialog see the dialogs
		// the test opens and not the pending check.
		home = Robolectric.buildActivity(ContainerActivityGroup.class).setup().get();
		waitUntil("the version check at start", () -> ShadowDialog.getLatestDialog() != null);
	}

	private HomePagerActivity pager() {
		// Looked up on every call, so it returns whatever pager the singleton holds at that
		// moment.
		return UILayer.getInstance().getHomePagerActivity();
	}

	private int page() {
		// The index of the current page: 0 is the first page, 1 the second, as the radio button
		// asserts show.
		return ((ViewPager) pager().findViewById(R.id.vpHome)).getCurrentItem();
	}

	private void back() {
		back(home);
	}

	private static void back(Activity screen) {
		// A down and an up are both sent to the decor view, so a handler that reacts only on the
		// key-up still sees a complete press.
		screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** A horizontal drag at height y from x1 to x2 in 100 ms. */
	private static void drag(View target, float y, float x1, float x2) {
		// All events share the down time t. The four moves are 20 ms apart at fifths of the way.
		// For example, x1=52 and x2=152 gives moves at 72, 92, 112 and 132, then the up at 152 at
		// t+100.
		long t = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		for (int i = 1; i <= 4; i++) {
			target.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y, 0));
		}
		target.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y, 0));
	}

	private static void clickText(Dialog dialog, String text) {
		// The boolean is dropped, so a missing label is not reported here; it only shows up in the
		// assertion that follows.
		clickText((ViewGroup) dialog.getWindow().getDecorView(), text);
	}

	private static boolean clickText(ViewGroup group, String text) {
		// Searches depth-first in child order. The first matching Button ends the search in its
		// group and returns performClick's result. When a nested group returns false, the parent
		// keeps looking among the later siblings.
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
				return v.performClick();
			}
			if (v instanceof ViewGroup && clickText((ViewGroup) v, text)) {
				return true;
			}
		}
		return false;
	}

	private String nextStarted() {
		// Each call removes one intent from the shadow's queue, so calls must follow the clicks in
		// order; with nothing queued, getComponent is called on null.
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void menuOpensOnTheButtonOrARightFlingAndClosesOnAMaskTapOrBack() {
		start();
		View mask = home.findViewById(R.id.viewMask);
		pager().findViewById(R.id.showLeft).performClick();
		assertTrue(home.getIsLeftMenuVisible());
		assertEquals(View.VISIBLE, mask.getVisibility());

		long t = SystemClock.uptimeMillis();
		// A lone ACTION_DOWN on the mask is enough to close the menu; no up is sent.
		mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		assertFalse(home.getIsLeftMenuVisible());
		assertEquals(View.GONE, mask.getVisibility());

		// a fling on the title bar, longer than a third of the slide distance
		drag(home.findViewById(R.id.contentViewWithMaskArea), 24, 52, 52 + home.leftWidth / 2);
		assertTrue(home.getIsLeftMenuVisible());
		// Back with the menu open only closes the menu: the shell is not finishing afterwards.
		back();
		assertFalse(home.getIsLeftMenuVisible());
		assertFalse(home.isFinishing());
	}

	@Test
	public void signedOutMenuOffersLoginForHistoryFamilyAndHelpButOpensSettings() {
		start();
		assertEquals("未登录", ((TextView) home.findViewById(R.id.btnNickName)).getText().toString());
		// Each signed-out entry shows an ActionSheet first. The family entry is answered with the
		// register button and the others with login; the sheet must close before the screen opens.
		for (int id : new int[] { R.id.btnHistory, R.id.btnFamily, R.id.btnHelp }) {
			home.findViewById(id).performClick();
			Dialog sheet = ShadowDialog.getLatestDialog();
			assertTrue(sheet instanceof ActionSheet && sheet.isShowing());
			clickText(sheet, id == R.id.btnFamily ? "注册" : "登录");
			assertFalse(sheet.isShowing());
			assertEquals((id == R.id.btnFamily ? RegisterActivity.class : LoginActivity.class).getName(), nextStarted());
		}
		// Settings opens directly, with no sheet in between.
		home.findViewById(R.id.btnSetting).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted());

		// Opened again so the avatar tap can be checked with the menu showing; signed out, the
		// menu stays open, while signed in it closes.
		home.showLeftMenu();
		home.findViewById(R.id.avatarArea).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted());
		assertTrue("the menu stays open", home.getIsLeftMenuVisible());
	}

	@Test
	public void signedInMenuShowsTheNicknameAndTheAvatarOpensTheProfile() {
		// Signed in before start(), so the shell is built with a session; the nickname asserted
		// ends in the last four digits of the number signed in with.
		signIn("13800009001", "123456");
		start();
		assertEquals("用户9001", ((TextView) home.findViewById(R.id.btnNickName)).getText().toString());
		home.showLeftMenu();
		home.findViewById(R.id.avatarArea).performClick();
		assertEquals(FullfillInfoActivity.class.getName(), nextStarted());
		assertFalse(home.getIsLeftMenuVisible());
	}

	@Test
	public void radioButtonsAndSwipesSwitchPagesAndBackWalksBackThenExitsOnASecondPress() {
		start();
		View showRight = pager().findViewById(R.id.showRight);
		// Page 1 shows the showRight button and page 0 hides it.
		pager().findViewById(R.id.radio_button1).performClick();
		assertEquals(1, page());
		assertEquals(View.VISIBLE, showRight.getVisibility());
		pager().findViewById(R.id.radio_button0).performClick();
		assertEquals(0, page());
		assertEquals(View.GONE, showRight.getVisibility());

		View pages = pager().findViewById(R.id.vpHome);
		// A leftward swipe from x 280 to 40 turns to page 1 and checks radio_button1, so the page
		// and the radio group follow each other both ways.
		drag(pages, 200, 280, 40);
		assertEquals(1, page());
		assertTrue(((RadioButton) pager().findViewById(R.id.radio_button1)).isChecked());

		// Back unwinds one step per press: first page 1 back to page 0, then the open menu, then a
		// toast, and only the next press finishes the pager.
		back();
		assertEquals(0, page());
		home.showLeftMenu();
		back();
		assertFalse(home.getIsLeftMenuVisible());
		back();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(pager().isFinishing());
		back();
		// the pager finishes, which on a device finishes its host too
		assertTrue(pager().isFinishing());
	}

	@Test
	public void finishingTheShellDestroysItsPages() {
		// The controller is kept so the test can drive pause, stop and destroy itself after
		// finish().
		ActivityController<ContainerActivityGroup> shell = Robolectric.buildActivity(ContainerActivityGroup.class).setup();
		waitUntil("the version check at start", () -> ShadowDialog.getLatestDialog() != null);
		shell.get().finish();
		shell.pause().stop().destroy();
		// Destroying the shell must also destroy both pages registered in UILayer.
		assertTrue(pager().isDestroyed());
		assertTrue(UILayer.getInstance().getRightActivity().isDestroyed());
	}

	@Test
	public void homeFragmentActivityKeepsTheBackRule() {
		start();
		// A separate HomeFragmentActivity is built alongside the shell. Back sent to it closes the
		// shell's menu, then follows the same toast-then-finish rule for itself.
		HomeFragmentActivity fragmentHome = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		home.showLeftMenu();
		back(fragmentHome);
		assertFalse(home.getIsLeftMenuVisible());
		back(fragmentHome);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(fragmentHome.isFinishing());
		back(fragmentHome);
		assertTrue(fragmentHome.isFinishing());
	}
}
