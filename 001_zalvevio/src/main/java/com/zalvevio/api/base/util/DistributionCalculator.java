package com.zalvevio.api.base.util;

import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SpecialSymbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SynonymousSymbol;

import java.util.Arrays;

/**
 A helper class for calculating the distribution of counts of different symbols of an alphabet.
 This class provides a few useful methods for calculating distributions.
 */

public class DistributionCalculator
{
	///
	/// fields
	/// 
	
	private Alphabet   alphabet;
	private double[] sumCounts;

	///
	/// constructor
	/// 
	
	/**
	 Constructor. Creates a DistributionCalculator for an Alphabet.
	 @param alphabet the alphabet we are calculating distributions over.
	 */
	public DistributionCalculator(final Alphabet alphabet)
	{
		this.alphabet = alphabet;
		sumCounts = new double[alphabet.sizeFull()];		// allocate full count in case we add ambiguous symbols
	}

	/// 
	/// get and clear
	/// 
	
	/**
	 access the raw array of counts. Some of the other families of methods of 
	 this class might be more handy, but it is nevertheless possible to access
	 the underlying array of counts directly in this way.
	 @return a reference to the underlying array of counts. The returned
	 array has length alphabet.sizeFull().
	 */
	public double[] getCounts()
	{
		return sumCounts;
	}

	/**
	 resets the count of a symbol to zero.
	 @param index the index of the symbol to clear. Must be a valid index in
	 the full alphabet, i.e., in the array with length
	 Alphabet.sizeFull()
	 */
	public void clearCounts(int index)
	{
		sumCounts[index] = 0.0;
	}

	/**
	 resets the count of all symbols to zero.
	 */
	public void clearCounts()
	{
		for(int n = 0; n < sumCounts.length; n++)
			clearCounts(n);
	}

	/**
	 resets the count of ambiguous symbols to zero.
	 */
	public void clearAmbiguousCounts()
	{
		for(int n = alphabet.size(); n < sumCounts.length; n++)
			clearCounts(n);
	}

	/**
	 calculates the total number ambiguous symbols read, i.e., the sum of value
	 in the distribution of ambiguous symbols.
	 @return the sum of all counts that correspond to ambiguous symbols.
	 */
	public int getNumAmbiguous()
	{
		int num = 0;
		for(int n = alphabet.size(); n < sumCounts.length; n++)
			num += sumCounts[n];

		return num;
	}

	 

	///
	/// add methods
	/// 
	 
	 
	/**
	 increases the count for a particular symbol by the given amount. By expressing
	 the count as an integer the call is disambiguated from the version taking a
	 double as second parameter.
	 @param index the index of the symbol to incrase the count of.
	 @param count the strength of the added counts, represented by an integer.
	 */
	public void addCounts(int index, int count)
	{
		addCounts(index, (double) count);
	}

	/**
	 increases the count for a particular symbol by the given amount.
	 Negative indices are ignored.
	 @param index the index of the symbol to incrase the count of.
	 @param count the strength of the added counts.
	 */
	public void addCounts(int index, double count)
	{
		if(index >= 0) // sub chars -1
			sumCounts[index] += count;
	}

	/**
	 increases the count for all symbols.
	 @param cnt the strengths of the counts. Each entry in the array is used to
	 increase the corresponding in the same order it has in the array.
	 */
	public void addCounts(double[] cnt)
	{
		for(int n = 0; n < sumCounts.length; n++)
			addCounts(n, cnt[n]);
	}

	/**
	 increases the count for all symbols.
	 @param cnt the strengths of the counts. Each entry in the array is used to
	 increase the corresponding in the same order it has in the array.
	 */
	public void addCounts(int[] cnt)
	{
		for(int n = 0; n < sumCounts.length; n++)
			addCounts(n, cnt[n]);
	}

	/**
	 each non-ambiguous symbol is given the same number of counts.
	 @param m the strength of the counts.
	 */
	public void addUniformResidueCount(double m)
	{
		// add m counts of all chars
		for(int k = 0; k < alphabet.size(); k++)
			addCounts(k, m);
	}

	 

	/// 
	/// get information about count
	/// 
	 
	/** calculates the sum of all counts, including fractional counts
	 of ambiguous symbols
		*/
	public double getTotalCounts()
	{
		double tot = 0.0;
		for(int n = 0; n < sumCounts.length; n++)
			tot += sumCounts[n];

		return tot;
	}

	 

	/// 
	/// add symbols
	/// 
	 
	/**
	 * add all symbols in a sequence as counts. Each time the symbol corresponding to a particular
	 * index occurs 1 is added to the count at the corresponding entry in the count array
	 * @param seq the sequence whose symbols are counted
	 */
	public void addSymbols(Sequence seq)
	{
		MovableByteIterator	it = seq.getSymbolIterator();
		while(it.hasNext()) 
			addCounts(it.next(), 1.0);
	}

	 

	/// 
	/// calculations
	/// 
	 
	/** 
	 Calculate the most likely distribution using a flat prior.
	 @return a distribution that is the most likely distribution under a flat prior.
		*/
	public double[] getDistributionFlatPrior()
	{
		// build flat prior
		double[]	flat = new double[alphabet.size()];	
		Arrays.fill(flat, 1.0 / alphabet.size());
		return getDistributionGivenPrior(flat);
	}

	/** 
	 Calculate the most likely distribution using a prior.
	 @param fPrior a non-negative array of length alphabet.size()
	 @return a distribution that is the most likely distribution under fPrior
		*/
	public double[] getDistributionGivenPrior(final double[] fPrior)
	{
		double[] fLikely = new double[alphabet.size()];

		boolean beenHere = false;	// set once any non-zero count has been seen
		for(byte k = 0; k < sumCounts.length; k++)
		{
			if(sumCounts[k] != 0.0)
			{
				beenHere = true;

				// calculate uncertainty distribution
				double	fUnc[] = AlphabetTools.getDistribution(alphabet, k);

				// calculate likely probability given observation and prior
				double	tot = 0.0;
				double	fProb[] = new double[fLikely.length];
				for(int c = 0; c < fLikely.length; c++)
				{
					fProb[c] += fUnc[c] * fPrior[c];
					tot      += fProb[c];
				}

				// renormalize and increase fLikely
				for(int c = 0; c < fLikely.length; c++)
				{
					fLikely[c] += sumCounts[k] * fProb[c] / tot;
				}
			}
		}

		if(! beenHere)
			// return fPrior
			return fPrior;	
		
		// return normalized
		double	sum = 0.0;
		for(int c = 0; c < fLikely.length; c++)
			sum += fLikely[c];
		
		for(int c = 0; c < fLikely.length; c++)
			fLikely[c] = fLikely[c] / sum;
		
		return fLikely;
	}

	/** 
	 * Calculate the maximum likelihood distribution for the current counts.
	 * return the maximum likelihood distribution for the current counts.
	 * Returned distribution has length alphabet.size()
	 */
	public double[] getDistributionMaximumLikelihood()
	{
		// use EM
			// initialize with flat prior
			double[] fLikely = getDistributionFlatPrior();

		// continue updating maximum likelihood prior until convergence
		int tryCounter = 0;
		while(true)
		{
			double[] fPrev = fLikely;
			fLikely = getDistributionGivenPrior(fLikely);

			// find the maximum difference
			double	maxRDiff = 0.0;
			for(int n = 0; n < alphabet.size(); n++)
			{
				double	diff = Math.abs(fLikely[n] - fPrev[n]);
				if(diff > maxRDiff)
					maxRDiff = diff;
			}

			if(maxRDiff < 1e-10 || ++tryCounter == 100000)
				// if converged then return current distribution
				break;
		} 

		return fLikely;
	}

	public double[] getExpectedCountsFlatPrior()
	{
		double total = getTotalCounts();
		double[] fProb = getDistributionFlatPrior();	 
		double[] fRet  = (double[])fProb.clone();

		for(int p = 0; p < fRet.length; p++)
			fRet[p] *= total;

		return fRet;
	}

	public double[] getExpectedCountsGivenPrior(double[] fPrior)
	{
		double	total = getTotalCounts();
		double[]	fProb = getDistributionGivenPrior(fPrior);
		double[]	fRet  = (double[])fProb.clone();
		for(int p = 0; p < fRet.length; p++)
			fRet[p] *= total;
		return fRet;
	}

	public double[] getExpectedCountsMaximumLikelihood()
	{
		double total = getTotalCounts();
		double[] fProb = getDistributionMaximumLikelihood();
		double[] fRet  = (double[]) fProb.clone();
		for(int p = 0; p < fRet.length; p++)
			fRet[p] *= total;
		
		return fRet;
	}

	 

	/// 
	/// synonimize
	/// 
	 
	/**
	 chages symbols to their synonyms. The count for an original symbol is
	 transfered to the new symbol and the original count is set to 0.0. 
	 This is for instance useful to transfer the counts for gaps to counts
	 for GAP. In this way statistics for gaps of all types can be estimated
	 simultaneously.
	 */
	public void synonimize()
	{
		for(byte n = 0; n < sumCounts.length; n++)
		{
			// synonimize
			Symbol sym = alphabet.getSymbol(n);
			while(sym instanceof SynonymousSymbol)
				sym = ((SynonymousSymbol) sym).getSynonym();

			// add to the synonymous symbol
			int newn = alphabet.getSymbolIndex(sym.getCharName());
			if(newn != n)
			{
				sumCounts[newn] += sumCounts[n];
				sumCounts[n] = 0.0;
			}
		}
	}

	/**
	 chages symbols to their synonyms, stopping at special symbols. The count
	 for an original symbol is transfered to the new symbol and the original
	 count is set to 0.0. 
	 */
	public void synonimizeNoSpecial()
	{
		for(byte n = 0; n < sumCounts.length; n++)
		{
			// synonimize
			Symbol sym = alphabet.getSymbol(n);
			while(sym instanceof SynonymousSymbol && !(sym instanceof SpecialSymbol))   // special symbols are not synonimized
				sym = ((SynonymousSymbol) sym).getSynonym();

			// add to the synonymous symbol
			int newn = alphabet.getSymbolIndex(sym.getCharName());
			if(newn != n)
			{
				sumCounts[newn] += sumCounts[n];
				sumCounts[n] = 0.0;
			}
		}
	}
}
