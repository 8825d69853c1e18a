/*
 * One guide route: an id, a name, a MapMarker for the route line, its stops as Hotel objects and a
 * second list of MapMarker objects for those stops. The two lists are set separately, so nothing
 * here keeps them the same length or order. Code that pairs stop i with marker i relies on whoever
 * filled both lists.
 */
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
	private ArrayList<Hotel> spots;
	/** markers of the spots */
	private ArrayList<MapMarker> spotMarkers;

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

	public ArrayList<Hotel> getSpots() {
		return spots;
	}

	public void setSpots(ArrayList<Hotel> spots) {
		this.spots = spots;
	}

	public ArrayList<MapMarker> getSpotMarkers() {
		return spotMarkers;
	}

	public void setSpotMarkers(ArrayList<MapMarker> spotMarkers) {
		this.spotMarkers = spotMarkers;
	}
}
