/*
 * A second empty date change listener for the same activity. Date changes are ignored and the
 * activity field is never read.
 */
package com.torrelia.tourist;

import android.widget.DatePicker;

final class HotelDescDateNoOpListener2 implements DatePicker.OnDateChangedListener {
	final HomeHotelDescDateActivity activity;

	HotelDescDateNoOpListener2(final HomeHotelDescDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateChanged(final DatePicker view, final int year,
			final int monthOfYear, final int dayOfMonth) {
	}
}
