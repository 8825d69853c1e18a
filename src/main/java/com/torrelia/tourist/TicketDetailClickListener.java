/*
 * Opens the detail screen for one TicketsActivity item. Type 200 opens EventDescActivity with the
 * event id. Type 100 opens TicketDescActivity with the product id, the name and, when both
 * positions are known, the straight-line distance.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.view.View;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;

final class TicketDetailClickListener implements View.OnClickListener {

    private int position;
    final TicketsActivity activity;

    public TicketDetailClickListener(final TicketsActivity activity, final int position) {
        this.activity=activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (activity.type == 200) {
            intent = new Intent(activity, EventDescActivity.class);
            intent.putExtra("event_id", activity.eventList.get(position).getId());
            // A fixed coordinate pair is sent as my_location, not the activity's userLocation.
            double[] myLocation = {28.1123, 112.23123};
            intent.putExtra("my_location", myLocation);
        } else if (activity.type == 100) {
            intent = new Intent(activity, TicketDescActivity.class);
            intent.putExtra("product_id", activity.discountList.get(position).getId());
            intent.putExtra("product_name", activity.discountList.get(position).getName());
            double[] spotLatLng = activity.discountList.get(position).getCoordinates();
            float len;
            if ((spotLatLng != null) && (!(activity.userLocation == null))) {
                DecimalFormat df1 = new DecimalFormat("#.00");
                // calculateLineDistance gives metres, so dividing by 1000 gives km. With "#.00",
                // 1534.2 m becomes "1.53km" and 420 m becomes ".42km".
                len = AMapUtils.calculateLineDistance(new LatLng(activity.userLocation[0], activity.userLocation[1]), new LatLng(spotLatLng[0], spotLatLng[1])) / 1000;
                intent.putExtra("distance", "" + df1.format(len) + "km");
            }
        } else return;
        activity.startActivity(intent);
    }
}
