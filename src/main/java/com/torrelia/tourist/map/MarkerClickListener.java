package com.torrelia.tourist.map;

/**
 * 地图标注单击监听器.
 * 
 */
public interface MarkerClickListener {
	/**
	 * 标注单击回调.
	 * 
	 * @param marker
	 *            被单击的标注
	 * @param x
	 *            触点x坐标
	 * @param y
	 *            触点y坐标
	 */
	void onMarkerClick(MapMarker marker, float x, float y);
}
