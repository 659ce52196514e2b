/*
 * Provides the shared moves for the account and settings tests on top of AppTestCase. users()
 * reaches the user module, started() follows the screens a given screen opens, waitRequestsDone()
 * waits on the rest client, and snsSignIn() and answerAlert() work the app's alert dialogs. The
 * helpers read Robolectric's latest dialog and started-intent queues. Each must therefore be
 * called right after the action that produces what it reads.
 */
package net.kk.bangkok.activity.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import net.kk.bangkok.AppTestCase;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.user.UserModule;
import net.kk.bangkok.http.BangkokRestClient;

/**
 * What the accounts and settings tests do as the user and the host: start a screen, type, click,
 * follow the screen it opens, answer the SNS platform's sign-in.
 */
abstract class UserTestCase extends AppTestCase {

	static UserModule users() {
		return BizLayer.getInstance().getUserModule();
	}

	/** Waits until every request sent so far is answered (the client forgets answered ones). */
	static void waitRequestsDone() {
		// requestList is private to BangkokRestClient and read by reflection. The list object
		// itself is kept, so isEmpty sees requests that are removed after this call.
		List<?> pending = ReflectionHelpers.getField(BangkokRestClient.getInstance(), "requestList");
		waitUntil("requests answered", pending::isEmpty);
	}

	/** Waits until a screen of class c is started, dropping others started before it. */
	static IntentForResult started(Activity from, Class<?> c) {
		final ShadowActivity shadow = shadowOf(from);
		final IntentForResult[] found = new IntentForResult[1];
		waitUntil(c.getSimpleName() + " started", () -> {
			// Takes started intents in order until one of class c appears. Those taken before it
			// are dropped, so a later call cannot find them.
			for (IntentForResult r; found[0] == null && (r = shadow.getNextStartedActivityForResult()) != null;) {
				shadow.getNextStartedActivity();
				// Intents without a component never match.
				if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(c.getName())) {
					found[0] = r;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Answers the SNS platform's sign-in page (opened by the button) as its account name. */
	static void snsSignIn(Activity login, int button, String name) {
		click(login, button);
		// The platform's sign-in page is the latest alert, and its view is the field where the
		// account name goes.
		AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(page).getView()).setText(name);
		page.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Clicks the button of the latest alert (the base handler's server message) and tells its text. */
	static String answerAlert(int which) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(alert).getMessage().toString();
		alert.getButton(which).performClick();
		// Runs the main looper so that whatever the button posts happens before the caller checks.
		ShadowLooper.idleMainLooper();
		return message;
	}
}
