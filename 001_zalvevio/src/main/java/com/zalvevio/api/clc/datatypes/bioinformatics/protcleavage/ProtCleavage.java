/*
 * Holds one protease match found in a sequence: its start position, its length and the protease.
 * The table model uses these values to work out where each fragment ends.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

public class ProtCleavage {
	public ProtCleavage( int position, int matchLength, Protease protease ) {
		this.position = position;
		this.matchLength = matchLength;
		this.protease = protease;
	}

	public int position;
	public int matchLength;
	public Protease protease;
	public static int sharedCounter;
}
