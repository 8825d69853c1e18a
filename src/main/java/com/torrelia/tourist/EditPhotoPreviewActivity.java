/*
 * Previews one photo, whose path comes from the intent, scaled to the screen size, with back and
 * delete actions in the title bar. Delete returns RESULT_OK with the photo_position extra so the
 * caller can remove that photo. Back closes without setting a result.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torrelia.tourist.util.BitmapUtils;

/**
 * 相册图片预览
 */   
public class EditPhotoPreviewActivity extends BaseActivity implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			Intent data = new Intent(this, EditShareActivity.class);
			//获取原图中在数据中的位置
			int position = getIntent().getIntExtra("photo_position", -1);
			// A missing position (-1) closes without a result, so the caller sees no deletion.
			if (position != -1){
				data.putExtra("photo_position", position);
				setResult(RESULT_OK, data);
			}
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_photo_preview);
		
		showLeftButton();
		setLeftClickListener(this);
		
		showRightText();
		setRightTextClickListener(this);
		setRightTextResource(R.string.delete);
		setTitleResource(R.string.preview);
		
		String imgSelPath = getIntent().getStringExtra("photo_path");
		if (imgSelPath != null){
			ImageView photoView = (ImageView) findViewById(R.id.iv_photo);
			// Decoded sampled to the screen's pixel width and height. A null bitmap leaves the
			// view as the layout defines it.
			Bitmap bm = BitmapUtils.decodeSampledBitmap(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, imgSelPath);
			if (bm != null)
				photoView.setImageBitmap(bm);
		}
		
	}

}
