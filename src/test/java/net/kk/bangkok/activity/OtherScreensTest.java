/*
 * Screen tests built on CaseTestCase. Seek's list narrows with each typed character and refills on
 * clear. The phone screen's countdown is checked by advancing the looper clock, and the remaining
 * screens and the chat adapter only need to open or build views.
 */
package net.kk.bangkok.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.home.HomeFragmentActivity;
import net.kk.bangkok.activity.medicalcase.CaseTestCase;
import net.kk.bangkok.activity.setting.IntroduceActivity;
import net.kk.bangkok.activity.setting.WeChatActivity;

/** The other screens: each opens; Seek filters as the user types, ResendMenu cancels, the countdown runs. */
public class OtherScreensTest extends CaseTestCase {

	@Test
	public void seekFiltersOnTheTextAsTypedAndTakesATappedRow() {
		SeekActivity seek = start(SeekActivity.class);
		EditText field = (EditText) seek.findViewById(R.id.searchEditText);
		// append changes the text like one typed key, and the list is read straight afterwards
		// with no looper idle.
		field.append("1");
		assertEquals(asList("测试1", "测试10", "测试11", "测试12", "测试13", "测试14", "测试15", "测试16", "测试17", "测试18", "测试19"),
				names(seek));
		field.append("2");
		assertEquals(asList("测试12"), names(seek));
		assertEquals(View.VISIBLE, seek.findViewById(R.id.button_clear).getVisibility());

		ListView list = (ListView) seek.findViewById(R.id.edittextListview);
		// The clicked view is a freshly built row for position 0 with id 0; its name is expected
		// to fill the field.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("测试12", field.getText().toString());
		click(seek, R.id.button_clear);
		// All 20 rows return once the field is cleared, and the clear button is hidden but keeps
		// its space.
		assertEquals(20, names(seek).size());
		assertEquals(View.INVISIBLE, seek.findViewById(R.id.button_clear).getVisibility());
	}

	@Test
	public void phoneCountdownHoldsTheButtonsFor57Seconds() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YanPhoneActivity.class).putExtra("str", "13800000000");
		YanPhoneActivity phone = start(YanPhoneActivity.class, intent);
		assertEquals("13800000000", text(phone, R.id.textView3));
		click(phone, R.id.btn_login_phone_yanzheng);
		// Advances the main looper clock by 10 seconds, running every timed update that falls due.
		// At that point the label should read 47时间, with both controls unclickable.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("47时间", text(phone, R.id.time_in));
		assertFalse(phone.findViewById(R.id.time_in).isClickable());
		assertFalse(phone.findViewById(R.id.btn_login_phone_yanzheng).isClickable());
		// Another 50 seconds makes 60 in all: the countdown should have ended, with the label
		// reset and the send button clickable again.
		ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
		assertEquals("还有57", text(phone, R.id.time_in));
		assertTrue(phone.findViewById(R.id.btn_login_phone_yanzheng).isClickable());
	}

	@Test
	public void resendMenuCancelsAndEveryOtherScreenOpens() {
		ResendMenuActivity menu = start(ResendMenuActivity.class);
		click(menu, R.id.btn_resend_cancel);
		assertTrue(menu.isFinishing());
		PlanAppraiseActivity appraise = start(PlanAppraiseActivity.class);
		click(appraise, R.id.tv_planappraise_back);
		assertTrue(appraise.isFinishing());
		for (Class<? extends Activity> c : asList(PerfectActivity.class, AllHealthActivity.class, IntroduceActivity.class,
				WeChatActivity.class, HomeFragmentActivity.class)) {
			// Each listed screen only has to get through setup without finishing; the class name
			// labels a failure.
			assertFalse(c.getSimpleName(), start(c).isFinishing());
		}
		List<ChatMsgEntity> messages = asList(new ChatMsgEntity(), new ChatMsgEntity(), new ChatMsgEntity());
		// Three empty entities, and getView is called with no recycled view and no parent, so each
		// row must build from defaults.
		ChatMsgViewAdapter chat = new ChatMsgViewAdapter(menu, messages);
		for (int i = 0; i < messages.size(); i++) {
			assertNotNull(chat.getView(i, null, null));
		}
	}

	private static List<String> names(SeekActivity seek) {
		ListView list = (ListView) seek.findViewById(R.id.edittextListview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are built through the adapter rather than read from the screen, so rows that
			// are off screen are counted too.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvData)).getText().toString());
		}
		return names;
	}
}
