/*
 * Shows a spot's full introduction text on its own screen, titled with the spot name and with a
 * back button handled by SpotDescIntroCloseListener.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class SpotDescIntroAcitivity extends BaseActivity{
	private String intro,spotName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Intent i = getIntent();
		intro = i.getStringExtra("intro");
		spotName = i.getStringExtra("spot_name");
		// Both extras are required; without them no layout is set and only an alert is shown.
		if(intro != null && spotName != null){
			setContentView(R.layout.home_spot_desc_intro);
			TextView tvIntro = (TextView) findViewById(R.id.tv_intro);
			tvIntro.setText(intro);
			setTitle(spotName);
			showLeftButton();
			setLeftClickListener(new SpotDescIntroCloseListener(SpotDescIntroAcitivity.this));
		}else{
			 Crouton.makeText(SpotDescIntroAcitivity.this, R.string.error_other, Style.ALERT)
			 .show();
		}

	}
	
	
}
