package net.kk.bangkok;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.http.BangkokRestClient;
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
			ReflectionHelpers.setStaticField(c, "singleton", null);
		}
		PushHelper.baiduAppId = PushHelper.baiduPushUserId = PushHelper.baiduPushChannelId = PushHelper.userId = null;
		PushHelper.isBinded = false;
		ContextUtil.MedicalcaseIdNowChatting = "";
		ImageLoader.getInstance().destroy();
	}

	/** Idles the main looper until cond holds; fails after 20 s. */
	protected static void waitUntil(String what, BooleanSupplier cond) {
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
}
