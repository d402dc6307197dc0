/*
 * Orders chromosomes by the number built from all digits in each name, then by plain string order
 * of the names, then by length.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import com.zalvevio.api.base.util.StringTools;

import java.util.Comparator;

public final class ChromosomeNameComparator implements Comparator<Chromosome> {

	@Override
	public int compare( Chromosome chromosomeA, Chromosome chromosomeB ) {
		int value = atoi( chromosomeA.getName() ) - atoi( chromosomeB.getName() );
		if( value == 0 ) {
			value = chromosomeA.getName().compareTo( chromosomeB.getName() );
		}
		if( value == 0 ) {
			value = chromosomeA.getLength() - chromosomeB.getLength();
		}
		return value;
	}

	/**
	 * Digits anywhere in the name are joined, so "chr1_2" gives 12. A name with no digits gives
	 * Integer.MAX_VALUE, and an empty or null name gives -1.
	 */
	private static int atoi( String s ) {
		if( StringTools.isEmptyOrNull( s ) ) {
			return -1;
		} else {
			int a = Integer.MAX_VALUE;
			for( int i = 0; i < s.length(); i++ ) {
				char ch = s.charAt( i );
				if( '0' <= ch && ch <= '9' ) {
					if( a == Integer.MAX_VALUE ) {
						a = 0;
					}
					a *= 10;
					a += ch - '0';
				}
			}
			return a;
		}
	}
}
