/*
 * Drives the real launch path. It resolves the launcher intent from the manifest, builds that
 * activity, and advances time until it starts the home shell; it then builds the shell and waits
 * for the start-up dialog. Screen texts are gathered by walking the view tree, keeping only shown,
 * non-empty TextViews that lie on the window and are not fully covered by a later opaque sibling
 * of the view or of an ancestor.
 */
package net.kk.bangkok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import net.kk.bangkok.activity.home.ContainerActivityGroup;
import net.kk.bangkok.push.PushHelper;

/**
 * The app's start as its host does it, against the backend stand-in: the launcher activity of the
 * manifest is started, and the visible texts of the splash, then of the home shell it hands over
 * to, are printed. Also the launch test. Run alone: mvn -q test -Dtest=StartAppTest
 */
public class StartAppTest extends AppTestCase {

	@Test
	public void launchShowsSplashThenHomeShell() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is looked up by name from the intent, so the test follows whatever the
		// manifest marks as the launcher.
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		List<String> splashTexts = print("splash", splash.getWindow().getDecorView());
		assertTrue(splashTexts.contains("病了吗"));

		// Advances the main looper's clock by one second so delayed tasks due by then run. The
		// splash must hand over within that time.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ContainerActivityGroup.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Robolectric records the started intent but does not launch it, so the shell is built by
		// hand from that intent.
		ContainerActivityGroup home = Robolectric.buildActivity(ContainerActivityGroup.class, next).setup().get();
		// the start-up calls (doctor replies, version check, push bind) answer
		waitUntil("the version check", () -> ShadowDialog.getLatestDialog() != null);
		List<String> homeTexts = print("home shell", home.getWindow().getDecorView());
		assertTrue(homeTexts.containsAll(Arrays.asList("问医生", "健康计划", "搜索疾病、症状", "我要提问")));
		// This passes only because visible drops texts that are fully covered by an opaque view.
		assertTrue("the closed menu is covered", !homeTexts.contains("未登录"));
		assertNotNull("the push service's bind answer reached the app", PushHelper.baiduPushChannelId);
		Dialog dialog = ShadowDialog.getLatestDialog();
		print("dialog over it", dialog.getWindow().getDecorView());
	}

	/** Prints and returns the texts on screen: shown, on the window and not under an opaque view. */
	private static List<String> print(String screen, View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("== " + screen + ": " + String.join(" | ", texts));
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		// isShown is false when the view or any ancestor is not VISIBLE, so the whole subtree is
		// skipped.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && visible(v)) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	private static boolean visible(View v) {
		Rect r = new Rect();
		// false means no part of the view lies on the window.
		if (!v.getGlobalVisibleRect(r)) {
			return false;
		}
		// a later sibling of the view or an ancestor with an opaque background over it hides it
		for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
			ViewGroup p = (ViewGroup) c.getParent();
			for (int i = p.indexOfChild(c) + 1; i < p.getChildCount(); i++) {
				View s = p.getChildAt(i);
				Rect sr = new Rect();
				// sr.contains(r) needs full cover: a sibling that hides only part of the text
				// leaves it counted, and a translucent background never hides it.
				if (s.isShown() && s.getBackground() != null && s.getBackground().getOpacity() == PixelFormat.OPAQUE
						&& s.getGlobalVisibleRect(sr) && sr.contains(r)) {
					return false;
				}
			}
		}
		return true;
	}
}
