/*
 * Shows a list of contact phone entries with a back button in the title bar. The same string array
 * from resources feeds both the list adapter and the item click listener, so a row's position in
 * one matches its entry in the other.
 */
package com.torrelia.tourist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

public class CallActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        showLeftButton();
        setTitleResource(R.string.contact_area);
        setLeftClickListener(new BackClickListener(this));
        String[] phoneTexts = getResources().getStringArray(R.array.call_text_arr);
        ListView listView = (ListView) findViewById(R.id.lv_call);
        listView.setOnItemClickListener(new CallItemClickListener(this, phoneTexts));
        LayoutInflater inflater = LayoutInflater.from(this);
        listView.setAdapter(new CallListAdapter(this, inflater, phoneTexts));
    }
}
