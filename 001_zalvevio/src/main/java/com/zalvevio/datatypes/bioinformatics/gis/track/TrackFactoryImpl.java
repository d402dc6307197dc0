/*
 * Implements TrackFactory by creating track lists, track builders, tracklets and tracklet builders
 * for each kind of track data. Methods that take an iterator or a byte source drain it into a
 * tracklet builder or a feature container, calling activity.checkStop on each step so the work can
 * be stopped with InterruptedException. Those given an estimated size also report progress. Symbol
 * tracklets wrap a Sequence, and graph and match tracklet builders are all created with
 * STATS_GRANULARITY. getResolvables lists the resolvable objects of the types made here.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.DoubleIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AlphabetTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.RandomAccessDoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.RandomAccessIntegerGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SequentialDoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SequentialIntegerGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Creates the tracks, tracklets and their builders.
 */
public class TrackFactoryImpl implements TrackFactory {

	/** The granularity of the statistics that graph and match tracklets keep. */
	private static final Granularity STATS_GRANULARITY = Granularity.THOUSAND;

	/**
	 * Returns a fixed-size list from Arrays.asList, so callers can read but not add or remove
	 * entries. It covers the track types, the track list, the tracks, the tracklets, the two
	 * statistics data types and the two reference getter strategies. Some tracklet classes
	 * contribute two or three resolvables, and each is listed.
	 */
	public static Collection<Resolvable> getResolvables() {
		return Arrays.asList(
				AlphabetTrackType.resolvable, BandTrackType.resolvable, ExpressionTrackType.resolvable,
				FeatureTrackType.resolvable, GraphTrackType.resolvable, GraphletTrackType.resolvable,
				MatchTrackType.resolvable, VariantTrackType.resolvable,
				TrackListImpl.resolvable,
				BandTrackImpl.resolvable, ExpressionTrackImpl.resolvable, FeatureTrackImpl.resolvable,
				GraphTrackImpl.resolvable, GraphletTrackImpl.resolvable, MatchTrackImpl.resolvable,
				SymbolTrackImpl.resolvable, VariantTrackImpl.resolvable,
				DoubleIoArrayTracklet.resolvable, DoubleIoArrayTracklet.resolvable2,
				IntIoArrayTracklet.resolvable, IntIoArrayTracklet.resolvable2,
				EmptyMatchTracklet.resolvable, FeatureContainerBandTracklet.resolvable,
				FeatureContainerExpressionTracklet.resolvable, FeatureContainerTracklet.resolvable,
				GraphletFeatureContainerTracklet.resolvable, MatchGraphTracklet.resolvable,
				MatchListTracklet.resolvable, MatchListTracklet.resolvable2, MatchListTracklet.resolvable3,
				OldMatchListTracklet.resolvable, OldSequenceClusterMatchTracklet.resolvable,
				SequenceClusterGraphTracklet.resolvable, SequenceFeatureTracklet.resolvable,
				SequenceGraphTracklet.resolvable, SequenceSymbolTracklet.resolvable,
				SymbolGraphTracklet.resolvable, SymbolGraphTracklet.resolvable2,
				VariantFeatureContainerTracklet.resolvable,
				IntStatsData.resolvable, DoubleStatsData.resolvable,
				SequenceReferenceGetterStrategy.resolvable, SymbolTrackletReferenceGetterStrategy.resolvable);
	}

	// Tracks and track lists

	public TrackList createTrackList(String name, Genome genome) {
		// The name is set after construction because the TrackListImpl constructor takes only the
		// genome.
		TrackListImpl trackList = new TrackListImpl(genome);
		trackList.setName(name);
		return trackList;
	}

	public SymbolTrackBuilder createSymbolTrackBuilder(String name, Alphabet alphabet) {
		// This overload passes a null genome to the builder; the other passes the genome given.
		return new SymbolTrackBuilderImpl(name, null, alphabet);
	}

	public SymbolTrackBuilder createSymbolTrackBuilder(String name, Genome genome, Alphabet alphabet) {
		return new SymbolTrackBuilderImpl(name, genome, alphabet);
	}

	public FeatureTrackBuilder createFeatureTrackBuilder(String name, Genome genome) {
		return new FeatureTrackBuilderImpl(name, genome);
	}

	public GraphTrackBuilder createGraphTrackBuilder(String name, Genome genome) {
		return new GraphTrackBuilderImpl(name, genome);
	}

	public MatchTrackBuilder createMatchTrackBuilder(String name, Genome genome) {
		return new MatchTrackBuilderImpl(name, genome);
	}

	public BandTrackBuilder createBandTrackBuilder(String name, Genome genome) {
		return new BandTrackBuilderImpl(name, genome);
	}

	public ExpressionTrackBuilder createExpressionTrackBuilder(String name, Genome genome) {
		return new ExpressionTrackBuilderImpl(name, genome);
	}

	public VariantTrackBuilder createVariantTrackBuilder(String name, Genome genome) {
		return new VariantTrackBuilderImpl(name, genome);
	}

	public GraphletTrackBuilder createGraphletTrackBuilder(String name, Genome genome) {
		return new GraphletTrackBuilderImpl(name, genome);
	}

	// Symbol tracklets: the symbols are held in a sequence of the chromosome's name

	public SymbolTracklet createSymbolTracklet(Chromosome chromosome, CharSequence symbols, Alphabet alphabet) {
		// The sequence is named after the chromosome and typed by the alphabet. Its length is not
		// checked against the chromosome's length on this path.
		Sequence sequence = FactoryManager.getInstance().getSequenceFactory().createSequence(chromosome.getName(), symbols, alphabet.getType());
		return createSymbolTracklet(chromosome, sequence);
	}

	public SymbolTracklet createSymbolTracklet(Chromosome chromosome, byte[] symbols, Alphabet alphabet) {
		Sequence sequence = FactoryManager.getInstance().getSequenceFactory().createSequence(chromosome.getName(), symbols, alphabet.getType());
		return createSymbolTracklet(chromosome, sequence);
	}

	public SymbolTracklet createSymbolTracklet(String chromosomeName, BulkByteIterator symbols, Alphabet alphabet, Activity activity)
			throws InterruptedException {
		// The chromosome is created from the number of bytes read, so the symbols always fill it
		// exactly. For example, 250,000 bytes give a chromosome of length 250,000.
		byte[] bytes = readAll(symbols, activity);
		return createSymbolTracklet(new Chromosome(chromosomeName, bytes.length), bytes, alphabet);
	}

	/**
	 * The genome must have a single chromosome, which the symbols fill.
	 */
	public SymbolTracklet createSymbolTracklet(Genome genome, BulkByteIterator symbols, Alphabet alphabet, Activity activity)
			throws InterruptedException {
		// Only a one-chromosome genome is accepted. A genome of two chromosomes throws
		// IllegalArgumentException with the message "2".
		if (genome.size() != 1) {
			throw new IllegalArgumentException("" + genome.size());
		}
		return createSymbolTracklet(genome.chromosome(0), symbols, alphabet, activity);
	}

	public SymbolTracklet createSymbolTracklet(Chromosome chromosome, BulkByteIterator symbols, Alphabet alphabet, Activity activity)
			throws InterruptedException {
		byte[] bytes = readAll(symbols, activity);
		// Unlike the chromosome-name overload, this one requires the symbols to match a given
		// chromosome. For example, 1,000 bytes for a chromosome of length 1,200 throw
		// IllegalArgumentException.
		if (bytes.length != chromosome.getLength()) {
			throw new IllegalArgumentException(bytes.length + "" + chromosome.getName()
					+ "" + chromosome.getLength());
		}
		return createSymbolTracklet(chromosome, bytes, alphabet);
	}

	public SymbolTracklet createSymbolTracklet(Chromosome chromosome, SymbolSource source, Activity activity)
			throws InterruptedException {
		// Checked once before the sequence is made, because this path has no loop of its own in
		// which to check.
		activity.checkStop();
		// A source that is already a Sequence is used as it is. Any other source is turned into a
		// new sequence by the sequence factory.
		Sequence sequence = source instanceof Sequence ? (Sequence) source
				: FactoryManager.getInstance().getSequenceFactory().createSequence(source);
		return createSymbolTracklet(chromosome, sequence);
	}

	/**
	 * Every public symbol tracklet method ends here, so every symbol tracklet is a
	 * SequenceSymbolTracklet over a Sequence.
	 */
	private static SymbolTracklet createSymbolTracklet(Chromosome chromosome, Sequence sequence) {
		return new SequenceSymbolTracklet(chromosome, sequence);
	}

	/**
	 * Reads all symbols into one array through a 65,536-byte buffer. The loop stops at the first
	 * fill that returns 0 or less, and only the n bytes filled are copied. For example, if each
	 * fill fills the buffer, 150,000 symbols take fills of 65,536, 65,536, 18,928 and then 0,
	 * giving three writes. The activity is checked after each chunk, not after each byte.
	 */
	private static byte[] readAll(BulkByteIterator symbols, Activity activity) throws InterruptedException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[65536];
		int n;
		while ((n = symbols.fill(buffer)) > 0) {
			activity.checkStop();
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	// Feature tracklets

	public FeatureTracklet createFeatureTracklet(Chromosome chromosome, FeatureSource source, Activity activity)
			throws InterruptedException {
		// The source's feature count serves as the estimated size for progress.
		FeatureTrackletBuilder builder = FeatureContainerTracklet.createBuilder(chromosome);
		addAll(builder, source.getFeatureIterator(), source.getFeatureCount(), activity);
		return builder.finish();
	}

	public FeatureTracklet createFeatureTracklet(Chromosome chromosome) {
		// A builder finished with nothing added gives an empty feature tracklet.
		return FeatureContainerTracklet.createBuilder(chromosome).finish();
	}

	public FeatureTracklet createFeatureTracklet(Chromosome chromosome, String... sources) {
		// The names go through a HashSet, so duplicate names collapse into one before the builder
		// sees them.
		return FeatureContainerTracklet.createBuilder(chromosome, new HashSet<String>(Arrays.asList(sources))).finish();
	}

	/**
	 * Features are added in array order; an empty array gives an empty tracklet.
	 */
	public FeatureTracklet createFeatureTracklet(Chromosome chromosome, Feature... bindingSites) {
		FeatureTrackletBuilder builder = FeatureContainerTracklet.createBuilder(chromosome);
		for (Feature feature : bindingSites) {
			builder.add(feature);
		}
		return builder.finish();
	}

	public FeatureTracklet createFeatureTracklet(Chromosome chromosome, Iterator<Feature> featureIterator, Integer estimatedSize, Activity activity)
			throws InterruptedException {
		FeatureTrackletBuilder builder = FeatureContainerTracklet.createBuilder(chromosome);
		addAll(builder, featureIterator, estimatedSize, activity);
		return builder.finish();
	}

	/**
	 * Adds every feature to the builder, checking the activity before each one. Progress is count
	 * divided by the estimate. The double cast keeps the division from truncating to 0 until the
	 * count reaches the estimate, and Math.min caps it at 1.0 when the iterator yields more than
	 * estimated. With an estimate of 200, progress after 50 features is 0.25, and after 300 it
	 * stays at 1.0.
	 */
	private static void addAll(FeatureTrackletBuilder builder, Iterator<Feature> features, Integer estimatedSize, Activity activity)
			throws InterruptedException {
		int count = 0;
		while (features.hasNext()) {
			activity.checkStop();
			builder.add(features.next());
			count++;
			// A null or non-positive estimate means no progress is reported, which also avoids
			// dividing by zero.
			if (estimatedSize != null && estimatedSize > 0) {
				activity.setProgress(Math.min(1.0, (double) count / estimatedSize));
			}
		}
	}

	public BandTracklet createBandTracklet(Chromosome chromosome, Iterator<Feature> bandIterator, Integer estimatedSize, Activity activity)
			throws InterruptedException {
		// Band and expression tracklets are filled through their feature container rather than
		// through a tracklet builder.
		FeatureContainerBandTracklet tracklet = new FeatureContainerBandTracklet(chromosome);
		fill(tracklet, bandIterator, estimatedSize, activity);
		return tracklet;
	}

	public ExpressionTracklet createExpressionTracklet(Chromosome chromosome, Iterator<Feature> expressionIterator, Integer estimatedSize, Activity activity)
			throws InterruptedException {
		FeatureContainerExpressionTracklet tracklet = new FeatureContainerExpressionTracklet(chromosome);
		fill(tracklet, expressionIterator, estimatedSize, activity);
		return tracklet;
	}

	/**
	 * Checks out the tracklet's feature container once, adds every feature to it, and checks it in
	 * once after the last feature, so all additions go to that one container. Progress follows the
	 * same rule as addAll.
	 */
	private static void fill(AbstractFeatureContainerTracklet tracklet, Iterator<Feature> features, Integer estimatedSize, Activity activity)
			throws InterruptedException {
		FeatureContainer container = tracklet.checkOutData();
		int count = 0;
		while (features.hasNext()) {
			activity.checkStop();
			container.add(features.next());
			count++;
			if (estimatedSize != null && estimatedSize > 0) {
				activity.setProgress(Math.min(1.0, (double) count / estimatedSize));
			}
		}
		tracklet.checkInData(container);
	}

	// Graph tracklets

	public GraphTracklet createDoubleTracklet(Chromosome chromosome, DoubleIterator iterator, Activity activity) throws InterruptedException {
		// Values are added to a sequential builder in iterator order, and the tracklet is finished
		// only after the iterator is exhausted.
		SequentialDoubleGraphTrackletBuilder builder = createSequentialDoubleGraphTrackletBuilder(chromosome);
		while (iterator.hasNext()) {
			activity.checkStop();
			builder.add(iterator.next());
		}
		return builder.finish();
	}

	public GraphTracklet createIntegerTracklet(Chromosome chromosome, IntegerIterator iterator, Activity activity) throws InterruptedException {
		// Same pattern as the double version, using the integer sequential builder.
		SequentialIntegerGraphTrackletBuilder builder = createSequentialIntegerGraphTrackletBuilder(chromosome);
		while (iterator.hasNext()) {
			activity.checkStop();
			builder.add(iterator.next());
		}
		return builder.finish();
	}

	public GraphTracklet createSymbolGraphTracklet(Chromosome chromosome, SymbolSource source, SequenceGraph graph, Activity activity)
			throws InterruptedException {
		// the statistics are computed from the graph when a session asks for them
		return new SymbolGraphTracklet(createSymbolTracklet(chromosome, source, activity), graph, null);
	}

	// Match tracklets

	public MatchTracklet createMatchListTracklet(Chromosome chromosome, Iterator<ScatteredLocalAlignment> matchIterator, Integer estimatedSize,
			SymbolSource symbolSource, Activity activity) throws InterruptedException {
		// Delegates with no read group indexer.
		return createMatchListTracklet(chromosome, matchIterator, null, estimatedSize, symbolSource, activity);
	}

	public MatchTracklet createMatchListTracklet(Chromosome chromosome, Iterator<ScatteredLocalAlignment> matchIterator, ReadGroupIndexer indexer,
			Integer estimatedSize, SymbolSource symbolSource, Activity activity) throws InterruptedException {
		// The builder comes from createMatchTrackletBuilder, so it uses STATS_GRANULARITY and the
		// given indexer, which may be null.
		MatchTrackletBuilder builder = createMatchTrackletBuilder(chromosome, indexer);
		int count = 0;
		while (matchIterator.hasNext()) {
			activity.checkStop();
			// The builder receives a clone of each match rather than the match object itself.
			builder.addCloneOf(matchIterator.next());
			count++;
			if (estimatedSize != null && estimatedSize > 0) {
				activity.setProgress(Math.min(1.0, (double) count / estimatedSize));
			}
		}
		// finish takes the reference symbols and the activity as well, so the activity can still
		// stop work done while finishing.
		return builder.finish(symbolSource, activity);
	}

	public MatchTracklet createMatchListTracklet(Chromosome chromosome, MatchList matchList, SymbolSource referenceSymbols, Activity activity)
			throws InterruptedException {
		// no coverage statistics: sessions compute the coverage from the matches
		return new MatchListTracklet(chromosome, matchList, null, createSymbolTracklet(chromosome, referenceSymbols, activity));
	}

	/**
	 * The tracklet is built directly from the chromosome and reference sequence, with no items to
	 * read.
	 */
	public MatchTracklet createEmptyMatchTracklet(Chromosome chromosome, Sequence reference) {
		return new EmptyMatchTracklet(chromosome, reference);
	}

	/**
	 * Wraps the cluster directly, with nothing read or copied here.
	 */
	public MatchTracklet createByReferenceMatchTrackletInAlignmentCoordinates(Chromosome chromosome, SequenceCluster cluster) {
		return new SequenceClusterMatchTracklet(chromosome, cluster);
	}

	// Variant and graphlet tracklets

	public VariantTracklet createVariantTracklet(Chromosome chromosome, Iterator<Variant> iterator, Activity activity) throws InterruptedException {
		// Variants are added in iterator order, and the activity is checked before each one.
		VariantTrackletBuilder builder = createVariantTrackletBuilder(chromosome);
		while (iterator.hasNext()) {
			activity.checkStop();
			builder.add(iterator.next());
		}
		return builder.finish();
	}

	/**
	 * Same as the iterator overload but takes no activity, so it cannot be stopped; an empty array
	 * gives an empty tracklet.
	 */
	public VariantTracklet createVariantTracklet(Chromosome chromosome, Variant... variants) {
		VariantTrackletBuilder builder = createVariantTrackletBuilder(chromosome);
		for (Variant variant : variants) {
			builder.add(variant);
		}
		return builder.finish();
	}

	/**
	 * Graphlets are added in iterator order, and the activity is checked before each one.
	 */
	public GraphletTracklet createGraphletTracklet(Chromosome chromosome, Iterator<Graphlet> iterator, Activity activity) throws InterruptedException {
		GraphletTrackletBuilder builder = createGraphletTrackletBuilder(chromosome);
		while (iterator.hasNext()) {
			activity.checkStop();
			builder.add(iterator.next());
		}
		return builder.finish();
	}

	// Tracklet builders

	public MatchTrackletBuilder createMatchTrackletBuilder(Chromosome chromosome) {
		// Delegates with no read group indexer.
		return createMatchTrackletBuilder(chromosome, null);
	}

	public MatchTrackletBuilder createMatchTrackletBuilder(Chromosome chromosome, ReadGroupIndexer readGroupIndexer) {
		// All match tracklet builders share STATS_GRANULARITY.
		return MatchListTracklet.createBuilder(chromosome, STATS_GRANULARITY, readGroupIndexer);
	}

	public FeatureTrackletBuilder createFeatureTrackletBuilder(Chromosome chromosome) {
		return FeatureContainerTracklet.createBuilder(chromosome);
	}

	/**
	 * Delegates to the FeatureContainerTracklet builder overload that takes a single type string.
	 */
	public FeatureTrackletBuilder createFeatureTrackletBuilder(Chromosome chromosome, String type) {
		return FeatureContainerTracklet.createBuilder(chromosome, type);
	}

	public FeatureTrackletBuilder createFeatureTrackletBuilder(Chromosome chromosome, Set<String> types) {
		return FeatureContainerTracklet.createBuilder(chromosome, types);
	}

	public SequentialIntegerGraphTrackletBuilder createSequentialIntegerGraphTrackletBuilder(Chromosome chromosome) {
		// The sequential and random-access integer builders both come from IntIoArrayTracklet with
		// the same granularity; the double builders do the same with DoubleIoArrayTracklet.
		return IntIoArrayTracklet.createSequentialBuilder(chromosome, STATS_GRANULARITY);
	}

	public RandomAccessIntegerGraphTrackletBuilder createRandomAccessIntegerGraphTrackletBuilder(Chromosome chromosome) {
		return IntIoArrayTracklet.createRandomAccessBuilder(chromosome, STATS_GRANULARITY);
	}

	public SequentialDoubleGraphTrackletBuilder createSequentialDoubleGraphTrackletBuilder(Chromosome chromosome) {
		return DoubleIoArrayTracklet.createSequentialBuilder(chromosome, STATS_GRANULARITY);
	}

	public RandomAccessDoubleGraphTrackletBuilder createRandomAccessDoubleGraphTrackletBuilder(Chromosome chromosome) {
		return DoubleIoArrayTracklet.createRandomAccessBuilder(chromosome, STATS_GRANULARITY);
	}

	public VariantTrackletBuilder createVariantTrackletBuilder(Chromosome chromosome) {
		// Variant and graphlet tracklet builders come from their feature-container tracklet
		// classes and take only the chromosome.
		return VariantFeatureContainerTracklet.createBuilder(chromosome);
	}

	public GraphletTrackletBuilder createGraphletTrackletBuilder(Chromosome chromosome) {
		return GraphletFeatureContainerTracklet.createBuilder(chromosome);
	}
}
