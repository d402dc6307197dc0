package com.zalvevio.api.clc.util.datastructures;

/**
 * An equivalence relation over the numbers 0..size-1 that classes can be joined in.
 */
public interface EquivalenceRelation {

	public boolean areEquivalent(int a, int b);

	/**
	 * The element that stands for the class of i.
	 */
	public int getCanonical(int i);

	public int getClassSize(int i);

	/**
	 * The number of classes. Every join of two different classes lowers it by one.
	 */
	public int getClassCount();

	/**
	 * Joins the classes of m and n and returns the canonical element of the joined class.
	 */
	public int join(int m, int n);
}
