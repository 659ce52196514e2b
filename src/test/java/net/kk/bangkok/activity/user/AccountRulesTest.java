/*
 * Checks the rules the account jobs rest on: how notify flags map to the server and back, which
 * errors keep the user on the current screen, the login offer for a signed-out request, the
 * sign-in HUDs, and the callbacks used without a screen. Error cases read the server's message off
 * the latest alert with answerAlert, clicking its negative button. They then check that no account
 * was set or no screen finished. Calls made straight on the user module pass handlers that record
 * nothing, so the test waits for the rest client with waitRequestsDone and reads the outcome from
 * the stored account.
 */
package net.kk.bangkok.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.setting.EnterInviteCodeActivity;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.user.UpdateNotifySettingHandler;
import net.kk.bangkok.dao.ConfigurationEntity;
import net.kk.bangkok.http.SimpleHttpResponseHandler;

/** The rules the account jobs rest on. */
public class AccountRulesTest extends UserTestCase {

	/** Each sound/vibrate pair goes to the server as one notify type and comes back the same. */
	@Test
	public void notifyTypeMapsBothWays() {
		signIn("13710000021", "abc123");
		EnterInviteCodeActivity sender = start(EnterInviteCodeActivity.class);
		// Covers all four sound/vibrate pairs, so each mapping is written and read back once.
		boolean[][] pairs = { { false, false }, { true, true }, { true, false }, { false, true } };
		for (final boolean[] pair : pairs) {
			// Only the last two flags change between rounds. The empty handlers leave the check to
			// the configuration read back afterwards.
			users().updateNotifyStatus(true, false, pair[0], pair[1], sender, new SimpleHttpResponseHandler() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onFailure(YaltaError error) {
				}
			});
			// The update must be answered before the read is sent, or the read could return the
			// previous pair.
			waitRequestsDone();
			users().getNotifyStatus(sender, new UpdateNotifySettingHandler() {
				@Override
				public void onUpdateNotifySettingSuccess() {
				}

				@Override
				public void onGotDataFailed(YaltaError error) {
				}
			});
			waitRequestsDone();
			// getNotifyStatus writes its answer into the current account's configuration, and that
			// is what is compared.
			ConfigurationEntity configuration = users().getCurrentAccount().getConfiguration();
			assertEquals(pair[0], configuration.getAllowSound());
			assertEquals(pair[1], configuration.getAllowVibrate());
			assertFalse(configuration.getPlanNotify());
		}
	}

	@Test
	public void wrongCodeKeepsTheCodeScreen() {
		String mobile = "13710000022";
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.etAccount, mobile);
		type(register, R.id.etPassword, "abc123");
		type(register, R.id.etNickName, "小红");
		click(register, R.id.btnSubmit);
		RegisterValidateMobileActivity validate = start(RegisterValidateMobileActivity.class,
				started(register, RegisterValidateMobileActivity.class).intent);
		// Types a code sure to differ from the one sent: "0001" when the sent code is "0000",
		// otherwise "0000".
		type(validate, R.id.etValidationCode, server.lastSmsCode(mobile).equals("0000") ? "0001" : "0000");
		click(validate, R.id.btnSubmit);
		waitRequestsDone();
		assertEquals("验证码错误", answerAlert(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(validate.isFinishing());
	}

	@Test
	public void wrongPasswordSignsNobodyIn() {
		signIn("13710000023", "abc123");
		users().logOut();
		// The mobile and a wrong password come in as extras, so the login screen is filled without
		// typing.
		LoginActivity login = start(LoginActivity.class,
				new Intent().putExtra(LoginActivity.EXTRA_KEY_MOBILE, "13710000023").putExtra(
						LoginActivity.EXTRA_KEY_PASSWORD, "abc124"));
		click(login, R.id.btnLogin);
		waitRequestsDone();
		assertEquals("密码错误", answerAlert(DialogInterface.BUTTON_NEGATIVE));
		assertNull(users().getCurrentAccount());
		assertFalse(login.isFinishing());
	}

	/** Code 4 "当前未登录" offers the login screen. */
	@Test
	public void signedOutRequestOffersLogin() {
		// Opening this screen while signed out sends a request that the server answers with code
		// 4.
		EnterInviteCodeActivity enter = start(EnterInviteCodeActivity.class);
		waitRequestsDone();
		assertEquals("当前未登录", answerAlert(DialogInterface.BUTTON_NEGATIVE));
		started(enter, LoginActivity.class);
	}

	/** Sign-in with nothing typed: each press shows a warning HUD, and each closes by itself. */
	@Test
	public void emptySignInHudsWarnAndClose() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btnLogin);
		// The first HUD is kept before the second press makes another HUD the latest.
		Dialog first = ShadowDialog.getLatestDialog();
		click(login, R.id.btnLogin);
		Dialog second = ShadowDialog.getLatestDialog();
		ImageView icon = (ImageView) second.findViewById(R.id.spinnerImageView);
		assertEquals(R.drawable.hud_warning, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Both HUDs must close with no click, including the first, which was still open when the
		// second showed.
		waitUntil("both HUDs closed", () -> !first.isShowing() && !second.isShowing());
	}

	/**
	 * Sent with no screen: a plain string data reaches onGotDataString; an error shows no dialog
	 * (a device refuses one without an Activity) and reaches onGotDataFailed.
	 */
	@Test
	public void stringDataAndErrorWithoutScreen() {
		String userId = signIn("13710000024", "abc123").getUser().getUserId();
		// got[0] receives the data string and got[1] the error message.
		final String[] got = new String[2];
		Context app = RuntimeEnvironment.getApplication();
		// The latest alert before the requests: if either request showed an alert, the latest one
		// would differ.
		Dialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// The first mobile is registered and the second is not, so one request answers with data
		// and the other fails.
		for (String mobile : new String[] { "13710000024", "13710000025" }) {
			// Passes the application context rather than an Activity, so there is no screen to
			// show an alert on.
			users().getPasswordCode(mobile, app, new SimpleHttpResponseHandler() {
				@Override
				public void onGotDataString(String data) {
					got[0] = data;
				}

				@Override
				public void onSuccess() {
				}

				@Override
				public void onFailure(YaltaError error) {
					got[1] = error.getYaltaMessage();
				}
			});
		}
		waitRequestsDone();
		// For a registered mobile, the data string is that account's user id.
		assertEquals(userId, got[0]);
		assertEquals("该手机号未注册", got[1]);
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}
}
