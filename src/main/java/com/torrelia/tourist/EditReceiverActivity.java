/*
 * Edits a receiver's name, phone, zip code and address, with province, city and area picked from
 * three linked spinners. onCreate starts AddressLoadThread for the region data. initViews needs
 * provinces filled, and save is ignored while provinces is null. Saving builds receiverInfo, sets
 * it as the RESULT_OK data, then runs a login check through SaveReceiverCallback. A request 100
 * returning OK repeats both steps.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.torrelia.tourist.bean.Collection;
import com.torrelia.tourist.bean.Group;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.RequestManager;

import de.keyboardsurfer.android.widget.crouton.Style;
import java.util.ArrayList;

public class EditReceiverActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText zipEdit;
	private EditText addressEdit;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner areaSpinner;
	LocalDataManager userStore;
	/**
	 * provinces holds Collection items whose items are Group cities. cities and areas hold the
	 * chosen province's cities and the chosen city's areas, and they are mutated in place rather
	 * than replaced.
	 */
	ArrayList provinces;
	ArrayList cities;
	ArrayList areas;
	LayoutInflater inflater;
	private DistrictListAdapter provinceAdapter;
	private CityListAdapter cityAdapter;
	private ProvinceListAdapter areaAdapter;
	/**
	 * Slots 1 to 4 hold name, phone, zip and full address. Slot 0 is not set here.
	 */
	String[] receiverInfo;
	RequestManager httpClient;
	private AuthManager accountStore;
	Handler handler = new ReceiverMessageHandler(this);
	
	/**
	 * The full address joins province, city, area and the typed detail with no separator: P, C, A
	 * and 12 Road give PCA12 Road. When no city or area is selected, only the province is
	 * prefixed. The result is set, but the activity is not finished here.
	 */
	private void saveReceiver(){
		receiverInfo = new String[5];
		receiverInfo[1] = nameEdit.getText().toString();
		receiverInfo[2] = phoneEdit.getText().toString();
		receiverInfo[3] = zipEdit.getText().toString();
		if (citySpinner.getSelectedItem() != null && areaSpinner.getSelectedItem() != null){
			String province = ((Collection)provinces.get(provinceSpinner.getSelectedItemPosition())).getName();
			// The city name is read from the province's own item list at the city spinner's
			// position, which matches cities after a province selection.
			String city = ((Group)((Collection)provinces.get(provinceSpinner.getSelectedItemPosition())).getItems().get(citySpinner.getSelectedItemPosition())).getName();
			String area = (String)areas.get(areaSpinner.getSelectedItemPosition());
			receiverInfo[4] = province+city+area+addressEdit.getText().toString();
		}else{
			receiverInfo[4] = ((Collection)provinces.get(provinceSpinner.getSelectedItemPosition())).getName()+addressEdit.getText().toString();
		}
		
		Intent data = new Intent();
		data.putExtra("receiver_info", receiverInfo);
		setResult(RESULT_OK, data);
	}
	
	private void loadRegions(){
		accountStore.checkLogin(new SaveReceiverCallback(this));
	}

	/**
	 * init the views
	 */
	public final void initViews() {
		// Requires provinces to hold at least one province with at least one city, since the first
		// province's cities and the first city's areas seed the spinners.
		showRightText();
		setRightTextResource(R.string.save);
		setRightTextClickListener(this);
		
		// find the views
		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phone_num);
		zipEdit = (EditText) findViewById(R.id.et_pos);
		addressEdit = (EditText) findViewById(R.id.et_det);
		
		provinceSpinner = (Spinner) findViewById(R.id.spin_province);
		citySpinner = (Spinner) findViewById(R.id.spin_city);
		areaSpinner = (Spinner) findViewById(R.id.spin_area);
		
		if (receiverInfo != null){
			nameEdit.setText(receiverInfo[1]);
			phoneEdit.setText(receiverInfo[2]);
			zipEdit.setText(receiverInfo[3]);
			// The stored address is shown only as a hint, so the address field starts empty and
			// must be retyped before save passes its check.
			addressEdit.setHint(receiverInfo[4]);
		}
		
		
		inflater = LayoutInflater.from(this);
		cities = new ArrayList();
		cities.addAll(((Collection)provinces.get(0)).getItems());
		areas = new ArrayList();
		areas.addAll(((Group)cities.get(0)).getItems());
		
		provinceAdapter = new DistrictListAdapter(this);
		cityAdapter = new CityListAdapter(this);
		areaAdapter = new ProvinceListAdapter(this);
		provinceSpinner.setAdapter(provinceAdapter);
		citySpinner.setAdapter(cityAdapter);
		areaSpinner.setAdapter(areaAdapter);
		
		// Listeners are attached last, after the lists and adapters exist, because onItemSelected
		// reads them.
		provinceSpinner.setOnItemSelectedListener(this);
		citySpinner.setOnItemSelectedListener(this);
		areaSpinner.setOnItemSelectedListener(this);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Result 100 with OK repeats the save and the login check.
		if (requestCode == 100 && resultCode == RESULT_OK){
			saveReceiver();
			
			loadRegions();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_left:
				finish();
				break;
			case R.id.tv_right:
				// Save does nothing until provinces is loaded. Fields are checked in order, and
				// only the first empty one is reported.
				if (provinces != null){
					if (nameEdit.getText().length() == 0){
			    		Crouton.cancelAllCroutons();
			    		Crouton.makeText(EditReceiverActivity.this, R.string.input_receiver_name, Style.ALERT).show();
			    	}else if (phoneEdit.getText().length() == 0){
			    		Crouton.cancelAllCroutons();
			    		Crouton.makeText(EditReceiverActivity.this, R.string.input_receiver_phone, Style.ALERT).show();
			    		
			    	}else if (zipEdit.getText().length() == 0){
			    		Crouton.cancelAllCroutons();
			    		Crouton.makeText(EditReceiverActivity.this, R.string.input_receiver_zipcode, Style.ALERT).show();
			    		
			    	}else if (addressEdit.getText().length() == 0){
			    		Crouton.cancelAllCroutons();
			    		Crouton.makeText(EditReceiverActivity.this, R.string.input_receiver_address, Style.ALERT).show();
			    		
			    	}else{
			    		saveReceiver();
			    		
				    	loadRegions();
			    	}
				}
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiver);
		// The extra key is read with its spelling as it stands, so the caller must use the same
		// key.
		receiverInfo = getIntent().getStringArrayExtra("recevier_info");
		setTitleResource(R.string.receiver_info);
		showLeftButton();
		setLeftClickListener(this);
		accountStore = AuthManager.getInstance(this);
	    httpClient = RequestManager.getInstance(this);
	    userStore = LocalDataManager.getInstance(EditReceiverActivity.this);
	    
	    // Region loading runs on a separate thread. handler was created with this activity.
	    new AddressLoadThread(this).start();
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		switch (parent.getId()){
		case R.id.spin_province:
			// A new province replaces the city list, selects its first city and rebuilds areas
			// from that city. A province with no cities leaves areas empty, so saveReceiver uses
			// the province-only address.
			cities.clear();
			cities.addAll(((Collection)provinces.get(position)).getItems());
			cityAdapter.notifyDataSetChanged();
			citySpinner.setSelection(0);
			areas.clear();
			if (cities.size()>0){
				areas.addAll(((Group)cities.get(0)).getItems());
				areaAdapter.notifyDataSetChanged();
				areaSpinner.setSelection(0);
			}else {
				areaAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.spin_city:
			// A new city rebuilds only the area list and selects its first area.
			areas.clear();
			areas.addAll(((Group)cities.get(position)).getItems());
			areaAdapter.notifyDataSetChanged();
			areaSpinner.setSelection(0);
			break;
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

}
