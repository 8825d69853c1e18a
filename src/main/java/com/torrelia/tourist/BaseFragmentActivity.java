/*
 * Builds the same custom green action bar as BaseActivity, inline in onCreate, and keeps its child
 * views in public fields for subclasses. Unlike BaseActivity, it leaves the font scale alone and
 * has no helper methods. Pause and resume are reported to StatsAgent, and destroy cancels all
 * Croutons.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import com.stats.agent.StatsAgent;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 所有FragmentActivity的父类
 */
public class BaseFragmentActivity extends FragmentActivity {
    public ImageView backButton, rightButton;
    public TextView titleView, leftText, rightText;
    public EditText searchEdit;
    private View actionBarView;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The orientation is fixed before the action bar is built.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        actionBar = getActionBar();
        actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar,
                null);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        // The mask turns on custom view display and turns off title and home display.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
                        | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        titleView = (TextView) actionBarView
                .findViewById(R.id.tv_actionbar_title);
        backButton = (ImageView) actionBarView.findViewById(R.id.iv_left);
        rightButton = (ImageView) actionBarView.findViewById(R.id.iv_right);
        leftText = (TextView) actionBarView.findViewById(R.id.tv_left);
        rightText = (TextView) actionBarView.findViewById(R.id.tv_right);
        // These fields stay null until this onCreate has run, so subclasses use them only after
        // calling super.onCreate.
        searchEdit = (EditText) actionBarView.findViewById(R.id.et_search);

        actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(R.color.green)));

    }

    @Override
    protected void onDestroy() {
        // Any Croutons left are cancelled whenever a screen is destroyed.
        super.onDestroy();
        Crouton.cancelAllCroutons();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Each pause report pairs with the StatsAgent resume call in onResume.
        StatsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatsAgent.onResume(this);
    }

}
