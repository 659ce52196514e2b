/*
 * Drives each account job end to end through Robolectric, clicking and typing as the user would,
 * from the screen where the job starts. Each step follows the screen the previous one opened with
 * started(), then starts that screen with the same intent. Where a screen was opened for a result,
 * its result is handed back through the opener's shadow. Server answers arrive asynchronously, so
 * the test waits with waitUntil for a visible effect, such as a screen finishing, a dialog closing
 * or a flag being set, before the next step. Accounts are read back through users(). restart()
 * clears BizLayer's singleton and PushHelper's static fields to act out a new process over the
 * same stored data.
 */
package net.kk.bangkok.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.home.ContainerActivityGroup;
import net.kk.bangkok.activity.setting.SettingActivity;
import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.dao.UserAccountEntity;
import net.kk.bangkok.push.PushHelper;

/** The account jobs, each from the screen the user starts it on. */
public class AccountJobsTest extends UserTestCase {

	@Test
	public void registerWithResentCodeThenSignInFilledIn() {
		String mobile = "13710000001";
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.etAccount, mobile);
		type(register, R.id.etPassword, "abc123");
		type(register, R.id.etNickName, "小明");
		click(register, R.id.btnSubmit);
		// The register screen opens the code screen for a result; this intent is kept so that the
		// code screen's result can later be handed back to the register screen.
		IntentForResult validating = started(register, RegisterValidateMobileActivity.class);
		RegisterValidateMobileActivity validate = start(RegisterValidateMobileActivity.class, validating.intent);
		// The hint names the typed mobile, which shows the number reached the code screen through
		// the intent.
		assertEquals("验证码已经发送至您的手机：" + mobile, text(validate, R.id.tvHint));

		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS); // resend allowed after the countdown
		click(validate, R.id.btnSendValidationCode);
		// The resend shows a progress dialog, and its closing marks the server's answer. The code
		// is read only after that, so the resent code is typed rather than the first one.
		ProgressDialog resending = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitUntil("code resent", () -> !resending.isShowing());
		type(validate, R.id.etValidationCode, server.lastSmsCode(mobile));
		click(validate, R.id.btnSubmit);
		waitUntil("code checked", validate::isFinishing);
		// Robolectric does not pass results between screens started this way, so the code screen's
		// result code and intent are delivered to the register screen by hand.
		shadowOf(register).receiveResult(validating.intent, shadowOf(validate).getResultCode(),
				shadowOf(validate).getResultIntent());

		// On that result, the register screen opens login with the new mobile filled in. No
		// password is typed, so signing in here shows the password came through as well.
		LoginActivity login = start(LoginActivity.class, started(register, LoginActivity.class).intent);
		assertEquals(mobile, text(login, R.id.etAccount));
		click(login, R.id.btnLogin);
		waitUntil("signed in", login::isFinishing);
		// The nickname typed at registration is what the signed-in account holds.
		assertEquals("小明", users().getCurrentAccount().getUser().getNickName());
	}

	@Test
	public void signInShowsInMenuSurvivesRestartBindsPushAndSignsOut() {
		start(ContainerActivityGroup.class);
		// the push service answers while nobody is signed in; signing in sends the binding
		waitUntil("push ids", () -> PushHelper.baiduPushChannelId != null);
		// Even with the channel id known, nothing is bound while nobody is signed in.
		assertFalse(PushHelper.isBinded);
		UserAccountEntity account = signIn("13710000002", "abc123");
		waitUntil("push bound at sign-in", () -> PushHelper.isBinded);
		// The binding carries the signed-in user's id into PushHelper.userId.
		assertEquals(account.getUser().getUserId(), PushHelper.userId);

		// the stored account comes back, and the push service's answer binds it
		restart();
		// The expected menu text ends in the mobile's last four digits (0002 of 13710000002). No
		// nickname was given at sign-in, so this shows the account was read back from storage
		// after restart.
		assertEquals("用户0002", text(start(ContainerActivityGroup.class), R.id.btnNickName));
		waitUntil("push bound at start", () -> PushHelper.isBinded);

		SettingActivity setting = start(SettingActivity.class);
		assertEquals("退出账号", text(setting, R.id.setting_button_exit));
		// Signing out opens login, clears the current account and drops the push user id.
		click(setting, R.id.setting_button_exit);
		started(setting, LoginActivity.class);
		assertNull(users().getCurrentAccount());
		assertNull(PushHelper.userId);
		// A second restart shows the sign-out reached the stored data, not only the modules in
		// memory.
		restart();
		assertNull(users().getCurrentAccount());
	}

	/** A new start of the app's process: new modules over the stored data. */
	private static void restart() {
		// Clears BizLayer's private static singleton so the modules are made anew on the next
		// getInstance.
		ReflectionHelpers.setStaticField(BizLayer.class, "singleton", null);
		// PushHelper keeps its ids and flag in static fields that outlive the singleton. Without
		// clearing them, the waits for binding after a restart would pass on the old values.
		PushHelper.baiduAppId = PushHelper.baiduPushUserId = PushHelper.baiduPushChannelId = PushHelper.userId = null;
		PushHelper.isBinded = false;
		// Runs the application's onCreate again, as a new process start would.
		ContextUtil.getInstance().onCreate();
	}

	@Test
	public void snsSignInCreatesAccountThenSignsInDirectly() {
		LoginActivity login = start(LoginActivity.class);
		// The name typed on the platform's page becomes the new account's nickname.
		snsSignIn(login, R.id.btnLoginQQ, "qq好友一");
		// An SNS account the server does not know leads to the binding screen, opened for a
		// result, where a mobile and password are set.
		IntentForResult binding = started(login, ThirdPartyLoginBindingActivity.class);
		ThirdPartyLoginBindingActivity bind = start(ThirdPartyLoginBindingActivity.class, binding.intent);
		type(bind, R.id.etAccount, "13710000003");
		type(bind, R.id.etPassword, "abc123");
		type(bind, R.id.etConfirmPassword, "abc123");
		click(bind, R.id.btnSubmit);
		waitUntil("account created", bind::isFinishing);
		// Only the result code is handed back; login finishes on it without any data.
		shadowOf(login).receiveResult(binding.intent, shadowOf(bind).getResultCode(), null);
		assertTrue(login.isFinishing());
		assertEquals("qq好友一", users().getCurrentAccount().getUser().getNickName());

		// After signing out, the same SNS name signs in straight away, with no binding screen. The
		// account it reaches is the mobile bound on the first pass.
		users().logOut();
		LoginActivity again = start(LoginActivity.class);
		snsSignIn(again, R.id.btnLoginQQ, "qq好友一");
		waitUntil("signed in", again::isFinishing);
		assertEquals("13710000003", users().getCurrentAccount().getLoginName());
	}

	@Test
	public void snsSignInBindsExistingAccount() {
		// An account with a mobile and password must exist, with nobody signed in, before the SNS
		// sign-in is bound to it.
		signIn("13710000004", "abc123");
		users().logOut();
		LoginActivity login = start(LoginActivity.class);
		snsSignIn(login, R.id.btnLoginWeibo, "微博好友");
		IntentForResult binding = started(login, ThirdPartyLoginBindingActivity.class);
		ThirdPartyLoginBindingActivity bind = start(ThirdPartyLoginBindingActivity.class, binding.intent);
		// This button leads from the binding screen to a screen for an existing account, which is
		// itself opened for a result.
		click(bind, R.id.btnHadAccount);
		IntentForResult oldBinding = started(bind, SnsBindOldAccountActivity.class);
		SnsBindOldAccountActivity old = start(SnsBindOldAccountActivity.class, oldBinding.intent);
		type(old, R.id.etAccount, "13710000004");
		type(old, R.id.etPassword, "abc123");
		click(old, R.id.btnSubmit);
		waitUntil("bound", old::isFinishing);
		// Results go back innermost first: the old-account screen's result to the binding screen,
		// then the binding screen's result to login.
		shadowOf(bind).receiveResult(oldBinding.intent, shadowOf(old).getResultCode(), null);
		shadowOf(login).receiveResult(binding.intent, shadowOf(bind).getResultCode(), null);
		assertTrue(login.isFinishing());
		assertEquals("13710000004", users().getCurrentAccount().getLoginName());
	}

	@Test
	public void findPasswordSetsNewPassword() {
		String mobile = "13710000005";
		signIn(mobile, "abc123");
		users().logOut();
		FindPasswordActivity find = start(FindPasswordActivity.class);
		type(find, R.id.edt_findpassword_number, mobile);
		click(find, R.id.btnSendValidationCode);
		// The send button turns disabled once the code is sent. Before that, the server's last
		// code for this mobile may not be the one just sent.
		Button send = (Button) find.findViewById(R.id.btnSendValidationCode);
		waitUntil("code sent", () -> !send.isEnabled());
		type(find, R.id.etValidationCode, server.lastSmsCode(mobile));
		click(find, R.id.btn_findpassword);
		// Sets the new password on the screen that the confirmed code opens, ending on login.
		setNewPassword(start(FindPasswordSetNewPasswordActivity.class,
				started(find, FindPasswordSetNewPasswordActivity.class).intent), "xyz789");
		// Signing in with the new password shows the server stored it.
		assertEquals(mobile, signIn(mobile, "xyz789").getLoginName());
	}

	/**
	 * Types the same password as entry and confirmation, submits, and waits for the login screen
	 * that a successful change opens.
	 */
	private static void setNewPassword(Activity set, String password) {
		type(set, R.id.editText1, password);
		type(set, R.id.editText2, password);
		click(set, R.id.btn_trypassword);
		started(set, LoginActivity.class);
	}

	@Test
	public void verifyCodeScreenShowsMobileAndLeadsToNewPassword() {
		String mobile = "13710000006";
		String userId = signIn(mobile, "abc123").getUser().getUserId();
		users().logOut();
		// Started directly, with the mobile in the "mobile" extra, which the screen shows.
		FindPasswordVerifyCodeActivity verify = start(FindPasswordVerifyCodeActivity.class,
				new Intent().putExtra("mobile", mobile));
		assertEquals(mobile, text(verify, R.id.tv_sendphonenumber));
		// The resend button switching to its countdown text is the sign that a code was sent when
		// the screen opened.
		waitUntil("code sent", () -> text(verify, R.id.btnsendagain).endsWith("秒后重新获取"));
		type(verify, R.id.etCaptcha, server.lastSmsCode(mobile));
		click(verify, R.id.btn_ok);
		Intent set = started(verify, FindPasswordSetNewPasswordActivity.class).intent;
		// The next screen is told the user id of the account owning that mobile, the one returned
		// by the earlier sign-in.
		assertEquals(userId, set.getStringExtra(FindPasswordSetNewPasswordActivity.EXTRA_KEY_USERID));
		setNewPassword(start(FindPasswordSetNewPasswordActivity.class, set), "xyz789");
		assertEquals(mobile, signIn(mobile, "xyz789").getLoginName());
	}

	@Test
	public void profileChangesNickNameAndAvatar() throws Exception {
		signIn("13710000007", "abc123");
		FullfillInfoActivity profile = start(FullfillInfoActivity.class);
		// A fresh account shows the default nickname, ending in the mobile's last four digits,
		// with the mobile as its account name.
		assertEquals("用户0007", text(profile, R.id.tvNickName));
		assertEquals("13710000007", text(profile, R.id.tvAccount));

		click(profile, R.id.nickNameArea);
		SetNickNameActivity nick = start(SetNickNameActivity.class, started(profile, SetNickNameActivity.class).intent);
		type(nick, R.id.edit_name_nikename, "新昵称");
		click(nick, R.id.btn_save_nikename);
		waitUntil("nickname saved", nick::isFinishing);

		click(profile, R.id.avatarArea);
		// The avatar area asks for a picture with ACTION_GET_CONTENT, for a result.
		IntentForResult picking = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picking.intent.getAction());
		// A five-byte file stands as the picked picture; its length is checked again after the
		// upload.
		File picture = File.createTempFile("avatar", ".jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		}
		shadowOf(profile).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The upload is done once the account's user holds an avatar address.
		waitUntil("avatar uploaded", () -> users().getCurrentAccount().getUser().getAvatar() != null);
		assertEquals("新昵称", text(profile, R.id.tvNickName));
		// The avatar address is read back over the network. Five bytes shows the stored file is
		// the picked one, unchanged in size.
		try (InputStream in = new URL(users().getCurrentAccount().getUser().getAvatar()).openStream()) {
			assertEquals(5, in.readAllBytes().length);
		}
	}
}
