/*
 * Backs a list of the days of one month, one row per day, each showing the weekday, the day number
 * and icons for that day's health-plan steps. buildDataList turns the held date into one Date per
 * day of its month, and the month-change methods move that date and rebuild the list. getView asks
 * the health-plan module for each row's steps at bind time, so no step data is kept here. Nothing
 * here calls notifyDataSetChanged, so after a rebuild or setList the caller must refresh the view.
 */
package net.kk.bangkok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.kk.bangkok.R;
import net.kk.bangkok.biz.BizLayer;
import net.kk.bangkok.dao.StepInstanceEntity;
import net.kk.utils.DateUtils;

public class CalendarPlanListAdapter extends BaseAdapter {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one; that field runs from Sunday (1) to Saturday (7),
	 * so index 0 is Sunday.
	 */
	static String[] weeks = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * A step with item type n uses images[n - 1], so item types 1 to 8 are covered.
	 */
	static int[] images = {
			R.drawable.plan_todaytype1,
			R.drawable.plan_todaytype2,
			R.drawable.plan_todaytype3,
			R.drawable.plan_todaytype4,
			R.drawable.plan_todaytype5,
			R.drawable.plan_todaytype6,
			R.drawable.plan_todaytype7,
			R.drawable.plan_todaytype8 };
	/**
	 * Only its year and month decide which rows exist; its time of day is carried into every row's
	 * Date.
	 */
	private Date date;	// selected date
	private Context context;
	private List<Date> list;

	public CalendarPlanListAdapter(Context context, Date date) {
		this.context = context;
		this.date 	 = date;
		list = new ArrayList<Date>();
		buildDataList();
	}

	/**
	 * 根据当前时间查出填充数据的长度
	 */
	public void buildDataList() {
		// Cleared first so that repeated calls replace the month rather than append to it; the
		// same list object is kept, so a reference obtained from getList stays current.
		list.clear();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		int maxDate = 0;
		// Both branches take the month's real length, so a 30-day month gives 30 rows and a
		// leap-year February gives 29.
		if (DateUtils.isCurrentMonth(date)){
			maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}else{
			maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		for (int i = 1; i <= maxDate; i++) {
			// Setting only the day field on the same calendar keeps the year, month and time of
			// day, so consecutive entries differ only by their day.
			calendar.set(Calendar.DAY_OF_MONTH, i);
			list.add(calendar.getTime());
		}
	}

	public void changeSelectedMonthToPrevious() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.add clamps the day when the target month is shorter, so day 31 moved back into
		// a 30-day month becomes day 30; only the month matters for the rebuilt rows.
		calendar.add(Calendar.MONTH, -1);
		date = calendar.getTime();
		buildDataList();
	}

	public void changeSelectedMonthToNext() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, 1);
		date = calendar.getTime();
		buildDataList();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanDateItemView itemView;
		if (convertView == null) {
			itemView 	= new PlanDateItemView();
	    	convertView = LayoutInflater.from(context).inflate(R.layout.item_plan_calendar, null);
			itemView.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			itemView.tvDay 	 = (TextView) convertView.findViewById(R.id.tvDay);
			itemView.ivItem1 = (ImageView) convertView.findViewById(R.id.ivItem1);
			itemView.ivItem2 = (ImageView) convertView.findViewById(R.id.ivItem2);
			itemView.ivItem3 = (ImageView) convertView.findViewById(R.id.ivItem3);
			itemView.ivItem4 = (ImageView) convertView.findViewById(R.id.ivItem4);
			itemView.ivItem5 = (ImageView) convertView.findViewById(R.id.ivItem5);
			itemView.ivItem6 = (ImageView) convertView.findViewById(R.id.ivItem6);
			itemView.tvMore = (TextView) convertView.findViewById(R.id.tvMore);
			convertView.setTag(itemView);
		} else {
			itemView = (PlanDateItemView) convertView.getTag();
		}
		// This local date is the row's own day, not the selected date held in the field.
		Date date = list.get(position);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int day = c.get(Calendar.DAY_OF_WEEK);
		// Example: a Monday gives DAY_OF_WEEK 2, so weeks[1] is used and the title reads "周一".
		itemView.tvTitle.setText("周" + weeks[day - 1]);
		itemView.tvDay.setText(c.get(Calendar.DAY_OF_MONTH) + "");

		// daily plan item
		List<StepInstanceEntity> stepInstanceEntitys = BizLayer.getInstance().getHealthPlanModule().stepsOfHealPlanInDate(date);

		// Everything is hidden first because convertView may be a recycled row that showed more
		// steps than this day has.
		itemView.ivItem1.setVisibility(View.GONE);
		itemView.ivItem2.setVisibility(View.GONE);
		itemView.ivItem3.setVisibility(View.GONE);
		itemView.ivItem4.setVisibility(View.GONE);
		itemView.ivItem5.setVisibility(View.GONE);
		itemView.ivItem6.setVisibility(View.GONE);
		itemView.tvMore.setVisibility(View.GONE);
		// The first six steps fill the icon slots in order, and a seventh or later step only makes
		// tvMore visible; 8 steps show six icons plus tvMore, while 3 steps show ivItem1 to
		// ivItem3.
		if(stepInstanceEntitys.size() > 0){
			itemView.ivItem1.setVisibility(View.VISIBLE);
			itemView.ivItem1.setImageResource(images[stepInstanceEntitys.get(0).getItemType() - 1]);
		}
		if(stepInstanceEntitys.size() > 1){
			itemView.ivItem2.setVisibility(View.VISIBLE);
			itemView.ivItem2.setImageResource(images[stepInstanceEntitys.get(1).getItemType() - 1]);
		}
		if(stepInstanceEntitys.size() > 2){
			itemView.ivItem3.setVisibility(View.VISIBLE);
			itemView.ivItem3.setImageResource(images[stepInstanceEntitys.get(2).getItemType() - 1]);
		}
		if(stepInstanceEntitys.size() > 3){
			itemView.ivItem4.setVisibility(View.VISIBLE);
			itemView.ivItem4.setImageResource(images[stepInstanceEntitys.get(3).getItemType() - 1]);
		}
		if(stepInstanceEntitys.size() > 4){
			itemView.ivItem5.setVisibility(View.VISIBLE);
			itemView.ivItem5.setImageResource(images[stepInstanceEntitys.get(4).getItemType() - 1]);
		}
		if(stepInstanceEntitys.size() > 5){
			itemView.ivItem6.setVisibility(View.VISIBLE);
			itemView.ivItem6.setImageResource(images[stepInstanceEntitys.get(5).getItemType() - 1]);
		}
		if(stepInstanceEntitys.size() > 6){
			itemView.tvMore.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class PlanDateItemView {
		TextView tvTitle;
		TextView tvDay;
		ImageView ivItem1;
		ImageView ivItem2;
		ImageView ivItem3;
		ImageView ivItem4;
		ImageView ivItem5;
		ImageView ivItem6;
		TextView tvMore;
	}

	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(Date date) {
		// Only stores the date; buildDataList must run afterwards for the rows to follow it.
		this.date = date;
	}

	/**
	 * @return the list
	 */
	public List<Date> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<Date> list) {
		// From here on getCount and getView read the given list, and later buildDataList calls
		// clear and refill it.
		this.list = list;
	}
}
