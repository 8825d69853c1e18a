package com.torrelia.tourist.bean;

import com.torrelia.tourist.map.MapMarker;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A guide route (JsonParser.parseTravelGuides, LocalDataManager).
 */
public class Landmark implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/** the route line */
	private MapMarker marker;
	/** spots */
	private ArrayList<Hotel> images;
	/** markers of the spots */
	private ArrayList<MapMarker> comments;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MapMarker getMarker() {
		return marker;
	}

	public void setMarker(MapMarker marker) {
		this.marker = marker;
	}

	public ArrayList<Hotel> getImages() {
		return images;
	}

	public void setImages(ArrayList<Hotel> images) {
		this.images = images;
	}

	public ArrayList<MapMarker> getComments() {
		return comments;
	}

	public void setComments(ArrayList<MapMarker> comments) {
		this.comments = comments;
	}
}
