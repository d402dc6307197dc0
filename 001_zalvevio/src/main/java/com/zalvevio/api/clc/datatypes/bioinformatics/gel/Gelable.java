package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
 * An object that can be shown as a gel: lanes of bands, with markers set by the user.
 */
public interface Gelable extends ClcObject {

	void addLane(GelLane lane);

	void removeLane(GelLane lane);

	void removeLane(int index);

	List<GelLane> getLanes();

	int nrOfLanes();

	/**
	 * Normalizes the bands against the given shortest band length.
	 */
	void normalize(int minBandLength);

	int getMinBandLength();

	/**
	 * Gives the stored value, which calculateMinBandPosition sets.
	 */
	float getMinBandPosition();

	/**
	 * Computes, stores and returns the position of the band that runs furthest.
	 */
	float calculateMinBandPosition();

	List<Integer> getUserMarkers();

	/**
	 * @return true if the markers changed
	 */
	boolean setUserMarkers(List<Integer> userMarkers);
}
