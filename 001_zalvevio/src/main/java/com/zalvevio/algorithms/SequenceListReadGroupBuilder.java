/*
 * Merges the input sequences into new sequence lists, storing them as paired reads under one
 * shared read group when the inputs allow it and as single reads otherwise. analyzeReadGroups
 * checks the inputs and serves both calculate and the static checkInputs. It rejects mixed protein
 * and non-protein input and totals above Integer.MAX_VALUE, and it reconciles read groups.
 * calculate then flattens every input into one stream of sequences and feeds it to a
 * read-group-aware builder. A TemporaryObjectManager disposes of the builder and any unposted
 * lists even when an exception escapes.
 */
package com.zalvevio.algorithms;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.ChannelDescription;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.TemporaryObjectManager;
import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.math.misc.Triple;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinBasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilderByReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactory;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class SequenceListReadGroupBuilder extends Algo {

	public static final String algoName;
	private final static SequenceFactory sequenceFactory;
	private final static ReadGroupFactory readGroupFactory;
	public static final ChannelDescription<BasicSequenceAccessible> inputChannel;
	public static final ChannelDescription<SequenceList> outputChannel;
	/**
	 * Indexed texts: 0 is the class key, 2 names the builder and output lists, 1 is the odd-count
	 * message, 3–6 are analyzeReadGroups results and 7 is the checkInputs rejection.
	 */
	private final static String[] texts;

	static {
		algoName = decode("");
		texts = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("") };

		// Fetched once at class load and shared by every instance and by static helpers such as
		// createReadGroupFor.
		sequenceFactory = FactoryManager.getInstance().getSequenceFactory();
		readGroupFactory = FactoryManager.getInstance().getReadGroupFactory();

		inputChannel = ChannelDescription.create(decode(""), BasicSequenceAccessible.class, decode(""));
		outputChannel = ChannelDescription.create(algoName, SequenceList.class, decode(""));
	}

	// Decodes the XOR-obfuscated string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// Each character is XORed with one of five keys chosen by its index modulo 5, so the key
		// pattern repeats every five characters; XOR with the same key reverses itself.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 72;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	public SequenceListReadGroupBuilder(ApplicationContext context) {
		super(context);
		addInputChannel(inputChannel.createDefaultInputChannel());
		addOutputChannel(outputChannel.createDefaultOutputChannel());
	}

	@Override
	public String getClassKey() {
		return texts[0];
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getName() {
		return algoName;
	}

	@Override
	public void calculate(OutputHandler handler, CallableExecutor callableExecutor) throws AlgoException, InterruptedException {

		// Inputs are gathered into a list because they are walked more than once: by
		// analyzeReadGroups, by the count below and by flattenSequences.
		List<BasicSequenceAccessible> sequences = new ArrayList<BasicSequenceAccessible>();
		for (Iterator<ClcObject> iter = getInputObjectsIterator(); iter.hasNext();) {
			BasicSequenceAccessible bsa = (BasicSequenceAccessible) iter.next();
			sequences.add(bsa);
		}

		final TemporaryObjectManager tempManager = new TemporaryObjectManager();

		// Left TRUE means a fatal problem and the message is thrown; FALSE means a warning is
		// posted and no read group is used; null means no problem. Right carries the single shared
		// read group, if any.
		final Triple<Boolean, String, ReadGroup> readGroupsCheck = analyzeReadGroups(sequences);
		if (readGroupsCheck.left() != null) {
			if (readGroupsCheck.left()) {
				throw new AlgoException(readGroupsCheck.middle());
			}
			reportMessage(handler, readGroupsCheck.middle());
		}
		final long sequenceCount = SequenceTools.getSequenceCount(SequenceType.REGULAR, sequences.toArray());
		final ReadGroup readGroup;
		if (readGroupsCheck.right() != null) {
			// Pairs need an even total; with 1001 sequences the read group is dropped, a message
			// is posted and every sequence goes in as a single.
			if (sequenceCount % 2 == 0) {
				readGroup = readGroupsCheck.right();
			}
			else {
				reportMessage(handler, texts[1]);
				readGroup = null;
			}
		}
		else {
			readGroup = null;
		}

		final SequenceListBuilderByReadGroup bulkSequenceListBuilder = FactoryManager.getInstance().getSequenceListFactory().createBuilderByReadGroup(texts[2]);
		// Registered before the loop so the finally block disposes of the builder if adding
		// sequences fails.
		tempManager.registerCleanupable(bulkSequenceListBuilder);

		int i = 0;
		// The loop covers 90% of the progress range; setProgress(1.0) completes it.
		Activity childActivity = getActivity().getChildActivity(0.9);
		try {
			for (Iterator<BasicSequence> iter = flattenSequences(sequences); iter.hasNext();i++) {
				// Progress is updated only when i is a multiple of 1024; i counts sequences
				// consumed, e.g. i = 2048 of 4096 reports 0.5. In pair mode i advances by two per
				// pass, so it stays even and still hits those multiples.
				if ((i & 0x3FF) == 0) {
					childActivity.setProgress((double) i / sequenceCount);
				}
				if (readGroup == null) {
					bulkSequenceListBuilder.addSingle(readGroup, sequenceFactory.createBasicSequence(iter.next()));
				}
				else {
					// The two next() calls take consecutive sequences as mates; the even total
					// checked above is what lets each pair find its second sequence.
					bulkSequenceListBuilder.addPair(readGroup, sequenceFactory.createBasicSequence(iter.next()), sequenceFactory.createBasicSequence(iter.next()));
					i++;
				}
			}
			final List<? extends ClcObject> newSequenceLists = bulkSequenceListBuilder.finish();
			// The finished lists are registered as temporary so they are disposed if anything
			// before posting throws; the builder is no longer needed once finished.
			tempManager.registerClcObjects(newSequenceLists);
			tempManager.disposeCleanupable(bulkSequenceListBuilder);
			for (final ClcObject clcObject : newSequenceLists) {
				final SequenceList sl = (SequenceList) clcObject;
				// The rename and history entry are wrapped in a no-undo block so they do not
				// become separate undoable edits.
				sl.startNoUndoBlock();
				sl.setName(texts[2]);
				final HistoryEntry historyEntry = AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(sl, this);
				sl.addHistory(historyEntry);
				sl.endNoUndoBlock();
			}

			handler.postOutputObjects(newSequenceLists, this);
			// Deregistered after posting so that disposeAll in the finally block leaves the lists
			// handed to the handler alone.
			tempManager.deregisterClcObjects(newSequenceLists);
			setProgress(1.0);
		}
		finally {
			tempManager.disposeAll();
		}
	}

	public void reportMessage(OutputHandler handler, String message) {
		// HTML markup is stripped from the message before it is posted.
		handler.postMessage(StringTools.removeHtml(message), this);
	}

	/**
	 * Static pre-run check. The first object that is not a BasicSequenceAccessible yields an error
	 * pair at once. Otherwise the severity flag and message come from analyzeReadGroups, and the
	 * read group is discarded.
	 */
	public static Pair<Boolean, String> checkInputs(List<ClcObject> list) {
		final List<BasicSequenceAccessible> bsas = CreateList.of();
		for (final ClcObject co : list) {
			if (co instanceof BasicSequenceAccessible) {
				bsas.add((BasicSequenceAccessible) co);
			}
			else {
				return Pair.of(Boolean.TRUE, texts[7]);
			}
		}
		final Triple<Boolean, String, ReadGroup> triple = analyzeReadGroups(bsas);
		return Pair.of(triple.left(), triple.middle());
	}

	@SuppressWarnings("boxing")
	private static Triple<Boolean, String, ReadGroup> analyzeReadGroups(final List<BasicSequenceAccessible> sequences) {
		final Set<ReadGroup> readGroups = CreateSet.of();
		long total = 0;
		boolean sawNonProtein = false;
		boolean sawProtein = false;
		for (final Iterator<BasicSequenceAccessible> iter = sequences.iterator(); iter.hasNext();) {
			final BasicSequenceAccessible sequence = iter.next();
			// Mixing is caught as soon as both kinds have been seen, without scanning the rest.
			final boolean protein = isProteinBased(sequence);
			sawProtein |= protein;
			sawNonProtein |= !protein;
			// Protein and non-protein inputs cannot be mixed
			if (sawNonProtein && sawProtein) {
				return Triple.of(Boolean.TRUE, texts[4], null);
			}

			if (sequence instanceof SequenceList) {
				ReadGroup readGroup = ((SequenceList) sequence).getReadGroup();
				// A paired list without its own read group gets a fresh one built from its
				// paired-read settings.
				if (readGroup == null && PairedSequenceListTools.isPairedSequenceList(sequence)) {
					readGroup = createReadGroupFor(sequence);
				}
				if (readGroup != null) {
					readGroups.add(readGroup);
				}
			}
			// The total is kept as a long, so it can exceed the int range and be rejected instead
			// of wrapping.
			total += SequenceTools.getSequenceCount(SequenceType.REGULAR, new Object[] { sequence });
			if (total > Integer.MAX_VALUE) {
				return Triple.of(Boolean.TRUE, texts[5], null);
			}
		}

		if (readGroups.size() > 0) {
			// readGroups is a set, so equal groups count once. If its size differs from the input
			// count, e.g. three inputs with only two groups, a warning is returned and no read
			// group is used.
			if (readGroups.size() != sequences.size()) {
				return Triple.of(Boolean.FALSE, texts[3], null);
			}
		}
		// After merging groups with matching distances and orientation, more than one left means
		// the pairing settings conflict, which is only a warning.
		removeDuplicateReadGroups(readGroups);
		if (readGroups.size() > 1) {
			return Triple.of(Boolean.FALSE, texts[6], null);
		}
		// No read groups anywhere, including an empty input list, gives null flags, meaning no
		// message and single reads.
		if (readGroups.isEmpty()) {
			return Triple.of(null, "", null);
		}

		return Triple.of(null, "", readGroups.iterator().next());
	}

	private static boolean isProteinBased(final BasicSequenceAccessible sequence) {
		// For an alignment, only its first sequence decides whether it counts as protein.
		if (sequence instanceof Alignment) {
			final Alignment alignment = (Alignment) sequence;
			return alignment.getSequence(0) instanceof ProteinBasicSequenceAccessible;
		}
		return sequence instanceof ProteinBasicSequenceAccessible;
	}

	// Removes every read group whose distances and orientation equal those of the first one
	private static void removeDuplicateReadGroups(final Set<ReadGroup> readGroups) {
		// With fewer than two groups there is nothing to compare.
		if (readGroups.size() < 2) {
			return;
		}
		final Iterator<ReadGroup> readGroupIterator = readGroups.iterator();
		ReadGroup previous = readGroupIterator.next();
		while (readGroupIterator.hasNext()) {
			final ReadGroup current = readGroupIterator.next();
			final boolean remove = Null.equals(previous.getMinDistance(), current.getMinDistance()) && Null.equals(previous.getMaxDistance(), current.getMaxDistance()) && Null.equals(previous.getReadOrientation(), current.getReadOrientation());
			if (remove) {
				// Removing through the iterator changes the set safely during iteration.
				readGroupIterator.remove();
			}
		}
	}

	private static ReadGroup createReadGroupFor(final ClcObject clcObject) {
		if (PairedSequenceListTools.isPairedSequenceList(clcObject)) {
			// The id is a new random UUID and the sample is the object's name, so two paired lists
			// with the same settings still give distinct groups, later merged by
			// removeDuplicateReadGroups.
			final ReadGroupBuilder readGroupBuilder = readGroupFactory.createReadGroupBuilder();
			readGroupBuilder.setId(UUID.randomUUID().toString());
			readGroupBuilder.setSample(clcObject.getName());
			readGroupBuilder.setMinDistance(PairedSequenceListTools.getMinDistance(clcObject));
			readGroupBuilder.setMaxDistance(PairedSequenceListTools.getMaxDistance(clcObject));
			readGroupBuilder.setReadOrientation(PairedSequenceListTools.getReadOrientation(clcObject));
			return readGroupBuilder.finish();
		}
		return null;
	}

	private Iterator<BasicSequence> flattenSequences(final List<BasicSequenceAccessible> sequences) {
		// Each input is mapped to its iterator of regular sequences, and these are concatenated
		// lazily in input order, so paired mates stay adjacent as each accessor yields them.
		return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(sequences.iterator(), new Mapper<BasicSequenceAccessible, Iterator<BasicSequence>>() {

			@Override
			public Iterator<BasicSequence> getMappingOf(final BasicSequenceAccessible object) {
				return object.getBasicSequenceAccessor().getBasicSequenceIterator(SequenceType.REGULAR);
			}
		}));
	}
}
