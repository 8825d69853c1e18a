/*
 * Switches the title bar between title mode and search mode with the right text button. In search
 * mode, the same button, now labelled confirm, returns to title mode, hides the default layout and
 * always shows an empty-result notice. No query is sent anywhere in this class.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * A layout shown only while the search field is open.
	 */
	RelativeLayout defaultLayout;

	@Override
	public void onClick(View v) {
		if (R.id.iv_left == v.getId()) {
			finish();
		}
		if (R.id.tv_right == v.getId()) {
			// A visible search field means this tap is the confirm step; otherwise the tap opens
			// search mode.
			if (searchEdit.getVisibility() == View.VISIBLE) {
				setTitleVisibility(View.VISIBLE);
				setSearchVisibility(View.GONE);
				showLeftButton();
				setRightTextResource(R.string.search);
				defaultLayout.setVisibility(View.GONE);
				Crouton.makeText(this, R.string.search_result_empty,
						Style.INFO).show();
			} else {
				setTitleVisibility(View.GONE);
				setSearchVisibility(View.VISIBLE);
				showLeftButton();
				setRightTextResource(R.string.confirm);
				defaultLayout.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		showRightText();
		setRightTextClickListener(this);
		setLeftClickListener(this);
		showLeftButton();
		setRightTextResource(R.string.search);
		defaultLayout = (RelativeLayout) findViewById(R.id.rela_default);

	}
}
