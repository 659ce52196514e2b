/*
 * Robolectric tests for health plans. They cover the plan list and subscribing, the plan page with
 * its day view and month calendar, step details and comments, and reminders scheduled as alarms
 * and posted by ActionService. They also cover rating a finished plan, doctor and team profiles,
 * and steps kept per user. Most tests call home, which signs in and builds the home shell into the
 * home field, and then subscribe, which subscribes to the first plan from the plan page. comeBack
 * cycles that shell so the page reloads whatever other screens changed. Steps are checked both
 * from the page's list rows and from the stored steps per day via titlesOnDay. remind starts the
 * service for an alarm's intent and reads notification id 1.
 */
package net.kk.bangkok.activity.healthplan;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.doctor.DoctorDetailActivity;
import net.kk.bangkok.activity.doctor.DoctorQRCodeActivity;
import net.kk.bangkok.activity.doctor.TeamDetailActivity;
import net.kk.bangkok.activity.home.ContainerActivityGroup;
import net.kk.bangkok.activity.home.RightActivity;
import net.kk.bangkok.activity.medicalcase.CaseTestCase;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.biz.DBLayer;
import net.kk.bangkok.biz.YaltaError;
import net.kk.bangkok.biz.healthplan.AppraiseHandler;
import net.kk.bangkok.dao.CommentEntity;
import net.kk.bangkok.dao.HealthPlanEntity;
import net.kk.bangkok.dao.StepInstanceEntity;
import net.kk.bangkok.service.ActionService;
import net.kk.bangkok.ui.UILayer;
import net.kk.utils.DateUtils;

/** The health plan, plan page, step, reminder and doctor jobs, and the rules they rest on. */
public class HealthPlanTest extends CaseTestCase {

	/**
	 * Controller of the home shell, built by home or from a notification's intent; comeBack uses
	 * it, so one of those must run first.
	 */
	private ActivityController<ContainerActivityGroup> home;

	@Test
	public void planListOpensDetailWhoseSubscribeStoresEachDaysSteps() {
		signIn("13790000001", "abc123");
		HealthPlanListActivity list = start(HealthPlanListActivity.class);
		answered();
		// The list's first plan is the blood pressure plan, which every subscribe call picks.
		assertEquals(asList("高血压管理计划", "儿童感冒护理计划"), texts(list, R.id.list_all_plan, R.id.textView5));
		HealthPlanDetailActivity detail = open(list);
		assertEquals(asList("早晨测量血压", "按时服药", "低盐饮食", "散步30分钟"), texts(detail, R.id.steps_list, R.id.tvText));
		assertEquals("未订阅", text(detail, R.id.buttonSubscriber));
		click(detail, R.id.buttonSubscriber);
		answered();
		assertEquals("已订阅", text(detail, R.id.buttonSubscriber));
		// Subscribing stores the plan's four steps spread over three days from today. Day 0 gets
		// two steps, day 1 one, and day 2 the last step plus a closing congratulation entry.
		assertEquals(asList("早晨测量血压", "按时服药"), titlesOnDay(0));
		assertEquals(asList("低盐饮食"), titlesOnDay(1));
		assertEquals(asList("散步30分钟", "恭喜你完成高血压管理计划"), titlesOnDay(2));

		click(detail, R.id.buttonSubscriber);
		answered();
		assertEquals("未订阅", text(detail, R.id.buttonSubscriber));
		// Unsubscribing removes the stored steps again.
		assertEquals(asList(), titlesOnDay(0));
	}

	@Test
	public void planPageShowsTodaysStepsAfterSubscribingOtherDaysAndTheCalendar() {
		RightActivity page = home("13790000002");
		assertEquals("今天", text(page, R.id.tvDayViewBarTitle));
		// The add-plan prompt shows while the user has no steps today and hides once subscribed.
		assertEquals(View.VISIBLE, page.findViewById(R.id.add_heath_plan).getVisibility());
		subscribe(page);
		assertEquals(View.GONE, page.findViewById(R.id.add_heath_plan).getVisibility());
		assertEquals(asList("早晨测量血压", "按时服药"), steps(page));
		// The right arrow moves the day view to tomorrow, and two left moves reach yesterday.
		// Yesterday has no steps, yet the prompt stays hidden once a plan is subscribed.
		click(page, R.id.ibDayViewRight);
		assertEquals(asList("低盐饮食"), steps(page));
		click(page, R.id.ibDayViewLeft);
		click(page, R.id.ibDayViewLeft);
		assertEquals("昨天", text(page, R.id.tvDayViewBarTitle));
		assertEquals(asList(), steps(page));
		assertEquals(View.GONE, page.findViewById(R.id.add_heath_plan).getVisibility());

		click(page, R.id.areaDayButton);
		assertEquals(View.VISIBLE, page.findViewById(R.id.rlListViewAndStatusBar).getVisibility());
		// calendarDay takes the day of month minus 1, so on the 15th today's cell is index 14.
		// Today, with unfinished steps, shows ivItem2 and not ivItem3. Tapping the cell closes the
		// calendar and returns the day view to today.
		View today = calendarDay(page, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
		assertEquals(View.VISIBLE, today.findViewById(R.id.ivItem2).getVisibility());
		assertEquals(View.GONE, today.findViewById(R.id.ivItem3).getVisibility());
		today.performClick();
		assertEquals(View.GONE, page.findViewById(R.id.rlListViewAndStatusBar).getVisibility());
		assertEquals("今天", text(page, R.id.tvDayViewBarTitle));
		assertEquals(asList("早晨测量血压", "按时服药"), steps(page));
	}

	@Test
	public void unfinishedStepShowsItsCommentsAndOnceDoneLeadsToRating() {
		RightActivity page = home("13790000003");
		subscribe(page);
		// Step 0 today is unfinished, so tapping it opens the step detail rather than the rating
		// screen.
		StepInstanceDetailActivity step = openStep(page, 0, StepInstanceDetailActivity.class);
		assertEquals("早晨测量血压", text(step, R.id.tvTitle));
		assertEquals("起床后静坐5分钟再测量，记下数值。", text(step, R.id.tvText));
		click(step, R.id.btnComments);
		HealthPlanStepCommentsListActivity comments = follow(step, HealthPlanStepCommentsListActivity.class);
		answered();
		type(comments, R.id.etComment, "血压135/85");
		click(comments, R.id.btnSend);
		answered();
		// Sending clears the field and puts the new comment first, under the signed-in user's
		// name. Its foreign key is 301_3011, with plan 301 first.
		assertEquals("", text(comments, R.id.etComment));
		ListView list = (ListView) comments.findViewById(R.id.listView);
		assertEquals("血压135/85", texts(comments, R.id.listView, R.id.tvComment).get(0));
		assertEquals("用户0003", texts(comments, R.id.listView, R.id.tvName).get(0));
		CommentEntity comment = (CommentEntity) list.getAdapter().getItem(0);
		assertEquals("301_3011", comment.getFkId());

		// Finishing closes the step screen. After comeBack the row shows as finished, and tapping
		// it then opens the rating screen.
		click(step, R.id.btnFinish);
		assertTrue(step.isFinishing());
		comeBack();
		assertEquals(View.VISIBLE, row(page, R.id.listViewOfPalnStepInstancesInDay, 0).findViewById(R.id.ivFinished).getVisibility());
		openStep(page, 0, HealthPlanRatingActivity.class);
	}

	@Test
	public void reminderPostsANotificationThatOpensTodaysPlanPage() {
		RightActivity page = home("13790000004");
		subscribe(page);
		// Turning on the reminder for step 1 schedules an alarm. Firing it starts a service whose
		// notification ticker is that step's title.
		click(openStep(page, 1, StepInstanceDetailActivity.class), R.id.cbNotification);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Notification notification = remind(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals("按时服药", notification.tickerText);

		// The notification's content intent rebuilds the home shell on page 1, the plan page, with
		// today's steps. After the user moves to page 0 and the shell comes back, it must stay on
		// 0.
		home = Robolectric.buildActivity(ContainerActivityGroup.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
		ViewPager pages = (ViewPager) UILayer.getInstance().getHomePagerActivity().findViewById(R.id.vpHome);
		assertEquals(1, pages.getCurrentItem());
		assertEquals(asList("早晨测量血压", "按时服药"), steps(UILayer.getInstance().getRightActivity()));
		pages.setCurrentItem(0);
		comeBack();
		assertEquals("the reminder moves the pages only once", 0, pages.getCurrentItem());
	}

	@Test
	public void finishedPlanIsRatedOnceAndTheRatingShowsInThePlansComments() {
		RightActivity page = home("13790000005");
		subscribe(page);
		// Two moves forward reach day 2, whose second row is the closing entry; it opens the
		// rating screen.
		click(page, R.id.ibDayViewRight);
		click(page, R.id.ibDayViewRight);
		HealthPlanRatingActivity rating = openStep(page, 1, HealthPlanRatingActivity.class);
		((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
		type(rating, R.id.etComment, "坚持三天，血压稳定了");
		click(rating, R.id.btnSubmit);
		answered();
		assertEquals("评价成功", lastToast());
		assertTrue(rating.isFinishing());
		ReflectionHelpers.setStaticField(DBLayer.class, "singleton", null); // steps as stored, as after a restart
		comeBack();
		assertEquals(asList("散步30分钟", "恭喜你完成高血压管理计划"), steps(page));
		// Once the plan is rated, tapping the closing entry starts nothing.
		tapStep(page, 1);
		assertNull(shadowOf(page).getNextStartedActivityForResult());

		HealthPlanDetailActivity detail = start(HealthPlanDetailActivity.class,
				new Intent(context(), HealthPlanDetailActivity.class).putExtra("healthPlanId", "301"));
		answered();
		// Loading plan 301's detail again must leave exactly its four steps stored, not add to
		// them.
		assertEquals("each load replaces the plan's stored steps", 4, DBLayer.getInstance().getDaoSession().getHealthPlanStepEntityDao().count());
		// The second tab hides the steps and lists comments, the new rating first.
		click(detail, R.id.button_two);
		answered();
		assertEquals(View.GONE, detail.findViewById(R.id.steps_area).getVisibility());
		assertEquals("坚持三天，血压稳定了", texts(detail, R.id.comments_list, R.id.tvComment).get(0));
	}

	@Test
	public void appraiseListArrivesAsAListWithoutAFailure() {
		final List<List<HealthPlanEntity>> got = new ArrayList<List<HealthPlanEntity>>();
		// With no rated plans, getAppraise must reply once through onAppraiseList with an empty
		// list. A failure would add null and break the equality check.
		BizLayer.getInstance().getHealthPlanModule().getAppraise(context(), new AppraiseHandler() {
			@Override
			public void onAppraiseList(List<HealthPlanEntity> healthPlanList, boolean hasMore) {
				got.add(healthPlanList);
			}

			@Override
			public void onGotDataFailed(YaltaError error) {
				got.add(null);
			}
		});
		answered();
		assertEquals(asList(asList()), got);
	}

	@Test
	public void doctorProfileLeadsToItsQrCodeAndTeamProfileShows() {
		DoctorDetailActivity doctor = start(DoctorDetailActivity.class, new Intent(context(), DoctorDetailActivity.class)
				.putExtra(DoctorDetailActivity.EXTRA_KEY_DOCTOR_ID, "101"));
		answered();
		assertEquals("王建国", text(doctor, R.id.tvDoctorName));
		assertEquals("心血管专家团队", text(doctor, R.id.doctor_detail_teamName));
		assertEquals(View.VISIBLE, doctor.findViewById(R.id.tvDoctorCapton).getVisibility());
		click(doctor, R.id.trQRCode);
		DoctorQRCodeActivity qrCode = follow(doctor, DoctorQRCodeActivity.class);
		assertEquals("二维码", text(qrCode, R.id.tvTitle));
		// The QR code page loads a URL ending in the seed image path.
		assertTrue(shadowOf((WebView) qrCode.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("url=seed/pic.png"));

		TeamDetailActivity team = start(TeamDetailActivity.class, new Intent(context(), TeamDetailActivity.class)
				.putExtra(TeamDetailActivity.EXTRA_KEY_TEAM_ID, "201"));
		answered();
		assertEquals("心血管专家团队", text(team, R.id.tvTeamName));
		assertEquals("科室：心血管内科", text(team, R.id.tvTeamDepartment));
		// Team 201 shows its department and a member count of 2.
		assertEquals("2", text(team, R.id.tvMemberNum));
	}

	@Test
	public void aDaysStepsAreTheSignedInUsersOnly() {
		// Steps are stored per user. After logout the prompt returns, another user sees none
		// today, and signing the first user back in shows their steps again.
		RightActivity page = home("13790000006");
		subscribe(page);
		BizLayer.getInstance().getUserModule().logOut();
		comeBack();
		assertEquals(View.VISIBLE, page.findViewById(R.id.add_heath_plan).getVisibility());
		signIn("13790000007", "abc123");
		assertEquals(asList(), titlesOnDay(0));
		BizLayer.getInstance().getUserModule().logOut();
		signIn("13790000006", "abc123");
		assertEquals(asList("早晨测量血压", "按时服药"), titlesOnDay(0));
	}

	@Test
	public void monthArrowsMoveOnlyTheCalendarAndListEveryDayOfTheMonth() {
		RightActivity page = home("13790000008");
		click(page, R.id.areaDayButton);
		Calendar month = Calendar.getInstance();
		// One forward move and three back moves are mirrored in a Calendar. After each, the title
		// and the number of day cells must match that month; for example, moving from a 30-day
		// month into a 31-day month gives 31 cells.
		for (int move : new int[] { 1, -1, -1, -1 }) {
			click(page, move > 0 ? R.id.ibRight : R.id.ibLeft);
			month.add(Calendar.MONTH, move);
			assertEquals(DateUtils.convertDateToStringWithFormat(month.getTime(), "yyyy年MM月"), text(page, R.id.tvMonthTitle));
			assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), ((ViewGroup) calendarDay(page, 0).getParent()).getChildCount());
		}
		// The last shown month is two before the current one. Its cell for today's day of month is
		// titled 周 plus the weekday: DAY_OF_WEEK 1 is Sunday, so 4 gives charAt(3), 三. The day
		// view stays on today throughout.
		assertEquals("周" + "日一二三四五六".charAt(month.get(Calendar.DAY_OF_WEEK) - 1),
				((TextView) calendarDay(page, month.get(Calendar.DAY_OF_MONTH) - 1).findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("今天", text(page, R.id.tvDayViewBarTitle));
	}

	@Test
	public void eachStepHasItsOwnReminderAndTurningOneOffLeavesTheOther() {
		RightActivity page = home("13790000009");
		subscribe(page);
		StepInstanceDetailActivity first = openStep(page, 0, StepInstanceDetailActivity.class);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		click(first, R.id.cbNotification);
		click(openStep(page, 1, StepInstanceDetailActivity.class), R.id.cbNotification);
		// The stored first step keeps its reminder flag and a reminder date equal to its subscribe
		// date.
		StepInstanceEntity entity = BizLayer.getInstance().getHealthPlanModule().stepsOfHealPlanInDate(new Date()).get(0);
		assertTrue(entity.getNotification());
		assertEquals(entity.getSubscribeDate(), entity.getNotificationDate());
		// Each alarm is keyed by the ticker it would post, so the key set proves there is one
		// alarm per step.
		Map<String, ShadowAlarmManager.ScheduledAlarm> posted = new HashMap<String, ShadowAlarmManager.ScheduledAlarm>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			posted.put(remind(shadowOf(alarm.operation).getSavedIntent()).tickerText.toString(), alarm);
		}
		assertEquals(new HashSet<String>(asList("早晨测量血压", "按时服药")), posted.keySet());

		ShadowAlarmManager.ScheduledAlarm firstAlarm = posted.get("早晨测量血压");
		// Turning off the first reminder leaves one alarm, and the first's old intent now posts
		// nothing. The remaining alarm posts 按时服药, and the reopened step shows its box unchecked.
		click(first, R.id.cbNotification);
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertNull(remind(shadowOf(firstAlarm.operation).getSavedIntent()));
		assertEquals("按时服药", remind(shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent()).tickerText);
		assertFalse(((CheckBox) openStep(page, 0, StepInstanceDetailActivity.class).findViewById(R.id.cbNotification)).isChecked());
	}

	/** Signs in and opens the home shell; its plan page. */
	private RightActivity home(String mobile) {
		signIn(mobile, "abc123");
		// The shell is built to resumed and its controller kept in home for comeBack. The plan
		// page is read from UILayer, not from the controller.
		home = Robolectric.buildActivity(ContainerActivityGroup.class).setup();
		return UILayer.getInstance().getRightActivity();
	}

	/** From the plan page: adds the first plan, subscribes to it and comes back. */
	private void subscribe(RightActivity page) {
		click(page, R.id.text_add_jihua);
		HealthPlanListActivity list = follow(page, HealthPlanListActivity.class);
		answered();
		click(open(list), R.id.buttonSubscriber);
		answered();
		// subscribe ends in comeBack, so it needs home to have run first.
		comeBack();
	}

	/** The home shell goes to the background and comes back to the front. */
	private void comeBack() {
		home.pause().stop().restart().resume();
	}

	private static HealthPlanDetailActivity open(HealthPlanListActivity list) {
		((ListView) list.findViewById(R.id.list_all_plan)).performItemClick(null, 0, 0);
		HealthPlanDetailActivity detail = follow(list, HealthPlanDetailActivity.class);
		answered();
		return detail;
	}

	private static void tapStep(RightActivity page, int i) {
		((ListView) page.findViewById(R.id.listViewOfPalnStepInstancesInDay)).performItemClick(null, i, i);
	}

	private static <T extends Activity> T openStep(RightActivity page, int i, Class<T> c) {
		tapStep(page, i);
		// Which screen follows depends on the step: unfinished steps open the detail, a rated
		// plan's closing entry opens rating. The caller passes the class it expects.
		return follow(page, c);
	}

	/** Starts the service as the alarm asked; the reminder it posted, or null. */
	private static Notification remind(Intent started) {
		((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// All notifications are cancelled first, so a missing notification at id 1 means this
		// start posted nothing. The service gets flags 0 and start id 1.
		Robolectric.buildService(ActionService.class, started).create().startCommand(0, 1);
		return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static View calendarDay(RightActivity page, int i) {
		// The calendar list's first child holds one cell per day of the shown month, so i is the
		// day of month minus 1 and its child count is the month's length.
		return ((ViewGroup) ((ViewGroup) page.findViewById(R.id.calendarListView)).getChildAt(0)).getChildAt(i);
	}

	private static View row(Activity a, int listId, int i) {
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter().getView(i, null, list);
	}

	private static List<String> texts(Activity a, int listId, int textId) {
		List<String> texts = new ArrayList<String>();
		// Reads every row the adapter reports, building each fresh from the adapter.
		for (int i = 0; i < ((ListView) a.findViewById(listId)).getCount(); i++) {
			texts.add(((TextView) row(a, listId, i).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	private static List<String> steps(RightActivity page) {
		return texts(page, R.id.listViewOfPalnStepInstancesInDay, R.id.tvTitle);
	}

	/** Titles of the signed-in user's steps on the day that many days from today. */
	private static List<String> titlesOnDay(int days) {
		// Reads the stored steps rather than the page, so it checks what was saved for the
		// signed-in user; days is 0 for today and may be negative.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		List<String> titles = new ArrayList<String>();
		for (StepInstanceEntity s : BizLayer.getInstance().getHealthPlanModule().stepsOfHealPlanInDate(day.getTime())) {
			titles.add(s.getTitle());
		}
		return titles;
	}
}
