/*
 * Marker type that adds no members of its own to AlignmentTable.
 */
package com.zalvevio.base.algo.alignment;

public interface AlignmentInput
	extends AlignmentTable
{
}
