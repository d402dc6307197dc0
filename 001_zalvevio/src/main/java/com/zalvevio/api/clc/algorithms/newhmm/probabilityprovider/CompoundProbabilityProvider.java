/*
 * Combines several probability providers of equal length into one by multiplying their
 * probabilities at the same position. The constructor rejects an empty array and any provider
 * whose length differs from the first. setDataObject then requires a compound data object with
 * exactly one part per provider and hands part i to provider i, so it must run before any
 * probability is calculated. The multiplier goes to every child, while expectation-maximization
 * calls reach only the children that implement the matching interface; the rest are skipped.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.CompoundSequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.ExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

public class CompoundProbabilityProvider extends AbstractProbabilityProvider
	implements PositionExpectationMaximizer
{
    /**
     * Providers are kept by reference and in order, because index i later receives part i of the
     * compound data object. Lengths are compared against the first provider, so lengths 2, 2, 3
     * fail at index 2.
     */
    public CompoundProbabilityProvider(ModelDescription model, ProbabilityProvider[] probabilityProviders)
    {
        super(model);
        this.probabilityProviders = probabilityProviders;
        
        // check length..
        if (probabilityProviders.length == 0) throw new IllegalArgumentException(s[1]);
        int length = probabilityProviders[0].getLength();
        for (int i = 1; i < probabilityProviders.length; i++)
        {
            if (length != probabilityProviders[i].getLength()) throw new IllegalArgumentException(s[0]);
        }
    }
	
	/**
	 * Part i of the compound data object is given to provider i, so the order of parts must match
	 * the order of providers passed to the constructor.
	 */
	public void setDataObject(SequentialDataObject dataObject)
	{
	    super.setDataObject(dataObject);
	    
	    boolean b = dataObject instanceof CompoundSequentialDataObject;
	    if (!b) throw new IllegalArgumentException(s[2]);
	    
	    CompoundSequentialDataObject compoundDataObject = (CompoundSequentialDataObject)dataObject;
	    int count = compoundDataObject.getDataObjectCount();
	    
	    // check count
	    if (count != probabilityProviders.length) throw new IllegalArgumentException(s[3]);
	    
	    // set the individual data objects..
	    for (int i = 0; i < probabilityProviders.length; i++) probabilityProviders[i].setDataObject(compoundDataObject.getDataObject(i));
	}
	
	/**
	 * The value is stored here and also pushed to every child; the product in calculateProbability
	 * does not apply it a second time.
	 */
	public void setMultiplier(double value)
	{
	    super.setMultiplier(value);
	    for (int i = 0; i < probabilityProviders.length; i++) probabilityProviders[i].setMultiplier(value);
	}

	/**
	 * The product starts at 1 and multiplies each child's value, so values 0.5 and 0.2 give 0.1,
	 * and a single zero factor makes the result zero.
	 */
	public double calculateProbability(int position)
	{
	    double result = 1;
	    for (int i = 0; i < probabilityProviders.length; i++) result *= probabilityProviders[i].calculateProbability(position);
	    return result;
	}

	public double calculateProbability(int[] position)
	{
	    double result = 1;
	    for (int i = 0; i < probabilityProviders.length; i++) result *= probabilityProviders[i].calculateProbability(position);
	    return result;
	}

	/**
	 * Reading only the first provider is enough because the constructor guaranteed a non-empty
	 * array of equal lengths.
	 */
	public int getLength()
	{
	    return probabilityProviders[0].getLength();
	}

	/**
	 * Providers that do not implement PositionExpectationMaximizer receive no counts.
	 */
	public void expMaxAdd(int position, double value)
	{
		for (int i = 0; i < probabilityProviders.length; i++)
		{
			if (probabilityProviders[i] instanceof PositionExpectationMaximizer)
				((PositionExpectationMaximizer)probabilityProviders[i]).expMaxAdd(position, value);
		}
	}
	
	/**
	 * Clearing and updating check the broader ExpectationMaximizer interface, unlike adding and
	 * labeling.
	 */
	public void expMaxClear()
	{
		for (int i = 0; i < probabilityProviders.length; i++)
		{
			if (probabilityProviders[i] instanceof ExpectationMaximizer)
				((ExpectationMaximizer)probabilityProviders[i]).expMaxClear();
		}
	}

	public void expMaxUpdate()
	{
		for (int i = 0; i < probabilityProviders.length; i++)
		{
			if (probabilityProviders[i] instanceof ExpectationMaximizer)
				((ExpectationMaximizer)probabilityProviders[i]).expMaxUpdate();
		}
	}

	public void addPosteriorLabeling(int position, double value)
	{
		for (int i = 0; i < probabilityProviders.length; i++)
		{
			if (probabilityProviders[i] instanceof PositionExpectationMaximizer)
				((PositionExpectationMaximizer)probabilityProviders[i]).addPosteriorLabeling(position, value);
		}
	}

	
	/**
	 * Set once in the constructor; every forwarding loop walks it in the same order.
	 */
	private ProbabilityProvider[] probabilityProviders;
	
    
    // --------
    // messages
    // --------
    private static final String[] s = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode("")
	      };
    private static final long serialVersionUID = 3452603582568251015L;

    // reverses the XOR encoding of the message strings
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key repeats every five characters, so character 7 uses the key of case 2.
            switch (i % 5)
            {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded messages share one instance.
        return new String(chars).intern();
    }
}
