/*
 * Handles the LoadEditProfile response for a birth, marriage or death date: it stores the returned
 * profile on the activity, picks the stored date matching the activity's edit action, and builds a
 * day, month and year wheel picker that replaces the contents of the activity's action layout.
 * Both the success and the one-argument error callbacks dismiss the progress dialog first. The
 * three wheels sit in a DatePickerLayout, and the month and year wheels share one
 * DateWheelChangedListener, which gets the activity and field name through an ActivityFieldPair.
 * The three-argument error callback throws NotImplementedError.
 */
package com.miraren.sync;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraren.AppUtils;
import com.miraren.ApiResponseListener;
import com.miraren.DatePickerLayout;
import com.miraren.DateWheelChangedListener;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.wheel.WheelView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Web service callback for LoadEditProfile function for birth, marriage or death date fields
 *
 */
public final class DatePickerLoadListener implements ApiResponseListener {

	public final InlineUserActionActivity activity;

	public DatePickerLoadListener(InlineUserActionActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see com.miraren.ApiResponseListener#apiErrorListener(int)
	 */
	@Override
	public void apiErrorListener(int errorCode) {
		// dismiss progress dialog
		activity.dismissProgress();
		
	}

	/* (non-Javadoc)
	 * @see com.miraren.ApiResponseListener#apiSuccessListener(java.lang.Object)
	 */
	@Override
	public void apiSuccessListener(Object object) {
		// dismiss progress dialog
		activity.dismissProgress();

		// Any other response type is ignored once the dialog is dismissed, so the action layout
		// keeps its current contents.
		if (object instanceof GetJSONResponseHelper.LoadEditProfileResponse) {
			GetJSONResponseHelper.LoadEditProfileResponse response = (GetJSONResponseHelper.LoadEditProfileResponse) object;
			activity.profile = response.EP;

			// If editAction is none of the three cases below, title and date stay empty, and the
			// picker opens on today with an empty title.
			String action = activity.userAction.editAction;
			if (!activity.isFinishing() && activity.profile != null) {
				String title = "";
				String date = "";

				// A switch on a String uses equals, so the match is case-sensitive: "BirthDate"
				// would fall through every case.
				switch (action) {
				case "birthdate":
					title = "Birth Date";
					date = activity.profile.BirthDate;
					break;

				case "marriagedate":
					title = "Marriage Date";
					date = activity.profile.MarriageDate1;
					break;

				case "deathdate":
					title = "Death Date";
					date = activity.profile.DeathDate;
					break;
				}
				
				// use the stored date if present, otherwise today
				Calendar calMin1900 = Calendar.getInstance();
				// An empty date takes the else branch, which sets today's year, month and day;
				// set(year, month, day) leaves the time-of-day fields as they were.
				if (date.length() != 0) {
					// The stored date is read as day/month/year with Locale.US, so "15/08/1990"
					// becomes 15 August 1990.
					DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
					try {
						// If parsing fails, the error is logged and the calendar keeps the current
						// date and time, so the picker opens on today.
						calMin1900.setTime(df.parse(date));
					} catch (ParseException e) {
						AppUtils.logThrowable(activity.activity, e);
					}
				} else
					calMin1900.set(calMin1900.get(Calendar.YEAR), calMin1900.get(Calendar.MONTH), calMin1900.get(Calendar.DAY_OF_MONTH));
				
				// Every view built below uses this as its Context.
				InlineUserActionActivity context = activity.activity;
				int currentYear = Calendar.getInstance().get(Calendar.YEAR);
				ActivityFieldPair objActivityFieldPair = new ActivityFieldPair(activity, action);
				DatePickerLayout newLayout = new DatePickerLayout(context);
				newLayout.activity = context;
				newLayout.setOrientation(LinearLayout.VERTICAL);
				newLayout.baseYear = currentYear;
				newLayout.calendar = calMin1900;
				// minYearOffset is the span from 1900 to the current year, and minYear below
				// subtracts it back out, so minYear is always 1900.
				int yearRange = newLayout.minYearOffset = currentYear - 1900;
				// A LinearLayout is horizontal by default, so the wheels added below sit side by
				// side in the order they are added: day, month, year.
				ViewGroup wheelsLayout = new LinearLayout(context);
				((TextView) ((RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.layout_datepicker_top, null)).findViewById(R.id.txtTitle))
						.setText(CTLangManager.getInstance().translate(title));
				View bottomView = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.layout_datepicker_bottom, null);
				// The Select label is translated from a literal, while the Cancel text is read
				// from the string resources and then translated.
				TextView selectButton = (Button) bottomView.findViewById(R.id.btnSelect);
				TextView cancelButton = (Button) bottomView.findViewById(R.id.btnCancel);
				selectButton.setText(CTLangManager.getInstance().translate("Select"));
				cancelButton.setText(CTLangManager.getInstance().translate(context.getResources().getString(R.string.Cancel)));
				WheelView monthWheel = new WheelView(context);
				WheelView yearWheel = new WheelView(context);
				WheelView dayWheel = new WheelView(context);
				wheelsLayout.addView(dayWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.2F));
				wheelsLayout.addView(monthWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8F));
				wheelsLayout.addView(yearWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
				newLayout.addView(wheelsLayout);
				AppUtils.applyAppFont(newLayout);
				// Only the month and year wheels register this listener below; the day wheel does
				// not.
				DateWheelChangedListener wheelListener = new DateWheelChangedListener(newLayout, yearWheel, monthWheel, dayWheel, objActivityFieldPair);

				// month wheel
				int selectedMonth = calMin1900.get(Calendar.MONTH);
				// The list is indexed from 0, the same as Calendar.MONTH, so selectedMonth is used
				// unchanged as both the adapter's highlighted index and the wheel item.
				String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September",
						"October", "November", "December"};
				// SelectableArrayWheelAdapter is an inner class, so it is created through the
				// newLayout instance.
				DatePickerLayout.SelectableArrayWheelAdapter monthAdapter = newLayout.new SelectableArrayWheelAdapter(context, months);
				monthAdapter.selectedIndex = selectedMonth;
				monthAdapter.setTextSize(20);
				monthWheel.setViewAdapter(monthAdapter);
				monthWheel.setCurrentItem(selectedMonth);
				monthWheel.addChangingListener(wheelListener);

				// year wheel, starting at 1900
				int selectedYear = calMin1900.get(Calendar.YEAR);
				int minYear = currentYear - yearRange;
				// The wheel lists the years 1900 through the current year, and the selected item
				// is the offset from 1900: a stored year of 1990 gives item 90.
				yearWheel.setViewAdapter(newLayout.new SelectableNumericWheelAdapter(context, 1900, currentYear, selectedYear - minYear));
				yearWheel.setCurrentItem(selectedYear - minYear);
				yearWheel.addChangingListener(wheelListener);

				// day wheel
				newLayout.computeSelectedDate(yearWheel, monthWheel, dayWheel);
				// computeSelectedDate must run after the year and month wheels are set. DAY_OF_MONTH is
				// 1-based and the wheel is 0-based, so the 15th is item 14.
				dayWheel.setCurrentItem(calMin1900.get(Calendar.DAY_OF_MONTH) - 1);

				// show date picker
				activity.actionLayout.setVisibility(View.VISIBLE);
				// Clearing first makes a repeated response replace the picker rather than add a
				// second one.
				activity.actionLayout.removeAllViews();
				activity.actionLayout.addView(newLayout);
			}
		}
	}

	@Override
	public void apiErrorListener(int code, String title, String message) {
		throw new kotlin.NotImplementedError();
	}
}
