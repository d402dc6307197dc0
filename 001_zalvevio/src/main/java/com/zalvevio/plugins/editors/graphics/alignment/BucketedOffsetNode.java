/*
 * Maps between cell indices and cumulative horizontal distance for length cells, each unitWidth
 * wide until it is changed. While every width is uniform, offsets and lookups are plain
 * multiplication. The first setValue that differs splits the run into fixed-size buckets of
 * SegmentNodes, with a further SegmentNode holding each bucket's total, so a lookup first finds
 * the bucket and then the cell inside it.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.math.misc.ModulusTools;

public class BucketedOffsetNode extends OffsetIndexNode
{

	BucketedOffsetNode(int length2, double initialDistance, int numBuckets,
			int minBucketSize) {
		this.length = length2;
		this.unitWidth = initialDistance;

		// Example: length 1000 with 10 buckets and a minimum of 64 gives a bucket size of 100;
		// length 100 with the same settings gives 64.
		this.bucketSize = Math.max(minBucketSize, length2/numBuckets);
	}
	
	
	@Override
	public int getLength() {
		return length;
	}

	@Override
	public double getExtent() {
		if(bucketTotals == null)
			return length * unitWidth;
		return bucketTotals.getExtent();
	}

	@Override
	public int findIndex(double requiredDistance) {
		if(requiredDistance<0)
			return -1;
		if(getExtent()<=requiredDistance)
			return length;
		if(bucketTotals==null)
			return (int)(requiredDistance/unitWidth);
		int bix = bucketTotals.findIndex(requiredDistance);
		if(bix<0)
			return -1;
		if(buckets.length>bix)
			return buckets[bix]
				.findIndex(requiredDistance-bucketTotals.getOffset(bix))
				+bix*bucketSize;
		return length;
	}

	@Override
	public double getOffset(int ix) {
		if(bucketTotals == null)
			return ix * unitWidth;
		// Example: with a bucket size of 100, index 250 falls in bucket 2 at inner index 50, so
		// its offset is bucket 2's start plus 50 cells.
		int bix = ix / bucketSize;
		return bucketTotals.getOffset(bix)
			+buckets[bix].getOffset(ix-bix*bucketSize);
	}

	@Override
	public boolean setValue(int i, double val) {
		// Buckets are only created once a value differs from the uniform width
		if(bucketTotals == null) {
			if(val == unitWidth)
				return false;
			int n = ModulusTools.bucketCount(length, bucketSize);
			bucketTotals = SegmentFactory.create(n, unitWidth*bucketSize);
			buckets = new SegmentNode[n];
			for(int j=0; j<-1+buckets.length; j++)
				buckets[j] = SegmentFactory.create(bucketSize, unitWidth);
			if(0 < n) {
				// The last bucket holds the remainder and may be shorter
				int vlen = length-bucketSize*(n-1);
				buckets[-1+buckets.length]
					= SegmentFactory.create(vlen, unitWidth);
				if(vlen < bucketSize)
					bucketTotals.setValue(n-1, vlen*unitWidth);
			}
		}
		int bix = i / bucketSize;
		SegmentNode changed = buckets[bix];
		boolean updated = changed.setValue(i-bix*bucketSize, val);
		// Only a real change is passed up, which keeps each bucket total equal to that bucket's
		// extent.
		if(updated)
			bucketTotals.setValue(bix, changed.getExtent());
		return updated;
	}

	private final int bucketSize;
	private final int length;
	private SegmentNode bucketTotals;
	private SegmentNode buckets[];
	private final double unitWidth;

}
