/*
 * Selects the male choice on the change-info screen. A click hides the female image, shows the
 * male one, writes "男" through setPrice, and saves userInfo.
 */
package com.torrelia.tourist;

import android.view.View;
import android.widget.ImageView;

final class GenderMaleClickListener implements View.OnClickListener {
  final ChangeUserInfoActivity activity;
  private final ImageView femaleView;
  private final ImageView maleView;
  
  /**
   * The constructor takes the female view before the male one, the reverse of
   * GenderFemaleClickListener.
   */
  GenderMaleClickListener(ChangeUserInfoActivity activity, ImageView femaleView,
      ImageView maleView) {
    this.activity = activity;
    this.femaleView = femaleView;
    this.maleView = maleView;
  }
  
  @Override
  public final void onClick(View v) {
    femaleView.setVisibility(View.GONE);
    maleView.setVisibility(View.VISIBLE);
    activity.userInfo.setPrice("男");
    ChangeUserInfoActivity.saveUserInfo(activity, activity.userInfo);
  }
}
