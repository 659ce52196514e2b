/*
 * Robolectric base class. Before each test it switches a feature flag off, and after each test it
 * resets the app's static singletons and globals. It also offers helpers to start activities,
 * type, click, poll the main looper until a condition holds, and sign in through the real login
 * screen against the StubServer.
 */
package net.kk.bangkok;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.nostra13.universalimageloader.core.ImageLoader;


import net.kk.bangkok.activity.user.LoginActivity;
import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.RegisterHandler;
import net.kk.bangkok.biz.user.UserModule;
import net.kk.bangkok.dao.UserAccountEntity;
import net.kk.bangkok.http.BangkokRestClient;
import net.kk.bangkok.http.SimpleHttpResponseHandler;
import net.kk.bangkok.push.PushHelper;
import net.kk.bangkok.ui.UILayer;
import stubserver.StubServer;

/**
 * Base of the app's tests: the host's part. The backend stand-in runs once per JVM; each test is a
 * fresh start of the app (Robolectric makes a new Application, and the app's static singletons are
 * cleared after each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Static, so every test class in the JVM shares one server and its recorded SMS codes.
	 */
	protected static final StubServer server = StubServer.startOnce();

	@Before
	public void hostSetUp() {
		// LocalActivityManager fails under the host while this flag is on (see BUILD-NOTES)
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	@After
	public void processEnds() {
		for (Class<?> c : new Class<?>[] { BizLayer.class, DBLayer.class, BangkokRestClient.class, UILayer.class }) {
			// Each class must declare a static field named singleton, or ReflectionHelpers throws.
			// Nulling it keeps state from leaking into the next test.
			ReflectionHelpers.setStaticField(c, "singleton", null);
		}
		PushHelper.baiduAppId = PushHelper.baiduPushUserId = PushHelper.baiduPushChannelId = PushHelper.userId = null;
		PushHelper.isBinded = false;
		ContextUtil.MedicalcaseIdNowChatting = "";
		// Destroyed so that the next test's app can initialise the loader again.
		ImageLoader.getInstance().destroy();
	}

	/** What the tests do as the user and the host: start a screen, type, read, click. */
	protected static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup() takes the activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * The text is set in one step, so text watchers see a single change rather than one per key.
	 */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs what the click posted to the main looper before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	/** Idles the main looper until cond holds; fails after 20 s. */
	protected static void waitUntil(String what, BooleanSupplier cond) {
		// The deadline is wall-clock time and the loop really sleeps, which gives work outside the
		// main looper time to finish. Idling around each sleep runs whatever that work has posted.
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Signs in as mobile/password through the login screen, first registering the account on the
	 * stand-in (code by its SMS) when it has none; returns the account that became current.
	 */
	protected static UserAccountEntity signIn(String mobile, String password) {
		final UserModule users = BizLayer.getInstance().getUserModule();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final SimpleHttpResponseHandler codeSent = new SimpleHttpResponseHandler() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(YaltaError error) {
			}
		};
		codeSent.setPreventFailtureAlert(true); // "该手机号已注册" when the account exists
		users.getRegisterCode(mobile, login, codeSent);
		waitUntil("base.getregcode", () -> codeSent.getResponseData() != null);
		// Only a response code of 1 leads to registering. Any other code, such as for a number
		// already taken, goes straight to signing in.
		if (codeSent.getResponseData().optInt("code") == 1) {
			// A one-element array, because the anonymous handler can only capture effectively
			// final locals.
			final boolean[] registered = new boolean[1];
			// The nickname is "用户" plus the number from index 7, so "13800000000" gives "用户0000".
			// mobile needs at least 7 characters.
			users.register(mobile, password, "用户" + mobile.substring(7), server.lastSmsCode(mobile), login,
					new RegisterHandler() {
						@Override
						public void onRegisterSuccess() {
							registered[0] = true;
						}

						@Override
						public void onGotDataFailed(YaltaError error) {
						}
					});
			// If registering fails the handler does nothing, so this wait fails after 20 s.
			waitUntil("base.register", () -> registered[0]);
		}
		((EditText) login.findViewById(R.id.etAccount)).setText(mobile);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// The login button starts the request, and success shows as a current account in the user
		// module.
		waitUntil("base.signin", () -> users.getCurrentAccount() != null);
		return users.getCurrentAccount();
	}
}
