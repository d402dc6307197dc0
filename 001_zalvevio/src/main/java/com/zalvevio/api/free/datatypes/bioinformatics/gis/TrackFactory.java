/*
 * Declares one factory contract for making genome tracks and their per-chromosome tracklets. Track
 * lists and whole-track builders take a name and a Genome, while tracklets and tracklet builders
 * are made for one Chromosome. Every method that reads from an iterator or source also takes an
 * Activity and declares InterruptedException, so callers must handle a read that stops partway.
 * Overloads that take arrays, varargs or only a chromosome declare no checked exception. The
 * builder methods take no data themselves, only a chromosome plus an optional indexer or feature
 * types.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.DoubleIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.RandomAccessDoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.RandomAccessIntegerGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SequentialDoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SequentialIntegerGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.Iterator;
import java.util.Set;

public interface TrackFactory {

	/**
	 * Takes no tracks. TrackList declares add, addAll and move for filling and ordering the list.
	 */
	public TrackList createTrackList( String name, Genome genome );

	/**
	 * This overload is the only track builder method without a Genome; the next overload adds one.
	 */
	public SymbolTrackBuilder createSymbolTrackBuilder( String name, Alphabet alphabet );

	public SymbolTrackBuilder createSymbolTrackBuilder( String name, Genome genome, Alphabet alphabet );

	public FeatureTrackBuilder createFeatureTrackBuilder( String name, Genome genome );

	public GraphTrackBuilder createGraphTrackBuilder( String name, Genome genome );

	public MatchTrackBuilder createMatchTrackBuilder( String name, Genome genome );

	public BandTrackBuilder createBandTrackBuilder( String name, Genome genome );

	public ExpressionTrackBuilder createExpressionTrackBuilder( String name, Genome genome );

	public VariantTrackBuilder createVariantTrackBuilder( String name, Genome genome );

	public GraphletTrackBuilder createGraphletTrackBuilder( String name, Genome genome );

	/**
	 * The two in-memory overloads take the symbols as text or as a byte array, together with their
	 * Alphabet, and declare no checked exception.
	 */
	public SymbolTracklet createSymbolTracklet( Chromosome chromosome, CharSequence symbols, Alphabet alphabet );

	public SymbolTracklet createSymbolTracklet( Chromosome chromosome, byte[] symbols, Alphabet alphabet );

	/**
	 * These three streaming overloads differ only in how the target is given: as a chromosome name
	 * string, as a whole Genome, or as a Chromosome. All three read a BulkByteIterator.
	 */
	public SymbolTracklet createSymbolTracklet ( String chromosomeName, BulkByteIterator symbols, Alphabet alphabet, Activity activity)
					throws InterruptedException;

	public SymbolTracklet createSymbolTracklet ( Genome genome, BulkByteIterator symbols, Alphabet alphabet, Activity activity)
					throws InterruptedException;

	public SymbolTracklet createSymbolTracklet( Chromosome chromosome, BulkByteIterator symbols, Alphabet alphabet, Activity activity)
					throws InterruptedException;

	/**
	 * Symbols come from a SymbolSource here rather than a raw iterator, so no Alphabet parameter
	 * is passed.
	 */
	public SymbolTracklet createSymbolTracklet( Chromosome chromosome, SymbolSource source, Activity activity )
					throws InterruptedException;

	/**
	 * There are five feature overloads: from a FeatureSource, from the chromosome alone, from
	 * varargs strings, from explicit Feature values, or from an iterator with a size hint.
	 */
	public FeatureTracklet createFeatureTracklet( Chromosome chromosome, FeatureSource source, Activity activity)
					throws InterruptedException;

	public FeatureTracklet createFeatureTracklet( Chromosome chromosome );

	public FeatureTracklet createFeatureTracklet( Chromosome chromosome, String... sources );

	public FeatureTracklet createFeatureTracklet( Chromosome chromosome, Feature... bindingSites );

	/**
	 * estimatedSize is a boxed Integer, so the type admits null. The band, expression and
	 * streaming match-list methods below use the same parameter.
	 */
	public FeatureTracklet createFeatureTracklet( Chromosome chromosome, Iterator<Feature> featureIterator, Integer estimatedSize, Activity activity)
					throws InterruptedException;

	/**
	 * Numeric graph tracklets read a DoubleIterator or an IntegerIterator. The symbol variant
	 * instead takes a SymbolSource together with a SequenceGraph.
	 */
	public GraphTracklet createDoubleTracklet( Chromosome chromosome, DoubleIterator iterator, Activity activity ) throws InterruptedException;

	public GraphTracklet createIntegerTracklet( Chromosome chromosome, IntegerIterator iterator, Activity activity ) throws InterruptedException;

	public GraphTracklet createSymbolGraphTracklet( Chromosome chromosome, SymbolSource source, SequenceGraph graph, Activity activity ) throws InterruptedException;

	/**
	 * Band and expression tracklets read the same Feature iterator type as the feature overload
	 * above, but they return different tracklet types.
	 */
	public BandTracklet createBandTracklet( Chromosome chromosome, Iterator<Feature> bandIterator, Integer estimatedSize, Activity activity ) throws InterruptedException;

	public ExpressionTracklet createExpressionTracklet( Chromosome chromosome, Iterator<Feature> expressionIterator, Integer estimatedSize, Activity activity ) throws InterruptedException;

	/**
	 * The first two match-list overloads stream ScatteredLocalAlignment values and differ only by
	 * a ReadGroupIndexer. The third takes a ready MatchList. Each of the three also takes
	 * reference symbols as a SymbolSource.
	 */
	public MatchTracklet createMatchListTracklet( Chromosome chromosome, Iterator<ScatteredLocalAlignment> matchIterator, Integer estimatedSize, SymbolSource symbolSource, Activity activity ) throws InterruptedException;

	public MatchTracklet createMatchListTracklet( Chromosome chromosome, Iterator<ScatteredLocalAlignment> matchIterator, ReadGroupIndexer indexer, Integer estimatedSize, SymbolSource symbolSource, Activity activity ) throws InterruptedException;

	public MatchTracklet createMatchListTracklet( Chromosome chromosome, MatchList matchList, SymbolSource referenceSymbols, Activity activity ) throws InterruptedException;

	/**
	 * The two methods below take no Activity and throw no checked exception. The second omits
	 * public, which changes nothing because interface methods are public anyway.
	 */
	public MatchTracklet createEmptyMatchTracklet( Chromosome chromosome, Sequence reference );

	MatchTracklet createByReferenceMatchTrackletInAlignmentCoordinates(Chromosome chromosome, SequenceCluster clusters);

	/**
	 * The streaming form reads an iterator and can be interrupted; the varargs form takes the
	 * variants directly.
	 */
	public VariantTracklet createVariantTracklet( Chromosome chromosome, Iterator<Variant> iterator, Activity activity ) throws InterruptedException;

	public VariantTracklet createVariantTracklet( Chromosome chromosome, Variant... variants );

	public GraphletTracklet createGraphletTracklet( Chromosome chromosome, Iterator<Graphlet>  iterator, Activity activity ) throws InterruptedException;

	/**
	 * Tracklet builders take only the chromosome. Match builders optionally add a
	 * ReadGroupIndexer, and feature builders optionally add one type or a Set of types.
	 */
	public MatchTrackletBuilder createMatchTrackletBuilder( Chromosome chromosome );

	public MatchTrackletBuilder createMatchTrackletBuilder( Chromosome chromosome, ReadGroupIndexer readGroupIndexer );

	public FeatureTrackletBuilder createFeatureTrackletBuilder( Chromosome chromosome );

	public FeatureTrackletBuilder createFeatureTrackletBuilder( Chromosome chromosome, String type );

	public FeatureTrackletBuilder createFeatureTrackletBuilder( Chromosome chromosome, Set<String> types );

	/**
	 * Integer and double graph builders each come in a sequential form and a random-access form.
	 */
	public SequentialIntegerGraphTrackletBuilder createSequentialIntegerGraphTrackletBuilder( Chromosome chromosome );

	public RandomAccessIntegerGraphTrackletBuilder createRandomAccessIntegerGraphTrackletBuilder( Chromosome chromosome );

	public SequentialDoubleGraphTrackletBuilder createSequentialDoubleGraphTrackletBuilder( Chromosome chromosome );

	public RandomAccessDoubleGraphTrackletBuilder createRandomAccessDoubleGraphTrackletBuilder( Chromosome chromosome );

	public VariantTrackletBuilder createVariantTrackletBuilder( Chromosome chromosome );

	public GraphletTrackletBuilder createGraphletTrackletBuilder( Chromosome chromosome );
}
