/*
 * Base screen class: onCreate fixes the font scale at 1 and the orientation at portrait, then
 * inflates a custom action bar layout and keeps its child views in public fields. Subclasses and
 * the helper methods here use those fields, so the helpers need onCreate to have run first. Pause
 * and resume are reported to StatsAgent, and any Croutons are cancelled on destroy. The reload
 * helpers work on a view_reload view in the screen's own layout.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import com.stats.agent.StatsAgent;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 所有Activity的父类
 * (a support FragmentActivity, so that screens such as EditShareActivity can host a support
 * Fragment from their layout)
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Set by initActionBar or enableActionBarOverlay; hideActionBar and showActionBar need it
     * non-null.
     */
    private ActionBar actionBar;
    private View actionBarView;
    public TextView titleView, leftText, rightText;
    public ImageView backButton, rightButton;
    public EditText searchEdit;
    /**
     * Found lazily on the first showReload call.
     */
    private View reloadView;


    /**
     * Needs a window that has an action bar, since getActionBar returns null otherwise.
     */
    public void initActionBar() {
        actionBar = getActionBar();
        actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar,
                null);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        // With the mask, this turns custom view display on and title and home display off.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
                        | ActionBar.DISPLAY_SHOW_HOME);
        // MATCH_PARENT in both directions makes the custom layout fill the whole bar.
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        titleView = (TextView) actionBarView
                .findViewById(R.id.tv_actionbar_title);
        backButton = (ImageView) actionBarView.findViewById(R.id.iv_left);
        rightButton = (ImageView) actionBarView.findViewById(R.id.iv_right);
        leftText = (TextView) actionBarView.findViewById(R.id.tv_left);
        rightText = (TextView) actionBarView.findViewById(R.id.tv_right);
        searchEdit = (EditText) actionBarView.findViewById(R.id.et_search);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(R.color.green)));
    }

    /**
     * 设置actionbar标题是否可见
     *
     * @param visibility
     */
    public final void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }


    /**
     * 显示 重新加载视图
     *
     * @param reloadListener
     */
    public final void showReload(View.OnClickListener reloadListener) {
        // The listener is attached only on the first call; later calls keep it and only make the
        // view visible, and the layout must contain view_reload.
        if (reloadView == null) {
            reloadView = findViewById(R.id.view_reload);
            reloadView.setOnClickListener(reloadListener);
        }
        reloadView.setVisibility(View.VISIBLE);
    }


    public final void setupPullToRefresh(PullToRefreshLayout pullToRefreshLayout, ListView listView,
            OnRefreshListener listener){
        // Nothing is set up when either argument is null; the list itself is only checked, and
        // every child of the layout becomes pullable.
        if (listView != null && listener != null){
            ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(listener)
                    .setup(pullToRefreshLayout);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public final void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 隐藏重新加载视图
     */
    public final void hideReload() {
        // Does nothing before the first showReload has found the view.
        if (reloadView != null) {
            reloadView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题
     *
     * @param titleResId
     */
    public final void setTitleResource(int titleResId) {
        titleView.setText(titleResId);
    }

    /**
     * 设置左键点击监听
     *
     * @param leftClick
     */
    public final void setLeftClickListener(View.OnClickListener leftClick) {
        backButton.setOnClickListener(leftClick);
    }

    public final View getActionBarView() {
        return actionBarView;
    }

    /**
     * 设置右键文字
     *
     * @param rightResourceId
     */
    public final void setRightTextResource(int rightResourceId) {
        rightText.setText(rightResourceId);
    }

    /**
     * 设置右键点击监听
     *
     * @param rightClick
     */
    public final void setRightButtonClickListener(View.OnClickListener rightClick) {
        rightButton.setOnClickListener(rightClick);
    }

    /**
     * 获取右键图片视图
     *
     * @return ImageView
     */
    public final ImageView getRightButton() {
        return rightButton;
    }

    /**
     * 设置右键图片
     *
     * @param drawableId
     */
    public final void setRightButtonImage(int drawableId) {
        rightButton.setImageResource(drawableId);
    }

    public final void setRightTextClickListener(View.OnClickListener rightTextClick) {
        rightText.setOnClickListener(rightTextClick);
    }

    public final void showLeftButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    public final void setSearchVisibility(int visibility) {
        searchEdit.setVisibility(visibility);
    }

    public final void showRightButton() {
        rightButton.setVisibility(View.VISIBLE);
    }

    public final void showRightText() {
        rightText.setVisibility(View.VISIBLE);
    }

    /**
     * Finds and fills a screen's views; screens that have any override this.
     */
    public void initViews() {
    }

    public final void enableActionBarOverlay() {
        // Android requires window features to be requested before the content view is set; the
        // action bar is then fetched again.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        actionBar = getActionBar();
    }

    public final void hideActionBar() {
        actionBar.hide();
    }

    public final void showActionBar() {
        actionBar.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // Forcing fontScale to 1 keeps the system text size setting from scaling this app's text;
        // updateConfiguration applies it to these resources.
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration,
                resources.getDisplayMetrics());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs last, so the action bar fields are ready once a subclass's super.onCreate returns.
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any Croutons left are cancelled whenever a screen is destroyed.
        Crouton.cancelAllCroutons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each StatsAgent pause here pairs with the resume call in onResume.
        StatsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }
}
