/*
 * Drives the settings screens and the doctor-reply banner on the home screen. open() clicks a
 * settings row, waits until the screen it starts is of the expected class, and starts that screen
 * with the same intent. Each effect is checked where the user would next see it: by signing in
 * with a changed password, by reopening a screen to see what it loads, or by the latest toast. The
 * banner test posts a case through the medical-case module, and the server then marks it picked
 * up, so a new home screen finds one reply.
 */
package net.kk.bangkok.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.history.HistoryListActivity;
import net.kk.bangkok.activity.home.LeftActivity;
import net.kk.bangkok.activity.setting.AboutActivity;
import net.kk.bangkok.activity.setting.ChangePasswordActivity;
import net.kk.bangkok.activity.setting.EnterInviteCodeActivity;
import net.kk.bangkok.activity.setting.FeedBackActivity;
import net.kk.bangkok.activity.setting.IntroduceActivity;
import net.kk.bangkok.activity.setting.PushSettingActivity;
import net.kk.bangkok.activity.setting.SettingActivity;
import net.kk.bangkok.activity.setting.WeChatActivity;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.http.SimpleHttpResponseHandler;

/** The settings jobs and the doctor-reply banner, each from the screen it starts on. */
public class SettingJobsTest extends UserTestCase {

	/**
	 * The settings screen stays open, so the same instance can open further rows, as some tests do
	 * twice.
	 */
	private static <T extends android.app.Activity> T open(SettingActivity setting, int row, Class<T> screen) {
		click(setting, row);
		return start(screen, started(setting, screen).intent);
	}

	@Test
	public void changePassword() {
		signIn("13710000008", "abc123");
		ChangePasswordActivity change = open(start(SettingActivity.class), R.id.setting_trypassword,
				ChangePasswordActivity.class);
		type(change, R.id.edit_old_pass, "abc123");
		type(change, R.id.edit_newpass, "new456");
		type(change, R.id.edit_surepass, "new456");
		click(change, R.id.btn_trypassword);
		// The change screen finishes on success. Signing in again with the new password shows the
		// server took it.
		waitUntil("password changed", change::isFinishing);
		users().logOut();
		assertEquals("13710000008", signIn("13710000008", "new456").getLoginName());
	}

	@Test
	public void pushSettingsLoadAndSave() {
		signIn("13710000009", "abc123");
		SettingActivity setting = start(SettingActivity.class);
		PushSettingActivity push = open(setting, R.id.setting_newMessage, PushSettingActivity.class);
		waitRequestsDone();
		// A new account starts with all four switches on.
		assertTrue(checked(push, R.id.cbNotifyReply) && checked(push, R.id.cbNotifyPlan) && checked(push, R.id.cbSound)
				&& checked(push, R.id.cbVibrate));
		((CompoundButton) push.findViewById(R.id.cbSound)).setChecked(false);
		((CompoundButton) push.findViewById(R.id.cbNotifyPlan)).setChecked(false);
		// The changes are sent when leaving by the back key, so the key press is passed to
		// onKeyDown directly.
		push.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(push.isFinishing());
		// The save must be answered before the screen is reopened, or the reopened screen could
		// load the old values.
		waitRequestsDone();

		PushSettingActivity again = open(setting, R.id.setting_newMessage, PushSettingActivity.class);
		waitRequestsDone();
		// Exactly the two switches turned off come back off.
		assertFalse(checked(again, R.id.cbSound) || checked(again, R.id.cbNotifyPlan));
		assertTrue(checked(again, R.id.cbNotifyReply) && checked(again, R.id.cbVibrate));
	}

	private static boolean checked(android.app.Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	@Test
	public void feedback() {
		// No account is signed in here, so feedback is accepted without one.
		FeedBackActivity feedback = open(start(SettingActivity.class), R.id.setting_yijian, FeedBackActivity.class);
		type(feedback, R.id.etContent, "提问后希望有声音提醒");
		type(feedback, R.id.etContactMethod, "13710000010");
		click(feedback, R.id.btn_send_edit_yijian);
		waitUntil("feedback sent", feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inviteCodeEnteredOnce() {
		// The first account's invite code is "KK" followed by its user id; for example, user id 42
		// gives "KK42".
		String code = "KK" + signIn("13710000011", "abc123").getUser().getUserId();
		users().logOut();
		signIn("13710000012", "abc123");
		SettingActivity setting = start(SettingActivity.class);
		EnterInviteCodeActivity enter = open(setting, R.id.setting_enter_invite_code, EnterInviteCodeActivity.class);
		type(enter, R.id.etInviteCode, code);
		click(enter, R.id.btnSubmit);
		// The submit button turning disabled marks the code as accepted.
		waitUntil("code entered", () -> !enter.findViewById(R.id.btnSubmit).isEnabled());
		assertEquals("邀请码填写成功", ShadowToast.getTextOfLatestToast());

		EnterInviteCodeActivity again = open(setting, R.id.setting_enter_invite_code, EnterInviteCodeActivity.class);
		Button submit = (Button) again.findViewById(R.id.btnSubmit);
		// On reopening, the screen loads the entered code, hides submit and locks the field, so a
		// code can be entered only once.
		waitUntil("code loaded", () -> submit.getVisibility() == View.GONE);
		assertEquals(code, text(again, R.id.etInviteCode));
		assertFalse(again.findViewById(R.id.etInviteCode).isEnabled());
	}

	@Test
	public void aboutWeChatAndIntroduction() {
		SettingActivity setting = start(SettingActivity.class);
		AboutActivity about = open(setting, R.id.setting_about, AboutActivity.class);
		assertTrue(text(about, R.id.tvVersion).startsWith("版本 "));
		click(about, R.id.about_wechat);
		start(WeChatActivity.class, started(about, WeChatActivity.class).intent);
		// The introduction screen is only started, not inspected.
		open(setting, R.id.setting_gongneng, IntroduceActivity.class);
	}

	@Test
	public void doctorReplyBannerOnHomePage() {
		signIn("13710000013", "abc123");
		LeftActivity home = start(LeftActivity.class);
		waitRequestsDone();
		// With no case asked yet, the banner is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.lv_doctor_message).getVisibility());

		final String[] caseId = new String[1];
		BizLayer.getInstance().getMedicalcaseModule().composeMedicialCase(home, "头痛三天", null, "1", "", "0", "",
				new SimpleHttpResponseHandler() {
					@Override
					public void onSuccess() {
						// The new case's id is read from the answer's data.id.
						caseId[0] = getResponseData().optJSONObject("data").optString("id");
					}

					@Override
					public void onFailure(YaltaError error) {
					}
				});
		waitUntil("case asked", () -> caseId[0] != null);
		// The server has doctor "101" pick the case up, which gives the case an unread reply.
		server.standInDoctorPickUp(caseId[0], "101");

		// A new home screen is started so the reply count is loaded again.
		LeftActivity again = start(LeftActivity.class);
		View shown = again.findViewById(R.id.lv_doctor_message);
		waitUntil("reply shown", () -> shown.getVisibility() == View.VISIBLE);
		assertEquals("1位医生回复了你", text(again, R.id.tv_doctor_message_reply));
		// Clicking the banner opens the history list and hides the banner.
		shown.performClick();
		started(again, HistoryListActivity.class);
		assertEquals(View.GONE, shown.getVisibility());
	}
}
