/*
 * Scores nucleotide pairs by coding both residues as small integers and looking them up in a
 * caller-supplied matrix. It also renders a pairwise alignment as two text rows. setFirst and
 * setSecond must run before any length or score is requested.
 */
package com.zalvevio.base.algo.alignment;

public class NucleotideAlignmentScorer implements AlignmentScorer
{
	protected String firstSequence = null;
	protected String secondSequence = null;
	protected int[][] scoreMatrix;

	protected byte[] firstIndices = null;
	protected byte[] secondIndices = null;

	public NucleotideAlignmentScorer(int[][] matrix)
	{
	    scoreMatrix = matrix;
	}

	@Override
	public void setFirst(Object seq)
	{
	    firstSequence = (String)seq;
	    firstIndices = encodeSequence(firstSequence);
	}

	@Override
	public void setSecond(Object seq)
	{
	    secondSequence = (String)seq;
		secondIndices = encodeSequence(secondSequence);
	}

	/**
	 * The coding ignores case: A=0, C=1, G=2, T and U=3, anything else 4, so "acgn" becomes
	 * {0,1,2,4}. The matrix therefore needs at least 5 rows and columns when such symbols occur.
	 */
	private byte[] encodeSequence(String s)
	{
		s = s.toUpperCase();
		int len = s.length();
	    byte[] a = new byte[len];
	    for(int p = 0; p < len; p++)
	    {
			if(s.charAt(p) == 'A')
				a[p] = 0;
			else if(s.charAt(p) == 'C')
				a[p] = 1;
			else if(s.charAt(p) == 'G')
				a[p] = 2;
			else if(s.charAt(p) == 'T' || s.charAt(p) == 'U')
				a[p] = 3;
			else
				a[p] = 4;
		}

		return a;
	}

	@Override
	public int getFirstLength(){ return firstIndices.length; }

	@Override
	public int getSecondLength(){ return secondIndices.length; }

	@Override
	public int score(int i, int j){ return scoreMatrix[firstIndices[i]][secondIndices[j]]; }

	@Override
	public Object createAlignment2(int[] c, boolean[][] B)
	{
	    StringBuffer b = new StringBuffer();
	    // c[0] and c[1] are the start positions in each sequence. Each true entry in a row of B
	    // consumes the next character, and each false entry writes a gap.
	    int p = c[0];
	    for(int i = 0; i < B[0].length; i++)
	    {
		if(B[0][i]) b.append(firstSequence.charAt(p++));
		else b.append('-');
	    }
	    // Each row is followed by the value of the system property named by propertyKey.
	    b.append(System.getProperties().getProperty(propertyKey));
	    p = c[1];
	    for(int i = 0; i < B[1].length; i++)
	    {
		if(B[1][i]) b.append(secondSequence.charAt(p++));
		else b.append('-');
	    }
	    b.append(System.getProperties().getProperty(propertyKey));

	    return b.toString();
	}

	static private final String propertyKey;
    static
    {
        // decodes the property key with a repeating five-value XOR key
        char[] _o = "".toCharArray();
        for(int i = 0, _n = _o.length; i < _n; i++)
        {
            int s;
            switch(i%5)
            {
            case 0: s = 77; break;
            case 1: s = 105; break;
            case 2: s = 72; break;
            case 3: s = 48; break;
            default: s = 17; break;
            }
            _o[i] = (char)(_o[i] ^ s);
        }
        
        propertyKey = new String(_o).intern();
    }
}
