/*
 * Applies a confirmed like to one TicketsActivity item. When data.state is "ok" it updates the
 * list model, the matching view inside the ViewPager and the adapter. In every case it sets
 * canLike back to true afterwards.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

final class TicketLikeListener implements com.android.volley.Response.Listener<String> {
	final TicketsActivity activity;
	private final int position;

	TicketLikeListener(final TicketsActivity activity, final int position) {
		this.activity=activity;
		this.position=position;
	}

	@Override
    public void onResponse(String s) {
        Log.i("tourist", s);
        try {
            JSONObject jb = new JSONObject(s);
            if (jb.getJSONObject("data").getString("state").equals("ok")) {
                Log.i("setLiked", "setLiked");
                //modify data
                if (activity.type == 200) {
                    activity.eventList.get(position).setLiked(true);
                    // The heart is found by the tag "isLike"+position. If no view has that tag,
                    // the NullPointerException is caught below and shown as an error_unknow alert.
                    ImageView heart = (ImageView) activity.viewPager.findViewWithTag("isLike" + position);
                    heart.setImageResource(R.drawable.icon_heart_red);
                    activity.adapter.notifyDataSetChanged();
                } else if (activity.type == 100) {
                    activity.discountList.get(position).setFavorite(true);
                    activity.discountList.get(position).setLikeCount(activity.discountList.get(position).getLikeCount()+1);
                    TextView levelView = (TextView) activity.viewPager.findViewWithTag("likeNum" + position);
                    // Example: 4 likes become 5, shown after the like label and a non-breaking
                    // space in green, on a view found by the tag "likeNum"+position.
                    levelView.setText(Html.fromHtml(activity.getResources().getString(R.string.like) + "&nbsp<font color= '#77BB5A'>" + activity.discountList.get(position).getLikeCount() + "</font><font color='#808080'></font>"));
                    activity.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crouton.makeText(activity,R.string.error_unknow, Style.ALERT).show();
        }

        // This sits after the try, so the flag is released even when parsing or a view update
        // fails.
        activity.canLike = true;
	}
}
