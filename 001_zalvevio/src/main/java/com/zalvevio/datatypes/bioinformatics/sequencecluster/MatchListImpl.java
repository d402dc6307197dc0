/*
 * Holds a collection of scattered local alignments against a main sequence of known length and
 * circularity. The alignments sit in a block-backed lazy list, and a global alignment is built
 * from them; both sit behind lazy references that are checked out on demand and checked in to
 * commit. The object also keeps 1-based read groups and block-fed statistics. The nested builder
 * buffers incoming matches and creates the list on its first flush, sizing blocks from their
 * estimated byte size. It appends each batch, then sorts (or skips sorting) and installs the
 * global alignment and read groups. Serialization goes through a value object that carries the
 * lazy-reference ids, and cloning deep-copies matches, read groups and the global alignment.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.math.misc.Targets;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.UsageCache;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockAccessStrategy;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoListTools;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.MatchListValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

final class MatchListImpl extends AbstractClcObject implements MatchList,
         Replaceable, SizeEstimateable, PermissionController,
        LazyReferenceClcObjectContainer, BasicSequenceContainer
{

  // -- MatchList ---------------------------------------------------

  public String getTypeName()
  {
    // The type name, like the other display texts, is an entry of the static strings table filled
    // by the decoding block near the end of the class.
    return strings[4 ];
  }

  /**
   * Compares only the matches, in order and element by element, and the read groups, in order with
   * equals. Statistics, length, circularity and the global alignment are not compared.
   */
  @Override
  protected boolean sameContentsAsInner(AbstractClcObject o)
  {
		// Note: Do NOT check name here
    MatchListImpl _o = (MatchListImpl)o;

    // Compare Matches
    List<MutableScatteredLocalAlignment> myMatches = matchesAsList();
    // Either side may have no persisted matches yet, in which case matchesAsList yields an empty
    // list, so two unpopulated lists compare equal here.
    List<MutableScatteredLocalAlignment> otherMatches = _o.matchesAsList();
    if ( myMatches.size() != otherMatches.size() )
      return false;
    Iterator<MutableScatteredLocalAlignment> myIter = myMatches.iterator();
    Iterator<MutableScatteredLocalAlignment> otherIter = otherMatches.iterator();
    while ( myIter.hasNext() ) {
      if ( !myIter.next().sameContentsAs( otherIter.next() ) )
        return false;
    }

    // Compare ReadGroups
    List<ReadGroup> myReadGroups = readGroups;
    List<ReadGroup> otherReadGroups = _o.readGroups;
    if ( myReadGroups.size() != otherReadGroups.size() )
      return false;
    Iterator<ReadGroup> myIt = myReadGroups.iterator();
    Iterator<ReadGroup> otherIt = otherReadGroups.iterator();
    while ( myIt.hasNext() ) {
      if ( !myIt.next().equals( otherIt.next() ) )
        return false;
    }

    return true;
  }

  /**
   * Checks exists() first so that comparing an unpopulated list does not create an empty list
   * through checkOut.
   */
  private List<MutableScatteredLocalAlignment> matchesAsList()
  {
    if ( !matchesLazyReference.exists() )
      return Collections.emptyList();
    ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
    return matches;
  }

  @Override
  public BasicSequenceAccessor getBasicSequenceAccessor()
  {
    return new BasicSequenceAccessorImpl( this );
  }

  /**
   * Index 0 means the match has no read group and yields null. Any other value n is read from list
   * position n - 1, so index 3 returns readGroups.get(2), and a value past the list size throws.
   */
  final ReadGroup getReadGroup( int readGroupIndex )
  {
    /* Read group index 1-based here, but 0 based in read group list */
    return readGroupIndex == 0 ? null : readGroups.get( readGroupIndex - 1 );
  }

  /**
   * Returns the fixed BASE_SIZE, the size of one object from the static block, whatever the number
   * of matches; the matches themselves are lazily held and not counted.
   */
  @Override
  public int getEstimatedSizeInBytes()
  {
    /** Return a <B>quick</B> rough estimate of the amount
     * of RAM used to store this object.  
     */
    return BASE_SIZE;
  }

  @Override
  public SequenceClusterStatistics getStatistics()
  {
    return statistics;
  }

  /**
   * Builds a new list on each call with the matches reference first and the global alignment
   * reference second.
   */
  @Override
  public List<LazyReference<?>> getLazyChildren()
  {
    List<LazyReference<?>> lazyRefs = new ArrayList<>();
    lazyRefs.add( matchesLazyReference );
    lazyRefs.add( globalAlignmentLazyReference );
    return lazyRefs;
  }

  public LazyReference<?> getLazyReferenceParent()
  {
    return lazyReferenceParent;
  }

  public void setLazyReferenceParent( LazyReference<?> parent )
  {
    lazyReferenceParent = parent;
  }

  @Override
  public List<ClcObject> getEagerContainedObjects()
  {
    return Collections.emptyList();
  }

  @Override
  public void effectEagerToLazyTransition()
  {
  }

  /**
   * Every reader of the matches goes through here, so each checked-out list gets this object as
   * context and the statistics as block listener through the overridden
   * MatchesLazyReference.checkOut.
   */
  ClcObjectIoList<MutableScatteredLocalAlignment> checkOutMatches()
  {
    return matchesLazyReference.checkOut();
  }

  @Override
  public GlobalAlignment getGlobalAlignment()
  {
    // The persisted template does not carry length, circularity or the matches, so they are set on
    // each checkout before a session is created from it.
    MatchListGlobalAlignment template = globalAlignmentLazyReference.checkOut();
    template.setTransientData( mainSequenceLength, isCircular, checkOutMatches() );
    return template.createSession();
  }

  @Override
  public final String getSizeDescription()
  {
    String matchesCountDescription;
    // Paired-end matches come from the statistics and singles are what remains of the match count.
    // For example, 5 matches with 2 paired give singleCount 3, so the third format is used with 4
    // (two reads per pair) and the count string for 3.
    int pairedEndCount = getStatistics().getPairedEndCount() ;
    int singleCount = getMatchCount() - pairedEndCount;

    if ( pairedEndCount == 0 )
    {
      matchesCountDescription = StringTools.getCountString( singleCount, strings[1 ], strings[2 ] );
    }
    else if ( singleCount == 0 )
    {
      // With only paired matches the description reports reads, twice the pair count; 3 pairs give
      // 6.
      matchesCountDescription = String.format( strings[0 ], 2 * pairedEndCount );
    }
    else
    {
      matchesCountDescription = String.format( strings[3 ], 
              2 * pairedEndCount, 
              StringTools.getCountString( singleCount, strings[1 ], strings[2 ] ) );
    }
    return matchesCountDescription;
  }

  @Override
  public int getMainSequenceLength()
  {
    return mainSequenceLength;
  }

  @Override
  public boolean isCircular()
  {
    return isCircular;
  }

  @Override
  public int getMatchCount()
  {
    return checkOutMatches().size() ;
  }

  @Override
  public int getReadCount()
  {
    BasicSequenceAccessor sequences = getBasicSequenceAccessor();
    // Sequences grouped by two count as two reads and those grouped by one as one, so 3 pairs and
    // 4 singles give 10. The sum is taken in long and then cast to int.
    return (int)(2L * sequences.getGroupedBasicSequenceCount( SequenceType.REGULAR, 2 ) +
             sequences.getGroupedBasicSequenceCount( SequenceType.REGULAR, 1 ));
  }

  public ScatteredLocalAlignment getMatch( int index )
  {
    // Records the position on the returned match so that getMatchNumber can later try that
    // position before searching.
    MutableScatteredLocalAlignment match = checkOutMatches().get( index );
    match.setIndex( index );
    return match;
  }

  @Override
  public List<ScatteredLocalAlignment> getMatches()
  {
    /* Use an AbstractList subclass that wraps the copy-on-write lazy store,
     * so it can be handled same way as other AbstractLists, with (more or
     * less) List performance.
     */
    return new IoListAsList<>( checkOutMatches() );
  }

  @Override
  public Iterator<ScatteredLocalAlignment> iterator()
  {
    return getMatches().iterator();
  }

  public int getMatchNumber( ScatteredLocalAlignment match )
  {
    // A match from another container has no usable stored index here, so it is looked up by id.
    if ( match.getContainerObject() != this )
    {
      return getMatchNumber( match.getId() );
    }
    if ( match instanceof MutableScatteredLocalAlignment )
    {
      MutableScatteredLocalAlignment mutableScatteredLocalAlignment = (MutableScatteredLocalAlignment)match;
      int number = mutableScatteredLocalAlignment.getIndex();
      // The stored index may be stale after the list changes, so it is trusted only when the match
      // at that position equals the one given.
      if ( getMatch( number ).equals( match ) )
      {
        return number; // use fast path
      }
    }
    // Linear search from scratch
    return getMatchNumber( match.getId() );
  }

  public int getMatchNumber( String matchId )
  {
    // See if the match is in the UsageCache
    UsageCache map = UsageCache.getInstance();
    // A cached object is trusted only if it belongs to this list and the index annotation still
    // lands inside the list on a match with the same id.
    ClcObject cached = map.getCached( matchId );
    if ( cached != null && cached.getContainerObject() == this )
    {
      Integer cachedIndex = ( Integer )cached.getTransientAnnotation( strings[6] );
      if ( cachedIndex != null )
      {
        int tmpIndex = cachedIndex;
        if ( 0 <= tmpIndex && tmpIndex < getMatchCount() && getMatch( tmpIndex ).getId().equals( matchId ) )
          return tmpIndex;
      }
    }

    // Linear search
    ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
    // The linear search refreshes the stored index of each match it visits, and returns -1 when no
    // id matches.
    for ( int i = 0, size = matches.size(); i < size; i++ )
    {
      MutableScatteredLocalAlignment match = matches.get( i );
      match.setIndex( i );
      if ( match.getId().equals( matchId ) )
      {
        match.getSequence();
        return i;
      }
    }
    return -1;
  }

  // -- ReadGroupIndexer --------------------------------------------

  public List<ReadGroup> getReadGroups()
  {
    return readGroups;
  }

  // -- basic methods -----------------------------------------------

  @Override
  public Sequence getContainedObjectById( String id )
  {
    // Returns null for an unknown id, because getMatchNumber yields -1 in that case.
    int index = getMatchNumber( id );
    return index < 0 ? null : getMatch( index ).getSequence();
  }

  // -- private methods ---------------------------------------------

  private void installGlobalAlignment( Target<ScatteredLocalAlignment> vipMatches, Activity activity ) throws InterruptedException
  {
    // Builds the global alignment over the matches in their current order, unlike the sorting
    // variant below, and stores it through the lazy reference.
    MatchListGlobalAlignment ga = new MatchListGlobalAlignment( mainSequenceLength, isCircular, checkOutMatches(), vipMatches, activity );
    globalAlignmentLazyReference.checkIn( ga );
  }

  /**
   * When useVisitor is true the matches are taken to be in comparator order already and only the
   * visitor supplied by the global alignment constructor is run over them; otherwise the list is
   * sorted with that visitor. The matches are checked in before the global alignment that was
   * built over them.
   */
  private void sortMatchesAndInstallGlobalAlignment( Comparator<? super LocalAlignment> comparator,
                                               Target<ScatteredLocalAlignment> vipMatches,
                                               boolean useVisitor,
                                               Activity activity ) throws InterruptedException
  {
    // The global alignment constructor supplies the sorting visitor
    ClcObjectIoList<MutableScatteredLocalAlignment> list = checkOutMatches();
    AtomicReference<IoList.SortingVisitor<MutableScatteredLocalAlignment>> sortingVisitor = new AtomicReference<>() ;
    MatchListGlobalAlignment ga = new MatchListGlobalAlignment( mainSequenceLength, isCircular, list, vipMatches, sortingVisitor );
    if ( useVisitor )
    {
      IoList.SortingVisitor<MutableScatteredLocalAlignment> visitor = sortingVisitor.get();
      IoListTools.visitSortingVisitor( list, visitor, activity );
    }
    else
    {
      list.sort( comparator, sortingVisitor.get(), activity );
    }
    this.matchesLazyReference.checkIn( list );
    this.globalAlignmentLazyReference.checkIn( ga );
  }

  /**
   * Package-visible so the builder can check in the block list it filled before sorting.
   */
  MatchesLazyReference matchesLazyReference;

  private GlobalAlignmentLazyReference globalAlignmentLazyReference;

  /**
   * Transient, so it is not serialized and must be set again through setLazyReferenceParent.
   */
  private transient LazyReference<?> lazyReferenceParent;

  /**
   * Becomes the block-change listener of every checked-out match list, which keeps the counts up
   * to date as blocks change.
   */
  private DefaultSequenceClusterStatistics statistics = new DefaultSequenceClusterStatistics();

  private int mainSequenceLength;

  private boolean isCircular;

  /**
   * Positions are 1-based read group indexes minus one; the builder adds groups in its indexer's
   * iteration order.
   */
  List<ReadGroup> readGroups = new ArrayList<>();

  // -- Default constructor ---------------------------------------------

  MatchListImpl()
  {
    // Any change event checks the current matches back in to commit them. While the reference id
    // is 0 the check-in is skipped.
    super();
    addClcObjectListener(new ClcObjectListenerAdapter()
    {
             public void objectChanged( ClcObject object )
             {
         /** Check in the matches so that changes are committed.
          */
        if ( matchesLazyReference.getId() == 0 )
            return;
        matchesLazyReference.checkIn( checkOutMatches() );
             }
         });
  }

  // -- Java Serialisation ------------------------------------------

  @Override
  public Object writeReplace() throws ObjectStreamException
  {
    // Only ids of the two lazy references are written, not their contents, along with statistics,
    // length, read groups and circularity; restoreState reverses this.
    MatchListValue mlv = new MatchListValue();
    super.writeReplaceClcObject( mlv );
    mlv.matchesUniqueId = matchesLazyReference.getUniqueId();
    mlv.matchesId = matchesLazyReference.getId();
    mlv.statistics = statistics;
    mlv.globalAlignmentUniqueId = globalAlignmentLazyReference.getUniqueId();
    mlv.globalAlignmentId = globalAlignmentLazyReference.getId();
    mlv.mainSequenceLength = mainSequenceLength;
    mlv.readGroups = readGroups;
    mlv.isCircular = isCircular;
    return mlv;
  }

  /**
   * Rebuilds both lazy references from the stored ids. The matches reference gets
   * DEFAULT_BLOCK_SIZE because the block size is not part of the value. When the value has no read
   * groups the empty default list is kept.
   */
  public void restoreState( Object o ) throws ObjectStreamException
  {
    MatchListValue mlv = ( MatchListValue )o;
    super.restoreStateClcObject( mlv );
    mainSequenceLength = mlv.mainSequenceLength;
    statistics = ( DefaultSequenceClusterStatistics )mlv.statistics;
    matchesLazyReference = new MatchesLazyReference( mlv.matchesUniqueId, mlv.matchesId, DEFAULT_BLOCK_SIZE );
    globalAlignmentLazyReference = new GlobalAlignmentLazyReference( mlv.globalAlignmentUniqueId, mlv.globalAlignmentId );
    isCircular = mlv.isCircular;
    if ( mlv.readGroups != null )
       readGroups = mlv.readGroups;
  }

  public String getClassKey()
  {
    // Like the type name, the class key is a decoded strings table entry.
    return strings[7] ;
  }

  // -- package members ---------------------------------------------

  static final int DEFAULT_BLOCK_SIZE;
  /**
   * Target byte weight of one block, used by the builder to turn an average match size into a
   * block size.
   */
  static final int PREFERRED_BLOCK_WEIGHT;

  // -- private members ---------------------------------------------

  private MatchListImpl( int length, boolean isCircular, int blockSize )
  {
    // Creates fresh lazy references with new unique ids. The listener from the default constructor
    // is installed first.
    this();
    mainSequenceLength = length;
    this.isCircular = isCircular;
    matchesLazyReference = new MatchesLazyReference( LazyReference.getNewUniqueId(), blockSize );
    globalAlignmentLazyReference = new GlobalAlignmentLazyReference( LazyReference.getNewUniqueId() );
  }

  // -- private types --------------------------------

  final class MatchesLazyReference extends LazyReference<ClcObjectIoList<MutableScatteredLocalAlignment>>
  {

    /**
     * Maximum entries per block, used only when a new empty list is created.
     */
    private final int blockSize;

    /**
     * Reference for new data; the id is left unset.
     */
    MatchesLazyReference( String uniqueId, int blockSize )
    {
      super( MatchListImpl.this, uniqueId );
      this.blockSize = blockSize;
    }

    /** Create reference from already persisted data */
    MatchesLazyReference( String uniqueId, int id, int blockSize )
    {
      super( MatchListImpl.this, uniqueId );
      setId( id );
      this.blockSize = blockSize;
    }

    /**
     * Sets the transient context again on each checkout, since the list may come freshly loaded
     * without it.
     */
    @Override
    public synchronized ClcObjectIoList<MutableScatteredLocalAlignment> checkOut()
            throws PersistenceExceptionUnchecked
    {
      ClcObjectIoList<MutableScatteredLocalAlignment> list = super.checkOut();
      list.setTransientContext( MatchListImpl.this, BLOCK_ACCESS_STRATEGY );
      list.setBlockChangeListener( statistics );
      return list;
    }

    /**
     * Applies the same context and listener as checkOut to a list supplied from elsewhere.
     */
    @Override
    public synchronized void setContextOn( ClcObjectIoList<MutableScatteredLocalAlignment> list )
            throws PersistenceExceptionUnchecked
    {
        list.setTransientContext( MatchListImpl.this, BLOCK_ACCESS_STRATEGY );
        list.setBlockChangeListener( statistics );
    }

    /**
     * Creates an empty list with this reference as its parent, so the list can reach back to it.
     */
    @Override
    protected ClcObjectIoList<MutableScatteredLocalAlignment> createObject()
    {
      ClcObjectIoList<MutableScatteredLocalAlignment> list = new ClcObjectIoList<>(
              MatchListImpl.this, BLOCK_ACCESS_STRATEGY, blockSize );
      list.setLazyReferenceParent( this );
      return list;
    }

    private static final long serialVersionUID = 1L;
  } ;

  /**
   * Holds the global alignment; a new empty one is created when nothing has been stored under the
   * reference.
   */
  private final class GlobalAlignmentLazyReference extends LazyReference<MatchListGlobalAlignment>
  {

    GlobalAlignmentLazyReference( String uniqueId )
    {
      super( MatchListImpl.this, uniqueId );
    }

    /** Create reference from already persisted data */
    GlobalAlignmentLazyReference( String uniqueId, int id )
    {
      super( MatchListImpl.this, uniqueId );
      setId( id );
    }

    @Override
    protected MatchListGlobalAlignment createObject()
    {
      return new MatchListGlobalAlignment();
    }

    private static final long serialVersionUID = 1L;
  }

  /**
   * Lets the block list read and write the sequence held in each match entry directly, through the
   * Direct accessors.
   */
  final static BlockAccessStrategy BLOCK_ACCESS_STRATEGY = new BlockAccessStrategy()
  {
    @Override
    public ClcObject getClcObjectFromBlockEntry( ClcObjectContainer element )
    {
      return ( ( MutableScatteredLocalAlignment )element ).getSequenceDirect();
    }

    @Override
    public void setClcObjectInBlockEntry( ClcObjectContainer element, ClcObject clcObject )
    {
      ( ( MutableScatteredLocalAlignment )element ).setSequenceDirect( ( Sequence )clcObject );
    }
	};

	/**
	 * Set in the static block below from the size of one object.
	 */
	private static final int BASE_SIZE;
  
  /**
   * Worked example: with 4-byte references and 16-byte objects, PREFERRED_BLOCK_WEIGHT is
   * 4,194,304 and DEFAULT_BLOCK_SIZE is 262,144 entries.
   */
  static
  {
     BASE_SIZE = SizeUnit.OBJECTS.toBytes( 1 ) ;
     PREFERRED_BLOCK_WEIGHT = 1024 * 1024 * SizeUnit.REFERENCES.toBytes( 1 ) ;
     DEFAULT_BLOCK_SIZE = PREFERRED_BLOCK_WEIGHT / SizeUnit.OBJECTS.toBytes( 1 ) ;
  }

  // == Implementation of MatchListBuilder =============================

  final static class MatchListBuilderImpl extends AbstractMatchRecorder implements MatchListBuilder
  {
    /**
     * Orders alignments by start; used both to detect whether matches arrive sorted and to sort
     * them in finish.
     */
    private static final Comparator<ScatteredLocalAlignment> startComparator =
            SequenceClusterTools.ALIGNMENT_START_COMPARATOR;

    /**
     * The list itself is not created here but on the first flush, once some matches can be
     * measured.
     */
    MatchListBuilderImpl( int mainSequenceLength, boolean isCircular, ReadGroupIndexer readGroupIndexer )
    {
      this.mainSequenceLength = mainSequenceLength;
      this.isCircular = isCircular;
      pendingMatches = new ArrayList<>();
      this.readGroupIndexer = readGroupIndexer;
    }

    /**
     * Rejects a match already owned by another list, validates it against the length and
     * circularity, and buffers it.
     */
    @Override
    void store( MutableScatteredLocalAlignment match )
    {
      ClcObject container = match.getContainerObject();
      if ( container != null && container != matchList )
         throw new IllegalArgumentException( errorMessage );
      checkMatch( match, mainSequenceLength, isCircular );
      if ( matchList != null )
      {
         match.setContainerObject( matchList );
      }
      // The flush happens before adding, so the buffer holds at most flushThreshold matches and
      // the first flush measures exactly that many.
      if ( pendingCount == flushThreshold )
      {
         flushPending();
      }
      pendingMatches.add( match );
      pendingCount++;
      // Sizes are summed only until the block list exists, so the block size comes from the first
      // batch alone.
      if ( matchesBlockList == null )
         estimatedBytes += EstimateSize.of( match );
      // Once any match starts before its predecessor, inOrder stays false and finish does a full
      // sort.
      if ( inOrder )
      {
         if ( previousMatch != null 
                 && 0 < startComparator.compare( previousMatch, match ) )
            inOrder = false;
      }
      previousMatch = match;
    }

    /**
     * On the first call the list is created and every buffered match is attached to it; then the
     * buffered matches are appended at the end of the block list and the buffer is emptied.
     */
    private void flushPending()
    {
      // Create the match list on the first flush
      if ( matchList == null ) {
         // An empty first flush, as from finish with no stored matches, gives no average, so the
         // default block size is used.
         if ( pendingCount == 0 ) {
            matchList = new MatchListImpl( mainSequenceLength, isCircular, MatchListImpl.DEFAULT_BLOCK_SIZE );
         } else {
            // Get the average match size from what we have stored, and estimate number of blockSize.
            // blockSize = PREFERRED_BLOCK_WEIGHT/averageMatchSize
            double avg = estimatedBytes / ( double )pendingCount;
            // For a weight of 4,194,304 bytes and an average of 400 bytes per match, blockSize is
            // 10,485 entries. Very large matches still get blocks of at least 10.
            int blockSize = Math.max( 10, ( int ) ( MatchListImpl.PREFERRED_BLOCK_WEIGHT / avg ) );
            matchList = new MatchListImpl( mainSequenceLength, isCircular, blockSize );
         }
         matchesBlockList = matchList.checkOutMatches();
         for ( MutableScatteredLocalAlignment match : pendingMatches ) {
            match.setContainerObject( matchList );
         }
      }
      if ( 0 < pendingCount ) {
         // Replacing the empty range at the current end appends the pendingCount buffered matches
         // in order.
         matchesBlockList.replace( matchesBlockList.size(), matchesBlockList.size(), pendingCount, pendingMatches.iterator(), null );
         pendingMatches.clear();
         pendingCount = 0;
      }
    }

    @Override
    public ReadGroupIndexer getReadGroupIndexer()
  {
    return readGroupIndexer;
  }

    @Override
    void releaseResources()
  {
      // Nothing to release when no flush ever created a list.
      if ( matchList == null )
      {
         return;
      }
      matchList.increaseUsage();
      matchList.decreaseUsage();
      matchList = null;
      readGroupIndexer = null;
  }

  // -- MatchListBuilder --------------------------------------------

    @Override
    public MatchList finish( Activity activity ) throws InterruptedException
  {
    // Uses a null target, so no match is routed to a VIP target.
    return finish( Targets.nullTarget(), activity );
    }

    /**
     * Flushes the rest, commits the block list, sorts and builds the global alignment, adds the
     * read groups, then detaches the builder from the result and returns it.
     */
    @Override
    public MatchList finish( Target<ScatteredLocalAlignment> vipTarget, Activity activity ) throws InterruptedException
    {
      flushPending();
      matchList.matchesLazyReference.checkIn( matchesBlockList );
      // inOrder decides whether a full sort is needed or only the sorting visitor runs.
      matchList.sortMatchesAndInstallGlobalAlignment( startComparator, vipTarget, inOrder, activity );
      // Read groups are added in indexer order, giving the 1-based indexes that getReadGroup
      // reads.
      for ( ReadGroup readGroup : readGroupIndexer )
      {
        matchList.addReadGroup( readGroup );
      }
      // The builder's references are cleared so that it no longer holds the returned list or the
      // indexer.
      MatchListImpl matches = matchList;
      matchList = null;
      readGroupIndexer = null;
      return matches;
    }

    /**
     * Same steps as finish, but keeps insertion order and builds the global alignment over the
     * unsorted list.
     */
    @Override
    public MatchList finishUnsorted( Activity activity ) throws InterruptedException
    {
      flushPending();
      matchList.matchesLazyReference.checkIn( matchesBlockList );
      matchList.installGlobalAlignment( Targets.nullTarget( ScatteredLocalAlignment.class ), activity );
      for ( ReadGroup readGroup : readGroupIndexer )
      {
        matchList.addReadGroup( readGroup );
      }
      MatchListImpl matches = matchList;
      matchList = null;
      readGroupIndexer = null;
      return matches;
    }

    // -- implementation specific -------------------------------------

  private ReadGroupIndexer readGroupIndexer;

  private MatchListImpl matchList;

    /**
     * Set by the first flush; appends go straight into this checked-out list until finish commits
     * it.
     */
    private ClcObjectIoList<MutableScatteredLocalAlignment> matchesBlockList;

    /**
     * Buffer size at which a flush is forced.
     */
    private int flushThreshold = 10000;

    private final List<MutableScatteredLocalAlignment> pendingMatches;

    private long estimatedBytes;
    private int pendingCount;
    private MutableScatteredLocalAlignment previousMatch;
    /**
     * Starts true and is cleared by the first out-of-order pair seen in store.
     */
    private boolean inOrder = true;

    private final int mainSequenceLength ;
    private final boolean isCircular;
    
    /**
     * Message of the exception store throws for a match owned by another list, filled by the
     * static block below.
     */
    private static final String errorMessage;

    /**
     * Each character is XORed with one of five constants chosen by its position modulo 5.
     */
    static
    {
      char[ ] tmp = "".toCharArray();
      int charIndex = 0;
      int limit = tmp.length;
      // A one-character string has its character decoded before the length check
      boolean process = limit == 1;
      while ( true )
      {
        if ( process )
        {
          char key_ = tmp[ charIndex ];
          switch ( charIndex % 5 )
          {
          case 0 :
            tmp[ charIndex ] = ( char )( key_ ^ 79 );
            break;
          case 1 :
            tmp[ charIndex ] = ( char )( key_ ^ 47 );
            break;
          case 2 :
            tmp[ charIndex ] = ( char )( key_ ^ 71 );
            break;
          case 3 :
            tmp[ charIndex ] = ( char )( key_ ^ 41 );
            break;
          default :
            tmp[ charIndex ] = ( char )( key_ ^ 22 );
          }
          charIndex++;
        }
        if ( limit <= charIndex )
          break;
        process = true;
      }
      errorMessage = new String( tmp ).intern();
    }
  }

  // -- PermissionController ----------------------------------------
  
  public Permissions getDeniedPermissions( ClcObject clcObject, Object whatNode )
  {
    // Inserting, deleting and changing residues is not allowed.
    return Permissions.union( Permissions.SEQUENCE_INSERT_DELETE_RESIDUES,
                              Permissions.SEQUENCE_CHANGE_RESIDUES );
  }

  /**
   * Unlike the denied set, which blocks inserting, deleting and changing residues for every object
   * and node, notification, warning and reservation ask for no permissions.
   */
  @Override
  public Permissions getNotifyPermissions( ClcObject clcObject, Object whatNode )
  {
    return Permissions.NO_PERMISSIONS;
  }

  public Permissions getWarnPermissions( ClcObject clcObject, Object whatNode )
  {
    return Permissions.NO_PERMISSIONS;
  }

  public Permissions getReservedPermissions( ClcObject clcObject, Object whatNode )
  {
    return Permissions.NO_PERMISSIONS;
  }

  /**
   * The reason text is a decoded prefix followed by this list's name.
   */
  public String getReason()
  {
    // PermissionController
    return strings[5 ] + getName();
  }

  /**
   * The copy uses the source's maximum block size and is filled inside a no-undo block, so
   * building it records no undo steps. The read groups and each match are copied, and so is the
   * global alignment, after which the copy is marked dirty.
   */
  @Override
  protected ClcObject createObjectInner()
  {
    final ClcObjectIoList<MutableScatteredLocalAlignment> matches =
            checkOutMatches();
    final MatchListImpl clone =
            new MatchListImpl( mainSequenceLength, isCircular, matches.getMaxBlockSize() );

    // The no-undo block opens before copyFields and closes only after both lazy references are
    // checked in.
    clone.startNoUndoBlock();
    super.copyFields( clone );

    // Read groups are copied in order, so the read group indexes held by the copied matches stay
    // valid.
    Iterator<ReadGroup> iterator = this.readGroups.iterator();
    for ( ; iterator.hasNext();)
    {
      ReadGroup readGroup = iterator.next();
      clone.addReadGroup( readGroup.createObject() );
    }

    // Copy each match into the clone's list
    ClcObjectIoList<MutableScatteredLocalAlignment> clonedMatches =
            clone.checkOutMatches();
    // Copies lazily while replace consumes it, attaching each copy to the clone as it is made;
    // remove is unsupported.
    Iterator<MutableScatteredLocalAlignment> iter = new Iterator<MutableScatteredLocalAlignment>() {
      private final Iterator<MutableScatteredLocalAlignment> source = matches.iterator();

      @Override
      public boolean hasNext() {
        return source.hasNext();
      }

      @Override
      public MutableScatteredLocalAlignment next() {
        MutableScatteredLocalAlignment match = source.next().createObject();
        match.setContainerObject( clone );
        return match;
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };

    // Inserts all copies into the clone's empty list at position 0.
    clonedMatches.replace( 0, 0, matches.size(), iter, null );
    clone.matchesLazyReference.checkIn( clonedMatches );

    // Force creation and copying of GlobalAlignment
    MatchListGlobalAlignment gaCopy = (( MatchListGlobalAlignment )this.getGlobalAlignment()).createObject();
    // getGlobalAlignment gives the session over the source's matches, and its createObject copy is
    // stored as the clone's global alignment.
    clone.globalAlignmentLazyReference.checkIn( gaCopy );
    clone.endNoUndoBlock();

    // Set after the no-undo block closes so the new copy is recorded as changed.
    clone.setDirty( true );
    return clone;
  }

  private void addReadGroup( ReadGroup readGroup )
  {
    readGroups.add(readGroup);
  }

  /**
   * Eight display and key texts, indexes 0 to 7, filled once by the static block below.
   */
  private final static String[] strings;

		private static final long serialVersionUID = 302841439241863402L;
	
  /**
   * Runs a small state machine that decodes one value per pass. The first pass fills index 0 and
   * each state then moves to the next slot, so the indexes are filled 0 to 7 in order before state
   * 6 leaves the loop.
   */
  static
  {
    String[ ] decoded = new String[ 8 ];
    String[ ] key = decoded;
    int keyIndex = 0;
    String value = "";
    int state = -1;
    export: while (true)
    {
      char[ ] tmp = value.toCharArray();
      int charIndex = 0;
      int limit = tmp.length;
      // A one-character string has its character decoded before the length check
      boolean process = limit == 1;
      while ( true )
      {
        if ( process )
        {
          // Each character is XORed with one of five constants chosen by its position modulo 5.
          char key_ = tmp[ charIndex ];
          switch ( charIndex % 5 )
          {
          case 0 :
            tmp[ charIndex ] = ( char )( key_ ^ 'G' );
            break;
          case 1 :
            tmp[ charIndex ] = ( char )( key_ ^ '+' );
            break;
          case 2 :
            tmp[ charIndex ] = ( char )( key_ ^ '(' );
            break;
          case 3 :
            tmp[ charIndex ] = ( char )( key_ ^ 1 );
            break;
          default :
            tmp[ charIndex ] = ( char )( key_ ^ 'b' );
          }
          charIndex++;
        }
        if ( limit <= charIndex )
          break;
        process = true;
      }
      value = new String( tmp ).intern();
      switch ( state )
      {
      case 0 :
        key[ keyIndex ] = value;
        keyIndex = 2;
        key = decoded;
        value = "";
        state = 1;
        continue export;
      case 1 :
        key[ keyIndex ] = value;
        keyIndex = 3;
        key = decoded;
        value = "";
        state = 2;
        continue export;
      case 2 :
        key[ keyIndex ] = value;
        keyIndex = 4;
        key = decoded;
        value = "";
        state = 3;
        continue export;
      case 3 :
        key[ keyIndex ] = value;
        keyIndex = 5;
        key = decoded;
        value = "";
        state = 4;
        continue export;
      case 4 :
        key[ keyIndex ] = value;
        keyIndex = 6;
        key = decoded;
        value = "";
        state = 5;
        continue export;
      case 5 :
        key[ keyIndex ] = value;
        keyIndex = 7;
        key = decoded;
        value = "";
        state = 6;
        continue export;
      case 6 :
        key[ keyIndex ] = value;
        break export;
      default :
        key[ keyIndex ] = value;
        keyIndex = 1;
        key = decoded;
        value = "";
        state = 0;
        continue export;
      }
    }
    strings = decoded;
  }

  // == Implementation of BasicSequenceContainer ===================================================

  @Override
  public List<BasicSequence> getBasicSequences()
  {
    // Read-only mapped view over the checked-out matches, giving the basic sequence of each match.
    return Collections.unmodifiableList(
                   MappedCollections.oneWayMappedList(
                           this.checkOutMatches(),
                           new Mapper<LocalAlignment, BasicSequence>() {
                               @Override
                               public BasicSequence getMappingOf( LocalAlignment value )
                               {
                                 return value.getBasicSequence() ;
                               }
    }));
  }

  /**
   * Always false, so no basic sequence in this container is treated as always being a sequence.
   */
  @Override
  public boolean alwaysSequence(  BasicSequence  basicSequence ) {
    return
            false;
  }

	/**
	 * Read-only mapped view over the checked-out matches giving each match's sequence, the same
	 * objects that getContainedObjectById returns.
	 */
	@Override
	public List<ClcObject> getContainedObjects() {
		return Collections.unmodifiableList(
			      MappedCollections.oneWayMappedList(
			    		  this.checkOutMatches(), 
				           new Mapper<LocalAlignment, ClcObject>() {
										@Override
										public ClcObject getMappingOf(LocalAlignment value) {
									    return value.getSequence() ;
										}
				         }));
	}

}
