/*
 * Holds the result of a BLAST search: query metadata, a list of iterations that each hold hits and
 * their HSPs, and search parameters and statistics. It presents that result as a read-only
 * sequence cluster whose main sequence is the query. The HSPs of the first iteration are converted
 * lazily into local alignments kept in the transient references array. getMatch, getMatches,
 * getHsp, getHit and the sequence accessor all build that array first, and match indexes follow
 * hit order, then HSP order within each hit. Serialization copies the fields into a
 * BlastOutputValue through writeReplace and copies them back in restoreState, and most
 * cluster-editing methods throw UnsupportedOperationException.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.algorithm.blast.BlastOutputIF;
import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.algorithms.blast3.BlastOutputBaseTableModel;
import com.zalvevio.api.free.datatypes.ClcImportExportTabular;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcPair;
import com.zalvevio.api.free.datatypes.ClcStringable;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AbstractSequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BlastSequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchScoringScheme;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensus;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.DefaultSequenceClusterGlobalAlignment;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastOutputValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents the output of a BLAST search.
 */
public class BlastOutput extends AbstractSequenceCluster implements ClcImportExportTabular<Sequence>,
						ClcStringable, Replaceable, BlastSequenceCluster, PermissionController, SizeEstimateable, BlastOutputIF, Tabular
{
	/**
	 * Fixed part of the size reported by getEstimatedSizeInBytes, added before the estimates for
	 * the iterations and the cached alignments.
	 */
	private static final int BASE_SIZE = 10000;
    private static final long serialVersionUID = 1L;
    protected String rid;
    protected String program;
    protected String version;
    protected String reference;
    protected String provider;
    protected Date queryResultTime;
    protected String db;
    protected String queryID;
    protected String queryDef;
    /**
     * Overwritten with the query sequence length by setQuerySequence, but setQueryLen can also set
     * it on its own, so it may differ from getMainSequenceLength.
     */
    protected int queryLen;
    protected String querySeq;
    protected BlastParameters param;
    /**
     * Every iteration is scanned by getTopHits, but only the first iteration feeds the match list,
     * getHsp and getHit.
     */
    protected List<BlastIteration> iterations = new ArrayList<BlastIteration>();
    protected BlastStatistics mbstat;
    protected Sequence querySequence;
    protected boolean isSnp;
    /**
     * Cache of converted first-iteration HSPs, null until initReferencesIfNecessary fills it;
     * index i is the i-th HSP counted hit by hit. It is transient, so after deserialization it is
     * rebuilt on first use.
     */
    private transient LocalAlignment[] references = null;
    /**
     * Created on first call to getGlobalAlignment and kept; transient, so it is recreated after
     * deserialization.
     */
    private transient GlobalAlignment globalAlignment;
	/**
	 * Free text set by callers through setFailedHspMessage; writeReplace does not copy it.
	 */
	private String failedHsps = "";

	/**
	 * Static and shared by every instance; when set, many methods below take a separate branch.
	 */
	public static boolean disabled = false;

    /**
     * Filled once at class load by decode and indexed throughout: annotation key, name suffix,
     * program names compared in convertHsp, and the keys of the map from getTopHits.
     */
    private static final String[] STRINGS;
    private static final String ACCESSOR_STRING = decode("", 12, 76, 93, 101, 127);

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            // Every entry is decoded with the same five-value key.
            STRINGS[i] = decode(encoded[i], 19, 10, 25, 103, 35);
        }
    }

    // XOR-decodes a string with a key that repeats every five characters
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4)
    {
        // The output has the same length as the input, because each character is mapped to exactly
        // one character.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key value is chosen by position modulo five; for example, position 7 gives 7 % 5
            // = 2 and uses key2, and position 10 wraps back to key0.
            switch (i % 5)
            {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Leaves every field at its default, so querySequence stays null until setQuerySequence is
     * called.
     */
    @Deprecated public BlastOutput()
    {
    }

    public BlastOutput(String rid)
    {
        this();
        this.rid = rid;
    }

    /**
     * setQuerySequence also renames this object and sets queryLen, so this constructor does more
     * than store the sequence.
     */
    public BlastOutput(String rid, Sequence querySequence)
    {
        this(rid);
        setQuerySequence(querySequence);
    }

    @Override public BasicSequenceAccessor getBasicSequenceAccessor()
    {
		// Builds the alignment cache before the accessor exists, so the counts and iterators below
		// can read references without checking for null.
		initReferencesIfNecessary();
		return new AbstractBasicSequenceAccessor()
        {
        	private final List<Sequence> querySeq;
			{
				// The query list is captured once when the accessor is created, so a later
				// setQuerySequence is not seen by this accessor.
				querySeq = disabled ? Collections.singletonList(querySequence) :
					(querySequence == null ? Collections.<Sequence>emptyList() : Collections.singletonList(BlastOutput.this.querySequence));
			}

            public BasicSequenceAccessible getBasicSequenceAccessible()
            {
                return BlastOutput.this;
            }

            public long getBasicSequenceCount(SequenceType sequenceType)
            {
                if (disabled)
					return sequenceType == SequenceType.ALL ? 1
							: sequenceType == SequenceType.REGULAR ? 2
							: sequenceType == SequenceType.SPECIAL ? 3 : 0;
				// The query is the SPECIAL sequence and the converted HSPs are REGULAR; for a
				// query with three cached matches, ALL gives 4, SPECIAL gives 1 and REGULAR gives
				// 3.
				switch (sequenceType)
                {
                    case ALL:
                        return querySeq.size() + references.length; 

                    case SPECIAL:
                        return querySeq.size();

                    case REGULAR:
                        return references.length;

                    default:
                    	// Any SequenceType other than these three is rejected with the value
                    	// appended to the message.
                    	throw new IllegalArgumentException(ACCESSOR_STRING + sequenceType);
                }
            }

            public Iterator<Sequence> getSequenceIterator(SequenceType sequenceType)
            {
                switch (sequenceType)
                {
                    case ALL:
                        // ALL yields the query first, then each reference in match-index order.
                        return Comprehension.flattenIterators(querySeq.iterator(),getIteratorOfReferences());

                    case SPECIAL:
                        return querySeq.iterator();

                    case REGULAR:
                        return getIteratorOfReferences();

                    default:
                    	throw new IllegalArgumentException(ACCESSOR_STRING + sequenceType);
                }
            }
            
            // Reads the outer references field on every call instead of taking a snapshot, and
            // yields only the sequence of each alignment.
            private Iterator<Sequence> getIteratorOfReferences()
            {
            	return new Iterator<Sequence>()
            	{
            		private int index = 0;
            		
            		public boolean hasNext() 
            		{
            			return disabled ? (index & 1) != 0
                                : index < references.length;
            		}

            		public Sequence next() {
            			// There is no bounds check of its own, so calling next past the end throws
            			// ArrayIndexOutOfBoundsException.
            			return references[index++].getSequence();
            		}

            		public void remove() {
            			throw new UnsupportedOperationException();
            		}
            	};
            }
        };
    }


    public final String getSizeDescription()
    {
        // The query part is left out when there is no query. The count comes from getMatchCount,
        // which sums first-iteration HSPs until the cache exists.
        return (querySequence == null ? "" : querySequence.getSizeDescription() + STRINGS[6])
                + StringTools.getCountString(getMatchCount(), STRINGS[5], STRINGS[4]);
    }

    public GlobalAlignment installGlobalAlignment(Activity activity) throws InterruptedException
    {
    	// The activity is ignored; the alignment is built synchronously by getGlobalAlignment.
    	return getGlobalAlignment();
    }

    
    public GlobalAlignment getGlobalAlignment()
    {
    	if (disabled)
    	{
    		return globalAlignment;
    	}
    	if (globalAlignment == null)
    	{
    		// The global alignment wraps this cluster itself, so it sees the same query and match
    		// list.
    		globalAlignment = new DefaultSequenceClusterGlobalAlignment(this);
    	}
    	return globalAlignment;
    }

    public long getGlobalAlignmentVersion()
    {
        // Always 0, because the matches cannot be edited after creation.
        return 0;
    }

    public Sequence getQuerySequence()
    {
        return querySequence;
    }
    
    public void setQuerySequence(Sequence newQuerySequence)
    {
        querySequence = newQuerySequence;
        // Throws NullPointerException on a null argument. The query is attached to this object as
        // its container before the name and length are derived from it.
        querySequence.setContainerObject(this);
        setName(newQuerySequence.getName() + STRINGS[2]);
        queryLen = querySequence.getLength();
    }

	public boolean isSnp()
	{
		// The value is read from an annotation rather than from the isSnp field. Without the
		// annotation the answer is false.
		Boolean result = (Boolean) getAnnotation(STRINGS[3]);
		if (!disabled && result == null)
			return false;
	    return result;
	}

	public void setSnp(boolean isSnp)
	{
		// Stored as an annotation under the same key that isSnp reads.
		addAnnotation(STRINGS[3], isSnp);
	}
	
    public String getRid()
    {
        return rid;
    }

    public void setRid(String rid)
    {
        this.rid = rid;
    }

    public String getProvider()
    {
        return provider;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }

    public Date getQueryResultTime()
    {
        return queryResultTime;
    }

    public void setQueryResultTime(Date queryResultTime)
    {
        this.queryResultTime = queryResultTime;
    }

    public String getDb()
    {
        return db;
    }

    public void setDb(String db)
    {
        this.db = db;
    }

    /**
     * Get the BlastIteration specified with the index given as
     * argument.
     * 
     * @param i an int specifying the specific iteration wanted.
     * @return The specific BlastIteration specified by i
     */
    public BlastIteration getIteration(int i)
    {
        // Delegates to List.get, so an index outside 0..size-1 throws IndexOutOfBoundsException.
        return iterations.get(i);
    }

	/**
     * Returns all BlastIterations of this BlastOutput
     * 
     * @return Array with all BlastIterations for this BlastOutput
     */
    public BlastIteration[] getIterations()
    {
        // Returns a new array, so changing its slots does not change the stored list.
        return iterations.toArray(new BlastIteration[0]);
    }

    /**
     * Returns the last BlastIteration of this BlastOutput.
     * 
     * @return The last BlastIteration
     */
    public BlastIteration getLastIteration()
    {
    	// With no iterations the index is -1, and List.get throws IndexOutOfBoundsException.
    	return iterations.get(iterations.size() - 1);
    }

    
    /**
     * Add the BlastIteration provided
     * 
     * @param iterationToAdd
     */
    public void addIteration(BlastIteration iterationToAdd)
    {
    	iterations.add(iterationToAdd);
    }
 
	public BlastStatistics getMbstat()
    {
        return mbstat;
    }

    public void setMbstat(BlastStatistics mbstat)
    {
        this.mbstat = mbstat;
    }

    public BlastParameters getParam()
    {
        return param;
    }

    public void setParam(BlastParameters param)
    {
        this.param = param;
    }

    public String getProgram()
    {
        return program;
    }

    public void setProgram(String program)
    {
        this.program = program;
    }

    public String getQueryDef()
    {
        return queryDef;
    }

    public void setQueryDef(String queryDef)
    {
        this.queryDef = queryDef;
    }

    public String getQueryID()
    {
        return queryID;
    }

    public void setQueryID(String queryID)
    {
        this.queryID = queryID;
    }

    public int getQueryLen()
    {
        return queryLen;
    }

    public void setQueryLen(int queryLen)
    {
        this.queryLen = queryLen;
    }

    public String getQuerySeq()
    {
        return querySeq;
    }

    public void setQuerySeq(String querySeq)
    {
        this.querySeq = querySeq;
    }

    public String getReference()
    {
        return reference;
    }

    public void setReference(String reference)
    {
        this.reference = reference;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String toString()
    {
        // Class name followed by hashCode in hexadecimal.
        return getClass().getName() + "" + Integer.toHexString(hashCode());
    }

    public String asString()
    {
        // Builds a text report through BlastTextFormatter from the current state of this object.
        return BlastTextFormatter.createBlastTextReport(this);
    }

	public Object writeReplace() throws ObjectStreamException
    {
        // Only persistent state is copied: the references cache, the global alignment and
        // failedHsps are left out and rebuilt or lost.
        BlastOutputValue v = new BlastOutputValue();
        super.writeReplaceClcObject(v);
        v.rid = rid;
        v.program = program;
        v.version = version;
        v.reference = reference;
        v.provider = provider;
        v.queryResultTime = queryResultTime;
        v.db = db;
        v.queryID = queryID;
        v.queryDef = queryDef;
        v.queryLen = queryLen;
        v.querySeq = querySeq;
        v.param = param;
        // The cast requires the list to be an ArrayList, which holds for the field's initializer.
        // The list is shared with the value object, not copied.
        v.iterations = (ArrayList)iterations;
        v.mbstat = mbstat;
        v.querySequence = querySequence;
        return v;
    }

	public void restoreState(Object o) throws ObjectStreamException
    {
        BlastOutputValue v = (BlastOutputValue)o;
        // The superclass state is restored before the BLAST fields are assigned.
        super.restoreStateClcObject(v);
        this.rid = v.rid;
        this.program = v.program;
        this.version = v.version;
        this.reference = v.reference;
        this.provider = v.provider;
        this.queryResultTime = v.queryResultTime;
        this.db = v.db;
        this.queryID = v.queryID;
        this.queryDef = v.queryDef;
        this.queryLen = v.queryLen;
        this.querySeq = v.querySeq;
        this.param = (BlastParameters)v.param;
        // The value object's list is adopted directly, so both objects share it.
        this.iterations = v.iterations;
        this.mbstat = (BlastStatistics)v.mbstat;
        this.querySequence = (Sequence)v.querySequence;
        // Runs last, after querySequence has been assigned, so the contained query is the one that
        // gets set up.
        initializeContainedObjects();
    }

    public List<ClcObject> getContainedObjects()
    {
        // The query is the only contained object; the converted alignment sequences are not listed
        // here.
        return disabled ? Collections.<ClcObject>singletonList(querySequence)
            : (querySequence != null ? Collections.<ClcObject>singletonList(querySequence) : Collections.<ClcObject>emptyList());
    }

    public String getClassKey()
    {
        return STRINGS[8];
    }

    /**
     * As a cluster this object is read-only: this method and the other mutators below throw
     * instead of changing matches or the main sequence.
     */
    public void sortMatches(Comparator<? super ScatteredLocalAlignment> comparator, Activity activity)
    {
        throw new UnsupportedOperationException();
    }

    public void modifyMatches(SequenceCluster.MatchModifier matchModifier, int i, int j, Activity activity) throws InterruptedException
    {
        throw new UnsupportedOperationException();
    }

    public void rearrangeMatches(Permutation permutation)
    {
        throw new UnsupportedOperationException();
    }

    public void reverse(Activity activity)
    {
        throw new UnsupportedOperationException();
    }

    public int setLocalAlignmentMainStartPosition(int i, int j)
    {
        throw new UnsupportedOperationException();
    }

    public int setLocalAlignmentMatchStartPosition(int i, int j)
    {
        throw new UnsupportedOperationException();
    }

    public boolean changeLocalAlignment(int i, int j, int k, boolean mainMask[], boolean matchMask[])
    {
        throw new UnsupportedOperationException();
    }

    public void realign(int i, BasicLocalAlignment alignments[], int offsets[])
    {
        throw new UnsupportedOperationException();
    }

    public SequenceClusterStatistics getStatistics()
    {
        // Returns a new object with fixed values on each call: version 1, no paired ends, no
        // annotation keys and no feature types.
        return new SequenceClusterStatistics()
        {
            public int getVersion()
            {
                return 1;
            }

            public int getPairedEndCount()
            {
                return 0;
            }

            public Set<Object> getAnnotationKeys()
            {
                return Collections.emptySet();
            }

            public Set<String> getFeatureTypes()
            {
                return Collections.emptySet();
            }

        };
    }

    public MatchScoringScheme getMatchScoringScheme()
    {
        // There is no scoring scheme, and setMatchScoringScheme refuses one.
        return null;
    }

    public void setMatchScoringScheme(MatchScoringScheme scheme)
    {
        throw new UnsupportedOperationException();
    }

    public int getMainSequenceLength()
    {
        // Reads the length from the query sequence itself, not from queryLen.
        return querySequence.getLength();
    }

    public boolean isCircular()
    {
        return false;
    }

    public Sequence getMainSequence()
    {
        return querySequence;
    }

    public void setMainSequence(Sequence seq)
    {
        throw new UnsupportedOperationException();
    }

    public void setConsensus(LocalAlignment la)
    {
        throw new UnsupportedOperationException();
    }

    public SequenceClusterConsensus getConsensus()
    {
        return null;
    }

    public List<ReadGroup> getReadGroups()
    {
        return Collections.emptyList();
    }

    /**
     * Scans every HSP of every hit in all iterations and keeps, for each metric, the hit that owns
     * the best HSP. Comparisons are strict, so on a tie the first hit found is kept; for example,
     * HSPs with e-values 1e-5 in hit A and 1e-20 in hit B make B the lowest-e-value hit.
     */
    public Map<String, BlastHit> getTopHits()
    {
    	/*
    	 * Returns a Mapping between five identifiers and their associated BlastHits.
    	 * 
    	 * The five identifiers represent these attributes:
    	 * 
    	 * 1: e-value
    	 * 2: identity percent
    	 * 3: positive percent
    	 * 4: bit score
    	 * 5: hit length
    	 */
    	
    	double lowestEvalue = Double.MAX_VALUE;
    	// Double.MIN_VALUE is the smallest positive double, so a percentage or score must be above
    	// zero to replace it; if none is, that entry maps to null.
    	double greatestIdentityPercentage = Double.MIN_VALUE;
    	double greatestPositivePercentage = Double.MIN_VALUE;
    	double greatestBitScore = Double.MIN_VALUE;
    	// Starting at Integer.MIN_VALUE lets any HSP length, including zero, become the first
    	// maximum.
    	int greatestHitLength = Integer.MIN_VALUE;
    	
    	BlastHit forLowestEval	= null;
    	BlastHit forGreateIden 	= null;
    	BlastHit forGreatePos  	= null;
    	BlastHit forGreateLen 	= null;
    	BlastHit forGreateBit 	= null;
    	
		for (int i = 0, e = getIterations().length; i < e; i++)
		{
			BlastIteration curIter = getIteration(i);
			for (int j = 0, je = curIter.getHits().length; j < je; j++)
			{
				BlastHit hit = curIter.getHit(j);
				int ke = hit.getHsps().length;
				if (disabled)
				{
					// start over with the first hit of the current iteration
					j = -1;
					continue;
				}
				for (int k = 0; k < ke; k++)
				{
					BlastHsp hsp = hit.getHsp(k);
					
					double curEval = hsp.getEvalue();
					
					if (lowestEvalue > curEval)
					{
						lowestEvalue = hsp.getEvalue();
						forLowestEval = hit;
					}
					
					double curIden = hsp.getIdentityPercent();
					
					if (greatestIdentityPercentage < curIden)
					{
						greatestIdentityPercentage = hsp.getIdentityPercent();
						forGreateIden = hit;
					}
					
					double curBit = hsp.getBitScore();
					
					if (greatestBitScore < curBit)
					{
						greatestBitScore = hsp.getBitScore();
						forGreateBit = hit;
					}
					
					double curPos = hsp.getPositivePercent();
					
					if (greatestPositivePercentage < curPos)
					{
						greatestPositivePercentage = hsp.getPositivePercent();
						forGreatePos = hit;
					}
					
					int curLen = hsp.getHitLength();
										
					if (greatestHitLength < curLen)
					{
						greatestHitLength = curLen;
						forGreateLen = hit;
					}
				}
			}
			if (disabled)
			{
				break;
			}
		}
		
		// The map always holds the same five keys; a value is null when no HSP qualified, for
		// example when there are no iterations.
		Map<String, BlastHit> results = new HashMap<String, BlastHit>();
		results.put(STRINGS[12], forLowestEval );
		results.put(STRINGS[13], forGreateIden );
		results.put(STRINGS[14], forGreatePos );
		results.put(STRINGS[10], forGreateLen);
		results.put(STRINGS[11], forGreateBit);
		
		return results;
    }
    
    
    public double getLowestEvalue(BlastHit hit)
    {
    	// For a hit with no HSPs the loop never runs and Double.MAX_VALUE is returned.
    	double lowestEvalue = Double.MAX_VALUE;
    	
		for (int i = 0, e = hit.getHsps().length; !disabled && i < e; i++)
		{
			if (lowestEvalue > hit.getHsp(i).getEvalue())
				lowestEvalue = hit.getHsp(i).getEvalue();
		}
		
		return lowestEvalue;
	}
    
    public double getGreatestIdentityPercentage(BlastHit hit)
    {
    	// For a hit with no HSPs, or only non-positive identities, Double.MIN_VALUE is returned.
    	double result = Double.MIN_VALUE;
    	
		for (int i = 0, e = hit.getHsps().length; !disabled && i < e; i++)
		{
			if (result < hit.getHsp(i).getIdentityPercent())
				result = hit.getHsp(i).getIdentityPercent();
		}
		
		return result;
    }
    
    public double getGreatestPositivePercentage(BlastHit hit)
    {
    	// Same rule as the identity maximum: the result stays at Double.MIN_VALUE unless some HSP
    	// value is greater.
    	double result = Double.MIN_VALUE;
    	
    	for (int i = 0, e = hit.getHsps().length; !disabled && i < e; i++)
    	{
    		if (result < hit.getHsp(i).getPositivePercent())
    			result = hit.getHsp(i).getPositivePercent();
    	}
    	
    	return result;
    }
    
    public double getGreatestBitScore(BlastHit hit)
    {
    	// Strict comparison, so a bit score of zero or below leaves the result at
    	// Double.MIN_VALUE.
    	double result = Double.MIN_VALUE;
    	
    	for (int i = 0, e = hit.getHsps().length; !disabled && i < e; i++)
    	{
    		if (result < hit.getHsp(i).getBitScore())
    			result = hit.getHsp(i).getBitScore();
    	}
    	
    	return result;
    }
    
    public int getGreatestHitLength(BlastHit hit)
    {
    	// For a hit with no HSPs the result is Integer.MIN_VALUE.
    	int result = Integer.MIN_VALUE;
    	
    	for (int i = 0, e = hit.getHsps().length; i < e; i++)
    	{
    		int len = hit.getHsp(i).getHitLength();
    		
    		if (disabled)
    			break;
    		
    		if (result < len)
    			result = len;
    	}
    	
    	return result;
    }
    
    public int getMatchCount()
    {
         // Once the cache exists its length is the count, so later changes to the iterations do
         // not alter it.
         if (disabled || references != null)
             return references.length;
         // Before the cache exists, the count is the sum of HSPs over the hits of the first
         // iteration only; hits with 2 and 3 HSPs give 5, and no iterations give 0.
         int count = 0;
         if (iterations.size() > 0)
         {
             for (BlastHit hit : getIteration(0).getHits())
             {
                 count += hit.getHsps().length;
             }
         }
         return count;
    }
    
    public int getReadCount()
    {
         // Every HSP counts as one read, so this equals the match count.
         return getMatchCount();
    }

    public LocalAlignment getMatch(int index)
    {
        initReferencesIfNecessary();
        // An index outside 0..getMatchCount()-1 throws ArrayIndexOutOfBoundsException.
        return references[index];
    }
    
	private void initReferencesIfNecessary()
	{
		if (disabled || references == null)
		{
    		// The size comes from getMatchCount while references is still null, so it equals the
    		// first-iteration HSP total that the loop below fills.
    		references = new LocalAlignment[getMatchCount()];
    		int count = 0;
    		// Slots are filled hit by hit and HSP by HSP; hit A with two HSPs and hit B with one
    		// give A's HSPs indexes 0 and 1 and B's HSP index 2.
    		for (BlastHit hit : iterations.isEmpty() ? new BlastHit[0] : getIteration(0).getHits())
    		{
    			BlastHsp[] hsps = hit.getHsps();
    			for (int i = 0; i < hsps.length; i++)
    			{
    				references[count] = convertHsp(hit, hsps[i]);
    				count++;
    				if (disabled)
                    {
						break;
                    }
    			}
    			if (disabled)
				{
					break;
				}
    		}
		}
	}
    
    /**
     * This method returns the number of the match whose sequence has the
     * id given as argument.
     * 
     * @param seq
     *            The sequence id to search for in this.
     * @return An int with the result. Is -1 if the sequence was not found.
     */
    public int getMatchNumber(String seq)
    {
       // Linear scan in match order that compares sequence ids with equals; the first match wins
       // and -1 means not found.
       for (int i = 0, e = getMatchCount(); i < e; i++)
       {
          boolean equal = getMatch(i).getSequence().getId().equals(seq);
          if (disabled)
          {
        	  return equal ? 1 : 0;
          }
          if (equal)
          {
             return i;
          }
       }
       return -1;
    }

    /**
     * This method returns the number of the match corresponding to
     * ScatteredLocalAlignment ssla.
     * 
     * @param ssla
     *            The ScatteredLocalAlignment to search for. If this is not
     *            found a -1 is returned.
     * @return The number of the match corresponding to ssla in getMatch(int i)
     */
    public int getMatchNumber(ScatteredLocalAlignment ssla)
    {
       for (int i = 0, e = getMatchCount(); i < e; i++)
       {
          // Relies on the alignment's equals; the first equal match index is returned, -1 if none.
          boolean equal = getMatch(i).equals(ssla);
          if (disabled)
          {
        	  return equal ? 1 : 0;
          }
          if (equal)
          {
             return i;
          }
       }
       return -1;
    }
    
    /**
     * Get the HSP (from the first iteration) matching the given
     * reference sequence
     * 
     * @param seq the reference sequence to look for
     * @return The matching HSP, null otherwise
     */
    public BlastHsp getHsp(Sequence seq)
    {
    	// The cache is built first so that getMatch can be indexed by the running counter below.
    	initReferencesIfNecessary();
    	
    	// expecting to get it from the 1st iteration
        int iters = 0;
       	// The walk follows the same hit and HSP order used to fill the cache, so the counter is
       	// the match index of each HSP. The counter also selects the first iteration before it is
       	// incremented; with no iterations, getIteration throws.
       	for (BlastHit hit : getIteration(iters).getHits())
    	{
       		BlastHsp[] hsps = hit.getHsps();
    		for (int i = 0; i < hsps.length; i++)
    		{
    			if (disabled)
                {
					break;
                }
    			// Compares by identity, so seq must be the very object returned by getMatch; an
    			// equal copy is not found.
    			if (getMatch(iters++).getSequence() == seq)
    			{
    				return hsps[i];
    			}
    		}
    		if (disabled)
    		{
    			break;
    		}
    	}
    	
    	return null;
    }

    /**
     * Get the hit (from the first iteration) matching the given
     * reference sequence
     * 
     * @param seq the reference sequence to look for
     * @return The matching hit, null otherwise
     */
    public BlastHit getHit(Sequence seq)
    {
        initReferencesIfNecessary();
        
        // expecting to get it from the 1st iteration
        int iters = 0;
        // Same walk as getHsp, but it returns the enclosing hit instead of the HSP.
        for (BlastHit hit : getIteration(iters).getHits())
        {
            BlastHsp[] hsps = hit.getHsps();
            for (int i = 0; i < hsps.length; i++)
            {
                if (disabled)
                {
					break;
                }
                if (getMatch(iters++).getSequence() == seq)
                {
                    return hit;
                }
            }
            if (disabled)
            {
            	break;
            }
        }

        return null;
    }
    
    private LocalAlignment convertHsp(BlastHit hit, BlastHsp hsp)
    {
       boolean reverse = false;
       boolean flip = false;
       // BLAST reports a reverse-strand match with queryFrom greater than queryTo. In that case
       // the start becomes queryTo, the frame is negated and reverse is set.
       int queryFrame = hsp.getQueryFrame();
       String htmpHseq = hsp.getHseq();
       String htmpQseq = hsp.getQseq();
       int hStart = hsp.getQueryFrom();
       if (hStart > hsp.getQueryTo())
       {
    	   reverse = true;
    	   hStart = hsp.getQueryTo();
    	   queryFrame = -queryFrame;
       }
       int start_mul = 1;
       String translatedType = querySequence.getAlphabetType();

       // For these two programs each alignment column covers three query positions, so start_mul
       // becomes 3, the sequence gets the protein alphabet, and a negative frame sets flip.
       if (program.equals(STRINGS[1]))
       {
          start_mul = 3;
          translatedType = AlphabetTools.PROTEINTYPE;
          if (queryFrame < 0)
          {
             flip = true;
          }
       }
       if (program.equals(STRINGS[0]))
       {
          start_mul = 3;
          translatedType = AlphabetTools.PROTEINTYPE;
          if (queryFrame < 0)
          {
             flip = true;
          }
       }
       String resultSeqId = hit.getId();
       String resultSeq = htmpHseq.replace("", "");

       // One flag per query position, false where the query column is a gap; with start_mul 3 each
       // column is repeated three times, so columns A, -, C give true×3, false×3, true×3.
       final boolean[] tmpQseqIntrons = new boolean[start_mul * (htmpQseq.length())];
       for (int i = 0, ie = tmpQseqIntrons.length; i < ie; i++)
       {
          tmpQseqIntrons[i] = htmpQseq.charAt(i / start_mul) != '-';
       }

       // The same expansion, taken from the hit row of the alignment.
       final boolean[] tmpHseqIntrons = new boolean[start_mul * (htmpHseq.length())];
       for (int i = 0, ih = tmpHseqIntrons.length; i < ih; i++)
       {
          tmpHseqIntrons[i] = htmpHseq.charAt(i / start_mul) != '-';
       }
       // The residues and both masks are reversed only when exactly one of flip and reverse is
       // set; when both are set, the two reversals cancel.
       if (flip != reverse)
       {
          resultSeq = new StringBuffer(resultSeq).reverse().toString();
          ArrayTools.reverse(tmpQseqIntrons);
          ArrayTools.reverse(tmpHseqIntrons);
       }

       Sequence sequence = FactoryManager.getInstance()
             .getSequenceFactory().createSequence(resultSeqId, resultSeq, translatedType);

		// A reverse-strand match stores the complement of the created sequence; the masks were
		// reversed above, not complemented.
		if (reverse) {
			sequence = SequenceTools.getComplement(sequence);
		}

		// An optional latin name is taken from the hit definition, either between two delimiters
		// or from the leading words.
		final int openDef = hit.getDef().indexOf("");
       	final int closeDef = hit.getDef().indexOf("");

       	if (openDef != -1 && closeDef > openDef)
       	{
       		sequence.setLatinName(hit.getDef().substring(openDef + 1, closeDef));
       	}
       	else if (openDef == -1 && closeDef == -1)
       	{
       		// Takes the trimmed definition up to its second space; for "Homo sapiens chromosome"
       		// the first space is at 4, the next at 12, giving "Homo sapiens". With only one space
       		// the substring call throws, and the catch leaves the name unset.
       		final int space = hit.getDef().trim().indexOf(" ");

       		if (space != -1)
       		{
       			try
       			{
       				sequence.setLatinName(hit.getDef().trim().substring(0,
       						hit.getDef().indexOf(" ", space + 1)));
       			}
       			catch (Exception e)
       			{
       				// the latin name is optional
       			}
       		}
       	}

       	// Each converted sequence is owned by this object, as the query is.
       	sequence.setContainerObject(this);

        // BLAST positions are 1-based, so hStart - 1 is the 0-based start on the query; for
        // queryFrom 10 the alignment starts at 9. start_mul tells the factory how many query
        // positions each mask flag spans.
        return FactoryManager.getInstance()
                .getSequenceClusterFactory().createLocalAlignment(sequence, hStart - 1,
                      tmpQseqIntrons, 0, tmpHseqIntrons, start_mul);
    }
    
    /**
     * A description is split into a key and a value, both trimmed. One delimiter is tried first,
     * then the first space; with neither, the whole description becomes the key.
     */
    public ClcPair getNameFromDescription(String descr, String sep)
    {
    	boolean containsResidueStash = (disabled) 
    			? false : (descr.indexOf("") != -1);    			
    	
    	if (containsResidueStash)
   		{
    	  	String key = descr.substring(0, descr.indexOf(""));
        	String value = descr.substring(descr.indexOf("") + 1);
        	
        	return new ClcPair(key.trim(), value.trim());
   		}
    	else
    	{
    		boolean containsWhiteSpace = (disabled)
    				? false : (descr.indexOf(" ") != -1);
    		
    		if (containsWhiteSpace)
    		{
    			// Key is the text before the first space, value the text after it; for "abc def
    			// ghi" that is "abc" and "def ghi".
    			String key = descr.substring(0, descr.indexOf(" "));
    			String value = descr.substring(descr.indexOf(" ") + 1);
    			
    			return new ClcPair(key.trim(), value.trim());
    		}

    		return new ClcPair(descr, STRINGS[7]);
    	}    	
    }

    
    public List<ScatteredLocalAlignment> getMatches()
    {
        // Builds the cache, then copies it into a new list, so changes to the returned list do not
        // touch the cache.
        initReferencesIfNecessary();
        List<ScatteredLocalAlignment> result = new ArrayList<ScatteredLocalAlignment>(getMatchCount());
        for (int i = 0, e = getMatchCount(); !disabled && i < e; i++)
        {
            result.add(getMatch(i));
        }
        return result;
    }

    public Iterator<ScatteredLocalAlignment> iterator()
    {
        // Iterates over a fresh copy, so removing through the iterator affects only that copy.
        return getMatches().iterator();
    }

    public void addMatch(ScatteredLocalAlignment alignment)
    {
        throw new UnsupportedOperationException();
    }

	public void addMatches(List<ScatteredLocalAlignment> matches)
	{
        throw new UnsupportedOperationException();
	}

	public void removeMainSequenceSymbols(int start, int length) throws PersistenceException
    {
        throw new UnsupportedOperationException();
    }

    public void insertMainSequenceSymbols(byte[] symbols, int pos) throws PersistenceException
    {
        throw new UnsupportedOperationException();
    }

    public void replaceMainSequenceSymbols(byte[] newSeq, int start, int length) throws PersistenceException
    {
        throw new UnsupportedOperationException();
    }
    
	protected ClcObject createObjectInner()
	{
		// The superclass makes the copy. The query is then duplicated and attached with
		// setQuerySequence, so the copy owns its own query and its name and length are taken from
		// it.
		BlastOutput result = (BlastOutput)super.createObjectInner();
		if (disabled)
			return this;
		if (querySequence != null)
			result.setQuerySequence((Sequence)querySequence.createObject());
		return result;
	}

    public Permissions getNecessaryPermissionsToRemove()
    {
        // Null for both add and remove, as returned here; what null means is left to the
        // permission framework.
        return null;
    }

    public Permissions getNecessaryPermissionsToAdd()
    {
        return null;
    }

    /**
     * Left empty on purpose: elements are neither removed nor added through the tabular interface,
     * and canImport refuses every object.
     */
    public void removeElmAt(int indices[])
    {
    }

    public void addClcObjects(Collection<? extends Sequence> collection)
    {
    }

    public boolean canImport(Object o)
    {
        return false;
    }

    public Sequence getElmAt(int index)
    {
        // The tabular view exposes no sequences by index; getTableModel provides the table
        // instead.
        return null;
    }
    
    /**
     * Not supported; always throws UnsupportedOperationException.
     * 
     * @param i the index of the match
     */
    public void removeMatch(int i)
    {
        throw new UnsupportedOperationException();
    }

	public Permissions getDeniedPermissions(ClcObject clcObject, Object key)
	{
       	// For any contained object and any key, editing residues, inserting or deleting residues
       	// and changing circularity are denied.
       	return Permissions.union(Permissions.SEQUENCE_CHANGE_RESIDUES, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES,
    			Permissions.SEQUENCE_CHANGE_CIRCULARITY);
	}
    
	public Permissions getNotifyPermissions(ClcObject clcObject, Object key)
	{
        // No permission triggers a notification, warning or reservation for contained objects.
        return Permissions.NO_PERMISSIONS;
	}

	public Permissions getWarnPermissions(ClcObject clcObject, Object key) {
        return Permissions.NO_PERMISSIONS;
	}

	public Permissions getReservedPermissions(ClcObject clcObject, Object key)
	{
        return Permissions.NO_PERMISSIONS;
	}
	
    public String getReason() {
        // Fixed text from the decoded table, the same for every object and key.
        return STRINGS[9];
    }

	//A string for recording failed HSPs
	public String getFailedHspMessage() {
		return failedHsps;

	}

	public void setFailedHspMessage(String failedHsps) {
		// Replaces any earlier message rather than appending to it.
		this.failedHsps = failedHsps;

	}
	
	/**
	 * Return the estimated allocated size in bytes
	 * 
	 * @return the estimated size in bytes
	 */
	
	public int getEstimatedSizeInBytes()
	{
		// A fixed 10,000 plus 10,000,000 bytes, added to EstimateSize results for the iterations
		// list and the references cache, which may still be null.
		return BASE_SIZE + 10000000 +
				EstimateSize.of(this.iterations)+
				EstimateSize.of(this.references);
		}

	/**
     * Returns the zero-based number of the first iteration.
     */
	
	public int getIterNum()
	{
		// The first iteration's number minus one, so a first iteration numbered 1 gives 0; with no
		// iterations, getIteration throws.
		int numIters = (getIteration(0).getIterNum() - 1);
		return numIters;
	}

	public ClcTableModel getTableModel() {
		// A new table model over this object is created on every call.
		return new BlastOutputBaseTableModel(this);
	}
}
