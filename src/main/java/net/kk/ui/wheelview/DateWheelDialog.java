/*
 * A date picker dialog, set up once in its private constructor from a Builder that holds the start
 * date, the title, and the button texts and listeners. Year and month changes share one listener
 * that resizes the day wheel to the month's length. getSetCalendar rebuilds a Calendar from the
 * three wheels.
 */
package net.kk.ui.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import net.kk.bangkok.R;

/**
 * Dialog with year, month and day wheels, built by its Builder. The wheels start at the given
 * date; getSetCalendar gives the date they show. A button without a listener just closes the
 * dialog; one with a listener leaves closing to it.
 */
public class DateWheelDialog extends Dialog {

	private final NumberPicker npYear;
	private final NumberPicker npMonth;
	private final NumberPicker npDay;

	private DateWheelDialog(Builder builder) {
		super(builder.context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_date_wheel);
		((TextView) findViewById(R.id.tvWheelTitle)).setText(builder.title);
		npYear = (NumberPicker) findViewById(R.id.npYear);
		npMonth = (NumberPicker) findViewById(R.id.npMonth);
		npDay = (NumberPicker) findViewById(R.id.npDay);
		npYear.setMinValue(1900);
		// The top year is the later of this year and the start year, so a start date in the future
		// still fits on the wheel.
		npYear.setMaxValue(Math.max(Calendar.getInstance().get(Calendar.YEAR), builder.calendar.get(Calendar.YEAR)));
		npMonth.setMinValue(1);
		npMonth.setMaxValue(12);
		npDay.setMinValue(1);
		npYear.setValue(builder.calendar.get(Calendar.YEAR));
		// Calendar months count from 0, while the wheel counts from 1.
		npMonth.setValue(builder.calendar.get(Calendar.MONTH) + 1);
		// the day wheel ends at the last day of the chosen month
		NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Leap years are covered: month 2 gives 29 days in a leap year and 28 otherwise. A
				// chosen day past the new end is clamped by the wheel.
				npDay.setMaxValue(monthOf(npYear.getValue(), npMonth.getValue()).getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		npYear.setOnValueChangedListener(monthChanged);
		npMonth.setOnValueChangedListener(monthChanged);
		// This runs once by hand to size the day wheel before its value is set; otherwise the
		// start day would be clamped to the wheel's earlier maximum.
		monthChanged.onValueChange(npMonth, 0, 0);
		npDay.setValue(builder.calendar.get(Calendar.DAY_OF_MONTH));
		bindButton(R.id.btnWheelPositive, builder.positiveText, builder.positiveListener);
		bindButton(R.id.btnWheelNegative, builder.negativeText, builder.negativeListener);
	}

	private void bindButton(int id, String text, final View.OnClickListener listener) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * clear() zeroes every field first, so the result is the first of the month at midnight, with
	 * no time left over from now.
	 */
	private static Calendar monthOf(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c;
	}

	/** The date the wheels show, at midnight. */
	public Calendar getSetCalendar() {
		Calendar c = monthOf(npYear.getValue(), npMonth.getValue());
		// The day is never more than the month's length, because the day wheel's maximum follows
		// the month.
		c.set(Calendar.DAY_OF_MONTH, npDay.getValue());
		return c;
	}

	public static class Builder {
		private final Context context;
		private final Calendar calendar;
		private String title;
		private String positiveText;
		private View.OnClickListener positiveListener;
		private String negativeText;
		private View.OnClickListener negativeListener;

		/** calendar: the date the wheels start at */
		public Builder(Context context, Calendar calendar) {
			this.context = context;
			// It is only read: the constructor takes the year, month and day from it.
			this.calendar = calendar;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, View.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, View.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public DateWheelDialog create() {
			return new DateWheelDialog(this);
		}
	}
}
