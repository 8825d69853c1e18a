/*
 * Selects the female choice on the change-info screen. A click hides the male image, shows the
 * female one, writes "女" into userInfo through setPrice, and saves the whole userInfo through the
 * activity.
 */
package com.torrelia.tourist;

import android.view.View;
import android.widget.ImageView;

final class GenderFemaleClickListener implements View.OnClickListener {
  final ChangeUserInfoActivity activity;
  private final ImageView maleView;
  private final ImageView femaleView;
  
  GenderFemaleClickListener(ChangeUserInfoActivity activity, ImageView maleView,
      ImageView femaleView) {
    this.activity = activity;
    this.maleView = maleView;
    this.femaleView = femaleView;
  }
  
  @Override
  public final void onClick(View v) {
    maleView.setVisibility(View.GONE);
    femaleView.setVisibility(View.VISIBLE);
    activity.userInfo.setPrice("女");
    ChangeUserInfoActivity.saveUserInfo(activity, activity.userInfo);
  }
}
