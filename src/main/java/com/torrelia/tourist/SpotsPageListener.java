/*
 * Appends one page of scenic spots to the list. A non-empty parsed page is added to spots and
 * advances the page counter, while an empty one reports no more data. In every case the loading
 * footer is hidden.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.torrelia.tourist.util.JsonParser;

import java.util.ArrayList;

final class SpotsPageListener
  implements Response.Listener
{
  final SpotsActivity activity;

  SpotsPageListener(SpotsActivity spotsActivity)
  {
    this.activity = spotsActivity;
  }

  @Override
  public final void onResponse(Object response)
  {
    String str = (String)response;
    Log.i("tourist", str);
    ArrayList spots = JsonParser.parseScenicSpots(str);
    // An empty or unparsable page counts as no more data; earlier croutons are cleared first so
    // repeated scrolls to the end don't stack messages.
    if ((spots == null) || (spots.isEmpty()))
    {
      Crouton.clearCroutonsForActivity(this.activity);
      Crouton.makeText(this.activity, R.string.no_more_data, Style.INFO).show();
    }
    else
    {
      // The page advances only when data arrived: after page 3 loads the counter reads 4, and an
      // empty reply leaves it at 4.
      this.activity.page = this.activity.page + 1;
      this.activity.spots.addAll(spots);
      this.activity.spotAdapter.notifyDataSetChanged();
    }
    this.activity.footerView.setVisibility(View.GONE);
    SpotsActivity.hideFooter(this.activity);
  }
}
