/*
 * Models one band on a gel: a migration distance and mass, plus fragment details such as length,
 * region, cutter names, name and strand counts. Java serialization replaces the band with a
 * GelBandValue that carries only distance, mass and name, and restoreState copies those three
 * back. The adjust method scales or pins the distance depending on the static Gel.branchMode. The
 * name-taking constructor increments that counter whenever AbstractDrawingNode.flowCounter is
 * non-zero, so building such a band changes how adjust behaves for every band.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gel.GelBandValue;

import java.io.ObjectStreamException;

public class GelBand implements Replaceable 
{
	private static final long serialVersionUID = 4644724460257176651L;

	private double migrationDistance;
	/**
	 * Holds NO_FRAGMENT_LENGTH (-1) until setLengthOfFragment is called.
	 */
	private int lengthOfFragment = NO_FRAGMENT_LENGTH;
	private String regionOfFragment = "";
	private String leftCutter = "";
	private String rightCutter = "";
	private double mass;
	private String seqName = "";
	/**
	 * The strand counts are not written by writeReplace, so a band read back from a stream keeps
	 * whatever values its instance already had.
	 */
	private int doubleStranded;
	private int singleStranded;
	private static final int NO_FRAGMENT_LENGTH = -1;
	
	/**
	 * Filled once by the static initializer below and read only by toString.
	 */
	private static final String[] labels;
	
	public GelBand()
	{
	}
	
	public String getRegionOfFragment() {
		return regionOfFragment;
	}
	
	public void setRegionOfFragment(String regionOfFragment) {
		this.regionOfFragment = regionOfFragment;
	}
	
	public void setLengthOfFragment(int lengthOfFragment) {
		this.lengthOfFragment = lengthOfFragment;
	}

	public int getLengthOfFragment() {
		return lengthOfFragment;
	}
	
	public String getName() {
		return seqName;
	}

	public void setName(String bandName) {
		this.seqName = bandName;
	}

	public String toString()
	{
		// Puts labels[1] before the distance and labels[0] before the mass.
		return labels[1] + migrationDistance + labels[0] + mass;
	}
	
	/**
	 * Fragment fields keep their defaults and both strand counts stay 0.
	 */
	public GelBand(double migrationDistance, double mass)
	{
		this.migrationDistance = migrationDistance;
		this.mass = mass;

	}
	
	/**
	 * With Gel.branchMode at 0, a positive factor scales the distance, which is then clamped to
	 * [0, 1]: 0.6 with factor 2 gives 1.2, clamped to 1, and with factor 0.5 gives 0.3. A factor
	 * of zero or less only clamps. With any other branchMode, a positive factor sets the distance
	 * to 1 and a non-positive one leaves it unchanged.
	 */
	public void adjust(double f)
	{
		if (Gel.branchMode == 0)
		{
			if (f > 0) 
			{
				migrationDistance *= f;
			}
			if (migrationDistance < 0)
				migrationDistance = 0;
			if (migrationDistance > 1)
				migrationDistance = 1;
		}
		else if (f > 0)
		{
			migrationDistance = 1;
		}
	}
	
	public GelBand(double migrationDistance, int doubleStranded, String nameOfFragment)
	{
		this.migrationDistance = migrationDistance;
		mass = 1.0;
		// trim on a null name throws NullPointerException.
		seqName = nameOfFragment.trim();
		this.doubleStranded = doubleStranded;
		singleStranded = 0;
		// Changes static state shared by all bands, which switches adjust away from scaling.
		if (AbstractDrawingNode.flowCounter != 0)
			Gel.branchMode++;
	}

	/**
	 * Mass stays 0.0 and the name stays empty.
	 */
	public GelBand(double migrationDistance, int doubleStranded, int singleStranded)
	{
		this.migrationDistance = migrationDistance;
		this.doubleStranded = doubleStranded;
		this.singleStranded = singleStranded;
	}
	
	public double getMigrationDistance()
	{
		return migrationDistance;
	}
	
	public double getMass()
	{
		return mass;
	}

	public void restoreState(Object state) {
		// Any state that is not a GelBandValue fails here with ClassCastException.
		GelBandValue gelBandValue = (GelBandValue) state; 
		// The value's molecularWeight field carries the migration distance, mirroring
		// writeReplace.
		migrationDistance = gelBandValue.molecularWeight;
		mass = gelBandValue.mass;
		seqName = gelBandValue.seqName;
	}

	public Object writeReplace() throws ObjectStreamException {
		GelBandValue gelBandValue = new GelBandValue();
		
		// Only mass, distance and name go into the stream.
		gelBandValue.mass = mass;
		gelBandValue.molecularWeight = migrationDistance;
		gelBandValue.seqName = seqName;
		return gelBandValue;
	}

	public int getDoubleStranded() {
		return doubleStranded;
	}

	public void setDoubleStranded(int doubleStranded) {
		this.doubleStranded = doubleStranded;
	}

	public int getSingleStranded() {
		return singleStranded;
	}

	public void setSingleStranded(int singleStranded) {
		this.singleStranded = singleStranded;
	}
	public void setRightCutter(String rightCutterName){
		this.rightCutter = rightCutterName;
	}
	public void setLeftCutter(String leftCutterName){
		this.leftCutter = leftCutterName;
	}
	public String getLeftCutter(){
		return leftCutter;
	}
	public String getRightCutter(){
		return rightCutter;
	}

	// Decodes a string stored XOR-masked with a five-value key.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0: mask = 95; break;
				case 1: mask = 85; break;
				case 2: mask = 109; break;
				case 3: mask = 60; break;
				default: mask = 3; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Applying the same XOR again restores the input, and intern makes equal results share one
		// instance.
		return new String(chars).intern();
	}

	static 
	{
		// Runs at class load, before any toString call can read labels.
		labels = new String[] { decode(""), decode("") };
	}

}
