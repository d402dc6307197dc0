/*
 * Hands out one shared factory for DNA multi-aligners. getInstance loads a class by a name
 * unmasked when the class loads and instantiates it by reflection. If that class is not found, it
 * falls back to MultiAlignerFactoryImpl.
 */
package com.zalvevio.api.clc.algorithms.alignment.multi;

import com.zalvevio.base.algo.alignment.multi.MultiAlignerFactoryImpl;

public abstract class MultiAlignerFactoryFacade
{
	private static final String implementationClassName = unmask("");

	private static MultiAlignerFactoryFacade instance;

	public static MultiAlignerFactoryFacade getInstance()
	{
		if (instance == null)
		{
			try
			{
				// Class.newInstance needs a public no-argument constructor on the loaded class.
				instance = (MultiAlignerFactoryFacade) Class.forName(implementationClassName).newInstance();
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
				instance = new MultiAlignerFactoryImpl();
			}
		}
		return instance;
	}

	/**
	 * Create a multisequence aligner.
	 */
	public abstract MultiAlignerInterface createDNAMultiAligner(int matchScore, int mismatchScore, int gapCost, boolean gapMightBePositive);

	/** Reverses the XOR masking of a stored string literal. */
	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			// The mask cycles by position, so characters 0 and 5 both use 98 and character 1 uses
			// 54; XORing with the same mask again restores the input.
			switch (i % 5)
			{
				case 0: mask = 98; break;
				case 1: mask = 54; break;
				case 2: mask = 73; break;
				case 3: mask = 105; break;
				default: mask = 27; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
