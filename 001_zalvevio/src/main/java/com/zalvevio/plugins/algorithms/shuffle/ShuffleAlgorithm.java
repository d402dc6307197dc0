package com.zalvevio.plugins.algorithms.shuffle;

import com.zalvevio.api.base.math.misc.RandomTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.algorithms.shuffleOld.ShuffleSequenceAlgorithmImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Creates shuffled versions of sequences, as many samples per sequence as asked, by one of four methods:
 * <ul>
 * <li>mono: the residues in random order (the composition is kept);</li>
 * <li>zero order Markov: each residue drawn from the composition of the sequence;</li>
 * <li>di: a random order that keeps the count of every pair of neighbouring residues (and the first and last residue);</li>
 * <li>first order Markov: each residue drawn from the residues that follow the previous residue in the sequence.</li>
 * </ul>
 */
public class ShuffleAlgorithm extends ShuffleSequenceAlgorithmImpl {

	/**
	 * Mono is the fallback; when several flags are set, di wins over first order, and first order
	 * over zero order.
	 */
	boolean monoEnabled = true;
	boolean zeroOrderEnabled = false;
	boolean diEnabled = false;
	boolean firstOrderEnabled = false;
	private int numberOfSamples = 1;
	private List<Sequence> shuffled = null;

	public void setMonoShuffling(boolean enabled) {
		monoEnabled = enabled;
	}

	public void setZeroOrderShuffling(boolean enabled) {
		zeroOrderEnabled = enabled;
	}

	public void setDiShuffling(boolean enabled) {
		diEnabled = enabled;
	}

	public void setFirstOrderShuffling(boolean enabled) {
		firstOrderEnabled = enabled;
	}

	public int getNumberOfSamples() {
		return numberOfSamples;
	}

	public void setNumberOfSamples(int numberOfSamples) {
		this.numberOfSamples = numberOfSamples;
	}

	@Override
	public void setToDefault() {
		monoEnabled = true;
		zeroOrderEnabled = false;
		diEnabled = false;
		firstOrderEnabled = false;
		numberOfSamples = 1;
	}

	@Override
	public ClcObject[] getOutputObjects() {
		return shuffled.toArray(new Sequence[shuffled.size()]);
	}

	@Override
	public int getOutputObjectsCount() {
		// Must equal what calculate makes: numberOfSamples variants for each input sequence.
		return getAllSequences().size() * numberOfSamples;
	}

	@Override
	public void cleanup() {
		super.cleanup();
		shuffled = null;
	}

	@Override
	public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel model) {
		AlgorithmWizardStepModel step = new AlgorithmWizardStepModel(this, manager, model);
		step.setView(new FreeShuffleSequenceStepView(step));
		return step;
	}

	private String methodName() {
		if (diEnabled) {
			return "";
		}
		if (firstOrderEnabled) {
			return "";
		}
		if (zeroOrderEnabled) {
			return "";
		}
		return "";
	}

	@Override
	public void calculate() throws InterruptedException {
		shuffled = new ArrayList<Sequence>();
		Sequence[] selection = (Sequence[]) getAllSequences().toArray(new Sequence[0]);
		Random random = RandomTools.getRandom();
		// One progress step per variant, so 3 sequences with 5 samples give 15 steps; with no
		// steps the loop never divides.
		int total = selection.length * numberOfSamples;
		int done = 0;
		for (Sequence sequence : selection) {
			// Read once per sequence; every shuffle returns a new array, so the samples never
			// change it.
			byte[] symbols = sequence.getSymbols();
			for (int sample = 0; sample < numberOfSamples; sample++) {
				if (shouldStop()) {
					return;
				}
				byte[] result = shuffle(symbols, random);
				Sequence variant = (Sequence) sequence.createObject();
				variant.startNoUndoBlock();
				// Features are removed because their positions no longer match the shuffled
				// residues.
				variant.removeAllFeatures();
				variant.replaceSymbols(result, 0, result.length);
				// A sample number counting from 1 is added only when more than one sample is made.
				variant.setName(sequence.getName() + " (" + methodName() + (numberOfSamples > 1 ? " " + (sample + 1) : "") + ")");
				variant.setDirty(true);
				HistoryEntry he = new HistoryEntry("" + methodName());
				if (null != sequence.getId()) {
					he.addReferredObject(sequence);
				}
				he.addParameterEntry("", sequence.getName());
				he.addParameterEntry("", methodName());
				variant.addHistory(he);
				variant.endNoUndoBlock();
				shuffled.add(variant);
				setProgress(++done / (double) total);
			}
		}
		setProgress(1.0);
	}

	/**
	 * @return a shuffled copy of the symbols by the chosen method
	 */
	byte[] shuffle(byte[] symbols, Random random) {
		if (diEnabled) {
			return diShuffle(symbols, random);
		}
		if (firstOrderEnabled) {
			return firstOrderMarkov(symbols, random);
		}
		if (zeroOrderEnabled) {
			return zeroOrderMarkov(symbols, random);
		}
		return monoShuffle(symbols, random);
	}

	static byte[] monoShuffle(byte[] symbols, Random random) {
		byte[] s = symbols.clone();
		// Fisher–Yates: each position i, from the end down to 1, swaps with a random j in 0..i, so
		// every order is equally likely.
		for (int i = s.length - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			byte t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		return s;
	}

	static byte[] zeroOrderMarkov(byte[] symbols, Random random) {
		byte[] s = new byte[symbols.length];
		for (int i = 0; i < s.length; i++) {
			// Positions are drawn with replacement, so counts may differ from the input; an empty
			// input never reaches nextInt(0).
			s[i] = symbols[random.nextInt(symbols.length)];
		}
		return s;
	}

	/**
	 * Each residue after the first is drawn from the residues that follow an occurrence of the previous
	 * residue in the original; when the previous residue is never followed (it only ends the sequence),
	 * from the whole composition.
	 */
	static byte[] firstOrderMarkov(byte[] symbols, Random random) {
		byte[] s = new byte[symbols.length];
		if (s.length == 0) {
			return s;
		}
		List<List<Byte>> successors = successorLists(symbols);
		// The first residue is kept so the chain starts from a residue that occurs in the input.
		s[0] = symbols[0];
		for (int i = 1; i < s.length; i++) {
			// The mask maps negative bytes to 128..255, so every byte value indexes one of the 256
			// lists, e.g. -1 gives 255.
			List<Byte> next = successors.get(s[i - 1] & 0xff);
			// A list is empty only for a residue that occurs solely at the end of the input.
			s[i] = next.isEmpty() ? symbols[random.nextInt(symbols.length)] : next.get(random.nextInt(next.size())).byteValue();
		}
		return s;
	}

	/**
	 * The shuffle of Altschul and Erickson, done by a random Euler path: the pairs of neighbouring residues
	 * are the edges of a graph; for each residue but the last, one outgoing edge is chosen at random as its
	 * last edge, such that the last edges form a tree towards the last residue; the other edges are put in
	 * random order; the walk from the first residue then uses every edge once.
	 */
	static byte[] diShuffle(byte[] symbols, Random random) {
		int n = symbols.length;
		// Below three residues there is at most one pair, so the order is fixed and a copy is
		// returned.
		if (n < 3) {
			return symbols.clone();
		}
		List<List<Byte>> edges = successorLists(symbols);
		int last = symbols[n - 1] & 0xff;
		int[] lastEdge = new int[256];
		Arrays.fill(lastEdge, -1);
		boolean[] inTree = new boolean[256];
		// The last residue is the root of the tree and gets no last edge.
		inTree[last] = true;
		// Wilson's algorithm: random walks until the tree is met, keeping the last exit of each vertex
		for (int start = 0; start < 256; start++) {
			// An empty list means the residue does not occur, so it needs no edge in the tree.
			if (edges.get(start).isEmpty() || inTree[start]) {
				continue;
			}
			int u = start;
			while (!inTree[u]) {
				List<Byte> out = edges.get(u);
				// A repeat visit overwrites the earlier choice, which erases loops; every residue
				// met here is followed by something, so out is never empty.
				lastEdge[u] = random.nextInt(out.size());
				u = out.get(lastEdge[u]).byteValue() & 0xff;
			}
			// The second pass follows only the final choices, which form a loop-free path, and
			// adds that path to the tree.
			u = start;
			while (!inTree[u]) {
				inTree[u] = true;
				u = edges.get(u).get(lastEdge[u]).byteValue() & 0xff;
			}
		}
		List<List<Byte>> ordered = new ArrayList<List<Byte>>();
		for (int v = 0; v < 256; v++) {
			List<Byte> out = new ArrayList<Byte>(edges.get(v));
			Byte keep = null;
			if (lastEdge[v] >= 0) {
				// lastEdge[v] is an int, so remove takes out the element at that index, not a
				// matching value.
				keep = out.remove(lastEdge[v]);
			}
			for (int i = out.size() - 1; i > 0; i--) {
				int j = random.nextInt(i + 1);
				Byte t = out.get(i);
				out.set(i, out.get(j));
				out.set(j, t);
			}
			if (keep != null) {
				// The tree edge goes last, so the walk leaves v by it only after all other edges;
				// this keeps the walk from ending before every pair is used.
				out.add(keep);
			}
			ordered.add(out);
		}
		byte[] s = new byte[n];
		// used[u] counts edges already taken out of u; the Euler walk keeps it within each list
		// over its n-1 steps.
		int[] used = new int[256];
		s[0] = symbols[0];
		for (int i = 1; i < n; i++) {
			int u = s[i - 1] & 0xff;
			s[i] = ordered.get(u).get(used[u]++).byteValue();
		}
		return s;
	}

	/**
	 * @return for each symbol value, the symbols that follow it in the sequence (one entry per occurrence)
	 */
	private static List<List<Byte>> successorLists(byte[] symbols) {
		List<List<Byte>> successors = new ArrayList<List<Byte>>(256);
		for (int v = 0; v < 256; v++) {
			successors.add(new ArrayList<Byte>());
		}
		// The last residue has no successor, so n residues give n-1 pairs.
		for (int i = 0; i + 1 < symbols.length; i++) {
			successors.get(symbols[i] & 0xff).add(Byte.valueOf(symbols[i + 1]));
		}
		return successors;
	}
}
