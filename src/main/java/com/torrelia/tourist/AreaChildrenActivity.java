/*
 * Lists the child areas passed in the "areas" intent extra, below a description header. Tapping a
 * row opens WebActivity with that area's name, description and id. The action bar's left button
 * closes the screen.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrelia.tourist.bean.AreaChildren;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;

/**
 * 周边旅游子界面
 */
public class AreaChildrenActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    RequestManager httpManager;
    LayoutInflater inflater;
    /**
     * Raw list of AreaChildren from the intent; when the extra is missing it is null and the list
     * gets no adapter, header or click listener.
     */
    ArrayList areas;

    @Override
    public void onClick(View v) {
        // Registered only as the left button's listener, so any click here closes the screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        setTitleResource(R.string.area_desc);
        showLeftButton();
        setLeftClickListener(this);
        listView = (ListView) findViewById(R.id.lv_area);
        areas = getIntent().getParcelableArrayListExtra("areas");
        if (areas != null) {
            inflater = LayoutInflater.from(this);
            httpManager = RequestManager.getInstance(this);
            View header = inflater
                    .inflate(R.layout.lv_area_desc_header, null);
            listView.addHeaderView(header);
            listView.setAdapter(new AreaChildrenAdapter(this));
            listView.setOnItemClickListener(this);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The header takes position 0, so rows shift by one: the row at position 3 maps to areas
        // index 2.
        position -= 1;
        // the header view has no matching area
        if (position < 0) {
            return;
        }
        // The extras use the key names "type" 0, "area_id" and "area_name", the same keys
        // AMapActivity reads for its spot mode.
        Intent webIntent = new Intent(this, WebActivity.class);
        webIntent.putExtra("title", ((AreaChildren) areas.get(position)).getName());
        webIntent.putExtra("web_body", ((AreaChildren) areas.get(position)).getDescription());
        webIntent.putExtra("title", ((AreaChildren) areas.get(position)).getName());
        webIntent.putExtra("area_id", ((AreaChildren) areas.get(position)).getId());
        webIntent.putExtra("type", 0);
        webIntent.putExtra("area_name", ((AreaChildren) areas.get(position)).getName());
        startActivity(webIntent);
    }
}
