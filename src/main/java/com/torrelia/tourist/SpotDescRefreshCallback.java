/*
 * Receives the login check result for SpotDescActivity. Success loads the spot with the account's
 * access token and failure loads it with a null token, so the spot is requested either way.
 */
package com.torrelia.tourist;

import com.torrelia.tourist.callback.ResultCallback;

/**
 * Loads the spot with the token when logged in, else without it.
 */
final class SpotDescRefreshCallback
  implements ResultCallback
{
  final SpotDescActivity activity;

  SpotDescRefreshCallback(SpotDescActivity spotDescActivity)
  {
    this.activity = spotDescActivity;
  }

  @Override
  public final void onFailure(String message)
  {
    this.activity.loadSpot(null);
  }

  @Override
  public final void onSuccess(String result)
  {
    this.activity.loadSpot(this.activity.accountManager.getAccessToken());
  }
}
