/*
 * Shows the health plan steps for one selected day, with a horizontal month calendar that can be
 * opened above them. The page switches between a day mode (status bar, day arrows, and either the
 * step list or an add-plan prompt) and a calendar mode (rlListViewAndStatusBar holding the month
 * strip). selectedDate is the shared state: day arrows, calendar taps and showTodayView change it,
 * and showDayView reloads the steps for it from the health plan module. The month arrows move only
 * the calendar adapter's month and leave selectedDate alone. The page registers itself with
 * UILayer so the home pager can jump straight to today.
 */
package net.kk.bangkok.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.healthplan.HealthPlanListActivity;
import net.kk.bangkok.activity.healthplan.HealthPlanRatingActivity;
import net.kk.bangkok.activity.healthplan.StepInstanceDetailActivity;
import net.kk.bangkok.adapter.CalendarPlanListAdapter;
import net.kk.bangkok.adapter.StepInstanceListAdapter;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.dao.StepInstanceEntity;
import net.kk.bangkok.ui.UILayer;
import net.kk.utils.DateUtils;

public class RightActivity extends Activity implements View.OnClickListener,  AdapterView.OnItemClickListener {
	private static final String tag = "RightActivity";
	HListView calendarMonthView;
	ListView listViewOfPalnStepInstancesInDay;
	TextView tvMonthTitle;
	RelativeLayout llStatusBar;
	RelativeLayout llStatusBar2;
	RelativeLayout rlNavigationBar;
	RelativeLayout rlListViewAndStatusBar;
	ImageButton ibLeft;
	ImageButton ibRight;
	ImageButton ibDayViewLeft;
	ImageButton ibDayViewRight;
	ImageView ivDayViewArrowUp;
	ImageView ivDayViewArrowDown;
	LinearLayout areaDayButton;

	LinearLayout areaDayButton2;
	LinearLayout llDayView;
	TextView tvDayViewBarTitle;
	TextView tvDayViewBarTitle2;
	RelativeLayout rl_plan_end;
	TextView text_jihua; 
	CalendarPlanListAdapter planDateListAdapter;
	StepInstanceListAdapter stepInstanceListAdapter;
	Date selectedDate;
	RelativeLayout add_heath_plan;
	
	/**
	 * The backing list of stepInstanceListAdapter. showDayView clears and refills this same
	 * instance, so the adapter keeps seeing the current day's steps without being rebuilt.
	 */
	List<StepInstanceEntity> list = new ArrayList<StepInstanceEntity>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_right_page);	
		add_heath_plan = (RelativeLayout) findViewById(R.id.add_heath_plan);
		
		
		UILayer.getInstance().setRightActivity(this);

	    listViewOfPalnStepInstancesInDay = (ListView) findViewById(R.id.listViewOfPalnStepInstancesInDay);
		tvMonthTitle = (TextView) findViewById(R.id.tvMonthTitle);
		rl_plan_end=(RelativeLayout) findViewById(R.id.rl_plan_end);
		text_jihua=(TextView) findViewById(R.id.text_add_jihua);
		text_jihua.setOnClickListener(this);

		llStatusBar = (RelativeLayout) findViewById(R.id.llStatusBar);
		llStatusBar2 = (RelativeLayout) findViewById(R.id.llStatusBar2);
		rlListViewAndStatusBar = (RelativeLayout) findViewById(R.id.rlListViewAndStatusBar);

		rlNavigationBar=(RelativeLayout) findViewById(R.id.rl_gridview);
		rlNavigationBar.setOnClickListener(this);
		ibLeft = (ImageButton) findViewById(R.id.ibLeft);
		ibLeft.setOnClickListener(this);
		ibRight = (ImageButton) findViewById(R.id.ibRight);
		ibRight.setOnClickListener(this);

		llDayView = (LinearLayout) findViewById(R.id.llDayView);
		ivDayViewArrowUp = (ImageView) findViewById(R.id.ivDayViewArrowUp);
		ivDayViewArrowDown = (ImageView) findViewById(R.id.ivDayViewArrowDown);
		ibDayViewLeft = (ImageButton) findViewById(R.id.ibDayViewLeft);
		ibDayViewLeft.setOnClickListener(this);
		ibDayViewRight = (ImageButton) findViewById(R.id.ibDayViewRight);
		ibDayViewRight.setOnClickListener(this);
		tvDayViewBarTitle = (TextView) findViewById(R.id.tvDayViewBarTitle);
		tvDayViewBarTitle2 = (TextView) findViewById(R.id.tvDayViewBarTitle2);

		areaDayButton = (LinearLayout)findViewById(R.id.areaDayButton);
		areaDayButton.setOnClickListener(this);

		areaDayButton2 = (LinearLayout)findViewById(R.id.areaDayButton2);
		areaDayButton2.setOnClickListener(this);

		stepInstanceListAdapter = new StepInstanceListAdapter(this, list);
		listViewOfPalnStepInstancesInDay.setAdapter(stepInstanceListAdapter);
		listViewOfPalnStepInstancesInDay.setOnItemClickListener(this.stepInstanceListViewOnItemClickListener);

		calendarMonthView = (HListView) findViewById(R.id.calendarListView);
		// Starts as the current instant, time of day included. The calendar adapter and month
		// title are built around it.
		selectedDate = new Date();
		tvMonthTitle.setText(DateUtils.convertDateToStringWithFormat(selectedDate, "yyyy年MM月"));
		planDateListAdapter = new CalendarPlanListAdapter(this, selectedDate);
		calendarMonthView.setAdapter(planDateListAdapter);
		calendarMonthView.setOnItemClickListener(this);
    }
	
	@Override
    public void onStart(){
    	super.onStart();
    
    	// Runs each time the page becomes visible, including on return from a detail or rating
    	// screen. It reloads that day's steps and always resets the page to day mode without
    	// animation.
    	showDayView(false);
	}

	android.widget.AdapterView.OnItemClickListener stepInstanceListViewOnItemClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
				long id) {
			// The list is read directly by the clicked position, so the list view's rows must
			// match the list one to one.
			StepInstanceEntity stepInstanceEntity = list.get(position);

			if (stepInstanceEntity != null) {
				// A finished step opens the rating screen only when its finishedComment is not
				// "1"; a finished step with "1" does nothing. An unfinished or null-finished step
				// opens the detail screen. Both receive the step's local id under
				// "stepInstanceLocalId".
				if(stepInstanceEntity.getFinished() != null && stepInstanceEntity.getFinished() == true){
					if(!"1".equals(stepInstanceEntity.getFinishedComment())){
						Intent intent = new Intent(RightActivity.this, HealthPlanRatingActivity.class);
						intent.putExtra("stepInstanceLocalId", stepInstanceEntity.getId());
						RightActivity.this.startActivity(intent);
					}
				}
				else {
					Intent intent = new Intent(RightActivity.this, StepInstanceDetailActivity.class);
					intent.putExtra("stepInstanceLocalId", stepInstanceEntity.getId());
					RightActivity.this.startActivity(intent);
				}
				
			}

		}
	};
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_gridview:
			// Opens the calendar area without switching the other day-mode views, unlike
			// showCalendarView.
			rlListViewAndStatusBar.setVisibility(View.VISIBLE);
			break;
		case R.id.ibLeft: {
			// The title is taken from the adapter's date rather than selectedDate, because only
			// the adapter's month changes here.
			planDateListAdapter.changeSelectedMonthToPrevious();
			tvMonthTitle.setText(DateUtils.convertDateToStringWithFormat(planDateListAdapter.getDate(), "yyyy年MM月"));
			planDateListAdapter.notifyDataSetChanged();
			// Posted so the selection runs after the list has laid out the new month's data from
			// notifyDataSetChanged.
			calendarMonthView.post(new Runnable() {
				
				@Override
				public void run() {
					calendarMonthView.setSelection(calendarMonthView.getTop());
				}
			});
			break;
		}
			
		case R.id.ibRight: {
			planDateListAdapter.changeSelectedMonthToNext();
			tvMonthTitle.setText(DateUtils.convertDateToStringWithFormat(planDateListAdapter.getDate(), "yyyy年MM月"));
			planDateListAdapter.notifyDataSetChanged();
			
			calendarMonthView.post(new Runnable() {
				
				@Override
				public void run() {
					calendarMonthView.setSelection(calendarMonthView.getTop());
				}
			});
			
			break;
		}
		case R.id.ibDayViewLeft:
			// Steps one day back and redraws without animation. If the calendar area is open,
			// showDayView also closes it.
			selectedDate = DateUtils.getPreviousDay(selectedDate);
			showDayView(false);	
			break;
		case R.id.ibDayViewRight:
			selectedDate = DateUtils.getNextDay(selectedDate);
			showDayView(false);
			break;
		case R.id.areaDayButton:
			// Acts as a toggle: when the calendar area is open it goes back to the day view with
			// animation, otherwise it opens the calendar. areaDayButton2 below behaves the same
			// way.
			if(rlListViewAndStatusBar.getVisibility() == View.VISIBLE){
				showDayView(true);
			}
			else {
				showCalendarView();
			}
			
			break;
		case R.id.areaDayButton2:
			if(rlListViewAndStatusBar.getVisibility() == View.VISIBLE){
				showDayView(true);
			}
			else {
				showCalendarView();
			}
			break;
		case R.id.text_add_jihua:{
			Intent it=new Intent(this,HealthPlanListActivity.class);
			startActivity(it);	
			break;	
		}
		}// end switch
	}

	/**
	 * Titles today and yesterday with fixed words; any other day is formatted as month, day and
	 * short weekday. It then lays the page out in day mode and refills the step list for
	 * selectedDate. When no one is signed in, the list is only cleared and stays empty.
	 */
	private void showDayView(Boolean animate){
		if(DateUtils.isToday(selectedDate)){
			tvDayViewBarTitle.setText("今天");
			tvDayViewBarTitle2.setText("今天");
		}
		else if(DateUtils.isYestoday(selectedDate)){
			tvDayViewBarTitle.setText("昨天");
			tvDayViewBarTitle2.setText("昨天");
		}
		else{
			String title = DateUtils.convertDateToStringWithFormat(selectedDate, "MM月dd日 E");
			tvDayViewBarTitle.setText(title);
			tvDayViewBarTitle2.setText(title);
		}
		
		
		llStatusBar.setVisibility(View.VISIBLE);
		llStatusBar2.setVisibility(View.GONE);
		rlListViewAndStatusBar.setVisibility(View.GONE);

		llDayView.setVisibility(View.VISIBLE);
		ivDayViewArrowUp.setVisibility(View.GONE);
		ivDayViewArrowDown.setVisibility(View.VISIBLE);
		ibDayViewLeft.setVisibility(View.VISIBLE);
		ibDayViewRight.setVisibility(View.VISIBLE);
		
		list.clear();
		if(BizLayer.getInstance().getUserModule().getCurrentAccount() != null){
			list.addAll(BizLayer.getInstance().getHealthPlanModule().stepsOfHealPlanInDate(selectedDate));
			stepInstanceListAdapter.notifyDataSetChanged();
		}
		
		// Slides a view up from 300 px below into place over 300 ms, decelerating, and plays once.
		// Only the views shown in this call are animated, and only when animate is true.
		TranslateAnimation animation2 = new TranslateAnimation(0,0, 300, 0);
		animation2.setDuration(300);
		animation2.setInterpolator(new DecelerateInterpolator());
		animation2.setRepeatCount(0);
		if(animate){
			llStatusBar.startAnimation(animation2);
		}
		
		// The add-plan prompt replaces the list only for today with no steps. An empty list on any
		// other day still shows the (empty) list.
		if(list.size() == 0 && DateUtils.isToday(selectedDate)){
			add_heath_plan.setVisibility(View.VISIBLE);
			
			if(animate){
				add_heath_plan.startAnimation(animation2);
			}
			listViewOfPalnStepInstancesInDay.setVisibility(View.GONE);
		}
		else {
			add_heath_plan.setVisibility(View.GONE);			
			listViewOfPalnStepInstancesInDay.setVisibility(View.VISIBLE);
			if(animate){
				listViewOfPalnStepInstancesInDay.startAnimation(animation2);
			}
		}
	}
	
	/**
	 * Switches to calendar mode. The status bar and the calendar area slide down from 300 px
	 * above, sharing one animation object, and the view then scrolls to the selected date.
	 */
	private void showCalendarView(){
		
		llStatusBar2.setVisibility(View.VISIBLE);
		TranslateAnimation animation = new TranslateAnimation(0,0,-300, 0);
		animation.setDuration(300);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setRepeatCount(0);
		llStatusBar2.startAnimation(animation);	
	    rlListViewAndStatusBar.startAnimation(animation);
		
		llStatusBar.setVisibility(View.GONE);
		rlListViewAndStatusBar.setVisibility(View.VISIBLE);

		llDayView.setVisibility(View.GONE);
		ivDayViewArrowUp.setVisibility(View.VISIBLE);
		ivDayViewArrowDown.setVisibility(View.GONE);
		ibDayViewLeft.setVisibility(View.GONE);
		ibDayViewRight.setVisibility(View.GONE);
		
		this.scrollToRowWithSelectedDate();
	}
	
	/**
	 * Posted so the lookup runs after the calendar has laid out. indexOf and contains use
	 * Date.equals, which compares exact milliseconds, so the scroll happens only when selectedDate
	 * is the same instant as an adapter entry, as it is after a calendar tap. When there is no
	 * match, nothing scrolls.
	 */
	private void scrollToRowWithSelectedDate(){
		calendarMonthView.post(new Runnable() {
			
			@Override
			public void run() {
				List<Date> dates = planDateListAdapter.getList();
				int position = dates.indexOf(selectedDate);
				Log.d(tag, "position = "+position);
				if(dates.contains(selectedDate)){
					calendarMonthView.smoothScrollToPosition(position);
				}
			}
		});
	}
	
	/**
	 * Resets the date to the current instant and shows the day view with animation. This is the
	 * entry point the home pager uses for today's plan.
	 */
	public void showTodayView(){
		selectedDate = new Date();
		showDayView(true);
	}
	
    @Override
    public void onResume(){
    	super.onResume();
    	// Only tells the adapter to redraw its current list; reloading the steps is left to
    	// onStart through showDayView.
    	stepInstanceListAdapter.notifyDataSetChanged();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.calendarListView:
			
			// Takes the adapter's own Date object for that cell, so a later
			// scrollToRowWithSelectedDate finds an exact match.
			selectedDate = planDateListAdapter.getList().get(position);
			showDayView(true);
			
			break;
		default:
			break;
		}
	}
}
