/*
 * Loads the ticket screen's list from a Volley response. Type 200 parses events and any other type
 * parses recreations. A non-empty result replaces the contents of the matching activity list and
 * is rendered.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;

import com.torrelia.tourist.bean.Attraction;
import com.torrelia.tourist.bean.ScenicSpot;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

final class TicketsListListener implements com.android.volley.Response.Listener<String> {
	final TicketsActivity activity;
	private ArrayList<ScenicSpot> eventList;
	private ArrayList<Attraction> productList;

	TicketsListListener(final TicketsActivity activity) {
		this.activity=activity;
	}

	@Override
    public void onResponse(String s) {
        Log.i("tourist", s);
        if (activity.type == 200)
            eventList = JsonParser.parseEvents(s);
        else
            productList = JsonParser.parseRecreations(s);
        // Products are checked first. The activity's lists are cleared and refilled, not replaced,
        // so any other holder of the same list objects sees the new items.
        if ((productList != null) && (!productList.isEmpty())) {
            activity.discountList.clear();
            activity.discountList.addAll(productList);
            activity.renderDiscountTickets(activity.discountList);
        } else if ((eventList != null) && (!eventList.isEmpty())) {
            activity.eventList.clear();
            activity.eventList.addAll(eventList);
            activity.renderEvents(activity.eventList);
        } else {
            // Earlier Croutons are cancelled so that the no_more_data notice does not wait behind
            // them.
            Crouton.cancelAllCroutons();
            Crouton.makeText(activity,R.string.no_more_data, Style.INFO).show();
        }
	}
}
