/*
 * End-to-end tests of the medical case flows against the app's server. Each flow signs in with its
 * own number, and the counting asserts in history rely on that. The flows start real screens,
 * follow the screens they open with the CaseTestCase helpers, and wait on data loaded
 * asynchronously. The doctor's side is made through the server field; push then delivers a
 * case_new_reply broadcast, which makes an open case screen reload. The last tests check
 * MedicalcaseModule's message filters and Base64ConvertUtil's file saving directly.
 */
package net.kk.bangkok.activity.medicalcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.history.HistoryListActivity;
import net.kk.bangkok.activity.home.ContainerActivityGroup;
import net.kk.bangkok.activity.home.LeftActivity;
import net.kk.bangkok.application.ContextUtil;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.biz.medicalcase.MedicalcaseModule;
import net.kk.bangkok.biz.medicalcase.UploadMedicalcaseHandler;
import net.kk.bangkok.dao.MedicalcaseEntity;
import net.kk.bangkok.dao.MessageEntity;
import net.kk.bangkok.dao.MessageEntityDao;
import net.kk.bangkok.dao.PickupinfoEntity;
import net.kk.bangkok.dao.ReportEntity;
import net.kk.bangkok.uploadphoto.activity.BucketDetailActivity;
import net.kk.bangkok.uploadphoto.activity.CameraActivity;
import net.kk.bangkok.uploadphoto.activity.CameraFromSettingActivity;
import net.kk.bangkok.uploadphoto.model.Images;
import net.kk.bangkok.utils.Base64ConvertUtil;
import net.kk.bangkok.zoom_imageview.image.ImagePagerActivity;

/**
 * The jobs of the medical cases: ask, photos, history, conversation, rating, appointment, reply
 * push; then the rules they rest on.
 */
public class MedicalcaseTest extends CaseTestCase {

	/** A question asked from the composer, its screen open. */
	static MedicalcaseDetailActivity askQuestion(String text) {
		// With MEDICIALCASE_TYPE 1 the submit leads to the normal detail screen; type 2 requires a
		// photo, as the composer test shows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposeActivity.class).putExtra("MEDICIALCASE_TYPE", 1);
		return ask(start(ComposeActivity.class, intent), text, MedicalcaseNormalDetailActivity.class);
	}

	/** The push service delivers "case_new_reply" for the case. */
	static void push(String caseId) {
		// The payload is JSON in message_string, carrying the type, the case id and the text.
		// Idling the main looper lets the receiver run before this returns.
		Intent intent = new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string",
				"{\"custom_content\":{\"type\":\"case_new_reply\",\"id\":\"" + caseId + "\",\"content\":\"该病例有新的回复，请查收！\"}}");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	/** The row shown at position of the case screen's conversation. */
	static View row(MedicalcaseDetailActivity detail, int position) {
		ListView list = (ListView) detail.findViewById(R.id.chat_list);
		// Builds a fresh row from the adapter with no view to reuse, so the row exists even when
		// the ListView has not laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The first position in dataSource holding an instance of kind, or -1 when there is none.
	 */
	static int indexOf(MedicalcaseDetailActivity detail, Class<?> kind) {
		for (int i = 0; i < detail.dataSource.size(); i++) {
			if (kind.isInstance(detail.dataSource.get(i))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void askQuestion() {
		signIn("13800007001", "123456");
		LeftActivity home = start(LeftActivity.class);
		// The full entry path: the home ask button, the pre-compose screen, "no history", then the
		// composer.
		click(home, R.id.ibAsk);
		PreComposeMedicalCaseActivity pre = follow(home, PreComposeMedicalCaseActivity.class);
		click(pre, R.id.tv_no_history);
		MedicalcaseDetailActivity detail = ask(follow(pre, ComposeActivity.class), "最近总是头痛，晚上睡不好", MedicalcaseNormalDetailActivity.class);
		assertEquals("最近总是头痛，晚上睡不好", detail.getMedicalcaseEntity().getText());
		assertTrue(text(detail, R.id.tvCaseText).contains("最近总是头痛，晚上睡不好"));
		// Matched by pattern because the time depends on when the test runs.
		assertTrue(text(detail, R.id.tvCaseDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("问医生", text(detail, R.id.tvTitle));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.footerInputBar).getVisibility());
	}

	@Test
	public void caseWithPhotos() throws Exception {
		signIn("13800007002", "123456");
		// Two photos, so the album label checked by album() is Camera(2).
		takePhotos(2);
		PreComposeMedicalCaseActivity pre = start(PreComposeMedicalCaseActivity.class);
		click(pre, R.id.btn_uploading_casehistory);
		BucketDetailActivity album = album(pre);
		GridView grid = (GridView) album.findViewById(R.id.chose_picture_grid);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		// preview the second photo and remove it
		ViewGroup strip = (ViewGroup) album.findViewById(R.id.finephoto);
		// Strip child 1 is the second picked photo, which is why the preview reads 2/2; deleting
		// it leaves one.
		strip.getChildAt(1).performClick();
		IntentForResult preview = opened(album, ImagePagerActivity.class);
		ImagePagerActivity pager = start(ImagePagerActivity.class, preview.intent);
		assertEquals("2/2", text(pager, R.id.indicator));
		click(pager, R.id.btn_delete);
		handBack(album, preview, pager);
		assertEquals(1, strip.getChildCount());
		click(album, R.id.starts);
		// Built through a controller so the composer can later be stopped, restarted and given a
		// new intent.
		ActivityController<ComposeActivity> controller = Robolectric.buildActivity(ComposeActivity.class, opened(album, ComposeActivity.class).intent).setup();
		ComposeActivity compose = controller.get();
		type(compose, R.id.edt_askdoctor, "手臂上起了红疹，很痒");

		// the second photo again, from the composer's add slot: the album brings this composer back
		click(compose, R.id.iv2);
		controller.pause().stop();
		album = album(compose);
		((GridView) album.findViewById(R.id.chose_picture_grid)).performItemClick(null, 1, 1);
		click(album, R.id.starts);
		Intent back = opened(album, ComposeActivity.class).intent;
		// The composer is singleTask, so the album's intent reaches the existing instance. The
		// test does the same with restart, newIntent and resume, and the typed text must survive.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, album.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		controller.restart().newIntent(back).resume();
		assertEquals("手臂上起了红疹，很痒", text(compose, R.id.edt_askdoctor));
		MedicalcaseDetailActivity detail = ask(compose, "手臂上起了红疹，很痒", MedicalcasePicturedDetailActivity.class);
		assertEquals("问病历", text(detail, R.id.tvTitle));
		// The kept first photo plus the re-added second give two comma-separated URLs; a second
		// photo shows topImage2 while topImage3 stays hidden.
		assertEquals(2, detail.getMedicalcaseEntity().getImgUrls().split(",").length);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.topImage2).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.topImage3).getVisibility());
	}

	/** From a screen that opened the album list: the first album, opened. */
	private static BucketDetailActivity album(Activity from) {
		CameraFromSettingActivity albums = follow(from, CameraFromSettingActivity.class);
		ListView albumList = (ListView) albums.findViewById(R.id.bucket_list);
		// Each entry is the album name with its count; every photo is in Camera, so callers must
		// have taken exactly two.
		assertEquals("Camera(2)", albumList.getAdapter().getItem(0));
		albumList.performItemClick(null, 0, 0);
		return follow(albums, BucketDetailActivity.class);
	}

	@Test
	public void albumLeavesASixthPhotoUnpicked() throws Exception {
		takePhotos(6);
		CameraFromSettingActivity albums = start(CameraFromSettingActivity.class);
		((ListView) albums.findViewById(R.id.bucket_list)).performItemClick(null, 0, 0);
		GridView grid = (GridView) follow(albums, BucketDetailActivity.class).findViewById(R.id.chose_picture_grid);
		for (int i = 0; i < 6; i++) {
			// Six clicks, but only five can be picked: the sixth shows the limit toast and stays
			// unselected.
			grid.performItemClick(null, i, i);
		}
		assertEquals("最多只能选择5张", lastToast());
		assertFalse(((Images) grid.getAdapter().getItem(5)).isSelected());
	}

	/** The device has made the camera preview's surface: the screen opens the camera on it. */
	static void surfaceCreated(CameraActivity camera) {
		// The preview SurfaceView is the first child of preciew. Robolectric never creates a
		// surface, so the callbacks are called by hand with the fake holder.
		SurfaceView view = (SurfaceView) ((ViewGroup) camera.findViewById(R.id.preciew)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	@Test
	public void cameraPhotosRemovedOneByOne() {
		CameraFromSettingActivity albums = start(CameraFromSettingActivity.class);
		click(albums, R.id.btn_take_photo);
		CameraActivity camera = follow(albums, CameraActivity.class);
		ViewGroup strip = (ViewGroup) camera.findViewById(R.id.finephoto);
		for (int i = 0; i < 2; i++) {
			surfaceCreated(camera);
			click(camera, R.id.camera_photo);
		}
		// Always removes the first item of the strip, so the count left goes 1, then 0.
		for (int left = 1; left >= 0; left--) {
			strip.getChildAt(0).performClick();
			IntentForResult preview = opened(camera, ImagePagerActivity.class);
			ImagePagerActivity pager = start(ImagePagerActivity.class, preview.intent);
			click(pager, R.id.btn_delete);
			handBack(camera, preview, pager);
			assertEquals(left, strip.getChildCount());
		}
	}

	@Test
	public void history() {
		signIn("13800007003", "123456");
		String first = askQuestion("第一个问题：咳嗽一周").getMedicalcaseId();
		askQuestion("第二个问题：嗓子疼");
		ContainerActivityGroup home = start(ContainerActivityGroup.class);
		click(home, R.id.btnHistory);
		HistoryListActivity history = follow(home, HistoryListActivity.class);
		ListView list = (ListView) history.findViewById(R.id.listview);
		// Exactly two, because this number has asked only the two questions above.
		waitUntil("my cases", () -> list.getAdapter().getCount() == 2);
		// newest first
		assertEquals("第二个问题：嗓子疼", ((MedicalcaseEntity) list.getAdapter().getItem(0)).getText());
		// Position 1 is the older, first question, since the list is newest first.
		list.performItemClick(null, 1, 1);
		MedicalcaseDetailActivity detail = follow(history, MedicalcaseNormalDetailActivity.class);
		assertEquals(first, detail.getMedicalcaseId());
		// A long press on the newest case, then the first dialog item, deletes it; the first
		// question remains.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil("deleted", () -> list.getAdapter().getCount() == 1);
		assertEquals(first, ((MedicalcaseEntity) list.getAdapter().getItem(0)).getMedicalcaseId());
	}

	@Test
	public void historyLoadsMoreOnScrolling() {
		signIn("13800007010", "123456");
		final int[] asked = { 0 };
		for (int i = 1; i <= 21; i++) {
			// Twenty-one cases are made through the module, without screens; the handler counts
			// successful uploads so the wait knows when all have reached the server.
			BizLayer.getInstance().getMedicalcaseModule().composeMedicialCase(RuntimeEnvironment.getApplication(), "问题" + i + "：总是头晕", null,
					"1", "2", "0", null, new UploadMedicalcaseHandler() {
						@Override
						public void onUploadMeadicalcaseSuccess(String id) {
							asked[0]++;
						}
					});
		}
		waitUntil("21 cases", () -> asked[0] == 21);
		HistoryListActivity history = start(HistoryListActivity.class);
		ListView list = (ListView) history.findViewById(R.id.listview);
		waitUntil("the first page", () -> list.getAdapter().getCount() == 20);
		// the user scrolls to the end of the list
		list.setSelection(19);
		ShadowLooper.idleMainLooper();
		AbsListView.OnScrollListener scrolling = ReflectionHelpers.getField(list, "mOnScrollListener");
		scrolling.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds the single remaining case.
		waitUntil("the second page", () -> list.getAdapter().getCount() == 21);
	}

	@Test
	public void conversation() throws Exception {
		signIn("13800007004", "123456");
		takePhotos(1);
		MedicalcaseDetailActivity detail = askQuestion("孩子发烧38度5，要去医院吗");
		String id = detail.getMedicalcaseId();
		server.standInDoctorPickUp(id, "101");
		server.standInDoctorReply(id, "烧了多久？精神怎么样？");
		push(id);
		waitUntil("the doctor's reply", () -> detail.dataSource.size() == 3);
		// the pick-up marker, the doctor's reply, the chances left
		assertTrue(detail.dataSource.get(0) instanceof PickupinfoEntity);
		assertEquals("烧了多久？精神怎么样？", ((MessageEntity) detail.dataSource.get(1)).getContent());
		assertTrue(((MessageEntity) detail.dataSource.get(2)).getIsSystemHint());

		// two texts in a row and a picture from the gallery
		click(detail, R.id.btn_switcher);
		type(detail, R.id.text_input, "烧了一天");
		click(detail, R.id.text_send);
		type(detail, R.id.text_input, "精神还可以");
		click(detail, R.id.text_send);
		click(detail, R.id.add_msg_photo);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The picked URI is served by DeviceGallery, which maps it to the file takePhotos wrote.
		shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// Waits until the sends are answered, so the reload after push sees all three messages.
		answered();
		push(id);
		// what the patient sent after the pick-up comes first
		waitUntil("the replies", () -> detail.dataSource.get(0) instanceof MessageEntity);
		// The two texts and the picture first, then the three items that were there before.
		assertEquals(6, detail.dataSource.size());
		assertEquals("烧了一天", ((MessageEntity) detail.dataSource.get(0)).getContent());
		assertEquals("精神还可以", ((MessageEntity) detail.dataSource.get(1)).getContent());
		MessageEntity picture = (MessageEntity) detail.dataSource.get(2);
		assertTrue(picture.getImageFileUrl().startsWith("chat/"));
		row(detail, 2).findViewById(R.id.iv_picture).performClick();
		IntentForResult full = opened(detail, ImagePagerActivity.class);
		assertEquals(7, full.intent.getIntExtra("STATE_TYPE", 0));
	}

	@Test
	public void rateTheAnswer() {
		signIn("13800007005", "123456");
		MedicalcaseDetailActivity detail = askQuestion("血压150/95需要吃药吗");
		String id = detail.getMedicalcaseId();
		// Hidden before a doctor has picked the case up; shown after the pick-up arrives.
		assertEquals(View.GONE, detail.findViewById(R.id.rlCommentButton).getVisibility());
		server.standInDoctorPickUp(id, "101");
		server.standInDoctorReply(id, "建议先监测一周血压");
		push(id);
		waitUntil("the pick-up", () -> detail.findViewById(R.id.rlCommentButton).getVisibility() == View.VISIBLE);
		click(detail, R.id.ibComment);
		IntentForResult request = opened(detail, CommentsActivity.class);
		CommentsActivity comments = start(CommentsActivity.class, request.intent);
		click(comments, R.id.layout_unuserful);
		type(comments, R.id.edit_pingjia, "回复太简单了");
		click(comments, R.id.button_send_pingjia);
		waitUntil("rated", comments::isFinishing);
		handBack(detail, request, comments);
		// Hidden as soon as the result is handed back, and still hidden once the reload marks the
		// case evaluated.
		assertEquals(View.GONE, detail.findViewById(R.id.rlCommentButton).getVisibility());
		push(id);
		waitUntil("reloaded", () -> detail.getMedicalcaseEntity().getIsEvaluated());
		assertEquals(View.GONE, detail.findViewById(R.id.rlCommentButton).getVisibility());
	}

	@Test
	public void appointmentFromTheReport() {
		signIn("13800007006", "123456");
		MedicalcaseDetailActivity detail = askQuestion("胃经常隐隐作痛");
		String id = detail.getMedicalcaseId();
		server.standInDoctorPickUp(id, "104");
		server.standInDoctorReport(id, "考虑慢性胃炎，建议做胃镜检查");
		push(id);
		// The report arrives asynchronously after push, so the row is looked up by kind, not by a
		// fixed position.
		waitUntil("the report", () -> indexOf(detail, ReportEntity.class) >= 0);
		View report = row(detail, indexOf(detail, ReportEntity.class));
		assertEquals("考虑慢性胃炎，建议做胃镜检查", ((android.widget.TextView) report.findViewById(R.id.tv_report_content)).getText().toString());
		report.findViewById(R.id.btn_see_doctor).performClick();
		AppointmentActivity appointment = follow(detail, AppointmentActivity.class);
		assertEquals("预约看病", text(appointment, R.id.tvTitle));
		type(appointment, R.id.et_note, "希望周六上午去医院");
		click(appointment, R.id.btn_up);
		waitUntil("applied", appointment::isFinishing);
		assertEquals("提交成功，我们将在一个工作日内与您联系", lastToast());
	}

	@Test
	public void replyPush() {
		signIn("13800007007", "123456");
		MedicalcaseDetailActivity detail = askQuestion("脚踝扭伤肿了怎么办");
		String id = detail.getMedicalcaseId();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// the case is open: no notification, the screen reloads
		assertEquals(id, ContextUtil.MedicalcaseIdNowChatting);
		server.standInDoctorPickUp(id, "101");
		push(id);
		waitUntil("reloaded", () -> detail.getMedicalcaseEntity().getIsPickedUp());
		assertEquals(0, shadowOf(notifications).size());
		// the case is not open: a notification
		detail.onPause();
		push(id);
		// The notification id is the case id parsed as an int, so this needs numeric case ids.
		assertEquals("该病例有新的回复，请查收！", shadowOf(shadowOf(notifications).getNotification(Integer.parseInt(id))).getContentText());
	}

	@Test
	public void composerChecksTextAndDepartment() {
		signIn("13800007008", "123456");
		ComposeActivity compose = start(ComposeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComposeActivity.class).putExtra("MEDICIALCASE_TYPE", 1));
		type(compose, R.id.edt_askdoctor, "头疼");
		click(compose, R.id.btnSubmit);
		assertEquals("请至少输入5个字符", lastToast());
		// 201 characters show -1 and 200 show 0, so the counter is 200 minus the length.
		type(compose, R.id.edt_askdoctor, new String(new char[201]).replace('\0', '痛'));
		assertEquals("-1", text(compose, R.id.tvStatics));
		click(compose, R.id.btnSubmit);
		assertEquals("字数超出限制", lastToast());
		type(compose, R.id.edt_askdoctor, new String(new char[200]).replace('\0', '痛'));
		assertEquals("0", text(compose, R.id.tvStatics));
		click(compose, R.id.btnSubmit);
		assertEquals("请选择科室", lastToast());
		// a case with photos needs one
		compose = start(ComposeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComposeActivity.class).putExtra("MEDICIALCASE_TYPE", 2));
		// The department result is delivered straight to onActivityResult with request code 0,
		// setting department 2 without opening the chooser.
		compose.onActivityResult(0, ChooseDepartmentActivity.RESULT_CODE_SELECT_DEPARTMENT_OK,
				new Intent().putExtra(ChooseDepartmentActivity.EXTRA_KEY_DEPARTMENT_ID, "2"));
		type(compose, R.id.edt_askdoctor, "五个字以上");
		click(compose, R.id.btnSubmit);
		assertEquals("请至少提供一张照片", lastToast());
		// None of the refused submits started a screen.
		assertNull(shadowOf(compose).getNextStartedActivity());
	}

	@Test
	public void messageFiltersOfTheModule() {
		MedicalcaseModule module = BizLayer.getInstance().getMedicalcaseModule();
		MessageEntityDao dao = DBLayer.getInstance().getDaoSession().getMessageEntityDao();
		// flags: ask info append, chat info append, system hint
		String[][] messages = { { "normal late", "000", "3" }, { "normal early", "000", "1" }, { "patient append", "100", "2" },
				{ "doctor append", "010", "4" }, { "hint", "001", "5" }, { "both appends", "110", "6" } };
		for (String[] m : messages) {
			MessageEntity e = new MessageEntity();
			e.setMedicalcaseId("c1");
			e.setContent(m[0]);
			e.setIsAskInfoAppend(m[1].charAt(0) == '1');
			e.setIsChatInfoAppend(m[1].charAt(1) == '1');
			e.setIsSystemHint(m[1].charAt(2) == '1');
			e.setSendDate(new Date(Long.parseLong(m[2]) * 1000));
			dao.insert(e);
		}
		MessageEntity other = new MessageEntity();
		other.setMedicalcaseId("c2");
		dao.insert(other);
		// Normal messages have none of the three flags and come by send date ascending: second 1
		// before second 3.
		assertEquals(Arrays.asList("normal early", "normal late"), contents(module.getNormalMessageListForMedicalcaseId("c1")));
		// Ask-append messages, including the one with both flags, ordered by send date: 2 before
		// 6.
		assertEquals(Arrays.asList("patient append", "both appends"), contents(module.getPatientAppendMessageListForMedicalcaseId("c1")));
		// Only chat-append without ask-append counts here, so "both appends" is left out.
		assertEquals(Arrays.asList("doctor append"), contents(module.getAppendMessageListForMedicalcaseId("c1")));
		// All six messages of c1 and none of c2.
		assertEquals(6, module.getMessageListForMedicalcaseId("c1").size());
	}

	/** A picture and a voice message in Base64 are saved on a device that has no app folder yet. */
	@Test
	public void base64PictureAndVoiceSaved() throws Exception {
		// Each text is turned into Base64 and saved under an id; reading the returned path must
		// give the original text back.
		String picture = Base64ConvertUtil.getImgUrl(Base64ConvertUtil.concertTextToBase64("picture"), "m1");
		String voice = Base64ConvertUtil.getFileUrlByBase64(Base64ConvertUtil.concertTextToBase64("voice"), "m2");
		assertEquals("picture", new String(Files.readAllBytes(Paths.get(picture))));
		assertEquals("voice", new String(Files.readAllBytes(Paths.get(voice))));
	}

	static List<String> contents(List<MessageEntity> messages) {
		// Keeps the order of the list it is given, so the asserts above check ordering too.
		List<String> list = new ArrayList<String>();
		for (MessageEntity m : messages) {
			list.add(m.getContent());
		}
		return list;
	}
}
