/*
 * Both pickers start on today's date from the device clock; Calendar.MONTH is zero-based, as
 * DatePicker.init expects, so no adjustment is made. Each picker gets its own listener instance.
 */
package com.torrelia.tourist;

import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 酒店入住/离店日期 -- two date pickers
 */
public class HomeHotelDescDateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_date);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		((DatePicker) findViewById(R.id.dp_check_in)).init(year, month, day,
				new HotelDescDateNoOpListener(this));
		((DatePicker) findViewById(R.id.dp_check_out)).init(year, month, day,
				new HotelDescDateNoOpListener2(this));
	}
}
