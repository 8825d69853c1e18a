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
  public final void onFailure(String paramString)
  {
    Toast.makeText(this.activity.getApplicationContext(), R.string.please_login, 1).show();
    Intent localIntent = new Intent(this.activity.getApplicationContext(), LoginActivity.class);
    this.activity.startActivityForResult(localIntent, 100);
  }

  @Override
  public final void onSuccess(String paramString)
  {
    if (this.activity.spotBean.isFavorite())
      this.activity.unlikeSpot(this.activity.accountManager.getAccessToken(), this.activity.spotBean.getId(), "scenic_spots");
    else
      this.activity.likeSpot(this.activity.accountManager.getAccessToken(), this.activity.spotBean.getId(), "scenic_spots");
  }
}
