/*
 * Acts on the result of a login check before toggling a scenic spot's favorite state. On success
 * it sends an unlike or a like depending on the current state; on failure it asks the user to log
 * in.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.widget.Toast;

import com.torrelia.tourist.callback.ResultCallback;

final class SpotDescLoginCallback
  implements ResultCallback
{
  final SpotDescActivity activity;

  SpotDescLoginCallback(SpotDescActivity spotDescActivity)
  {
    this.activity = spotDescActivity;
  }

  @Override
  public final void onFailure(String message)
  {
    Toast.makeText(this.activity.getApplicationContext(), R.string.please_login, Toast.LENGTH_LONG).show();
    Intent intent = new Intent(this.activity.getApplicationContext(), LoginActivity.class);
    // Request code 100 tags the LoginActivity result when it comes back to this activity.
    this.activity.startActivityForResult(intent, 100);
  }

  @Override
  public final void onSuccess(String result)
  {
    // An already-favorite spot is unliked, otherwise it is liked; both calls pass the access
    // token, the spot id and the "scenic_spots" type.
    if (this.activity.spotBean.isFavorite())
      this.activity.unlikeSpot(this.activity.accountManager.getAccessToken(), this.activity.spotBean.getId(), "scenic_spots");
    else
      this.activity.likeSpot(this.activity.accountManager.getAccessToken(), this.activity.spotBean.getId(), "scenic_spots");
  }
}
