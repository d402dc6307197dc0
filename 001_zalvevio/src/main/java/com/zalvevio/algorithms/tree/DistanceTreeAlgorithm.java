/*
 * Builds a phylogenetic tree from the first alignment among the input objects. calculate copies
 * the residue indices, computes corrected pairwise distances over all columns and clusters them
 * with build, which picks UPGMA or neighbor joining from the algorithm setting. With bootstrap on,
 * it repeats distances and clustering on columns drawn with replacement. For each clade of the
 * first tree it counts how many replicates contain the same split and turns the counts into
 * percentages. toPhyloTree converts the Cluster tree into a PhyloTree and attaches those values,
 * and the result stays available through getOutputObjects until cleanup.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.free.algorithms.TreeConstructionAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AlgorithmException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Constructs a phylogenetic tree from an alignment by a distance method: the pairwise distances of the
 * sequences (Jukes-Cantor corrected for nucleotides, Kimura corrected for proteins, over the columns where
 * both sequences have residues) are clustered by UPGMA or by neighbor joining. With bootstrap, the columns
 * are resampled and each inner node of the tree gets the percentage of the replicate trees that have its
 * clade (annotation {@value #BOOTSTRAP_KEY}).
 */
public class DistanceTreeAlgorithm extends AbstractAlgorithm implements TreeConstructionAlgorithm {

	/** The key of the bootstrap values of the nodes. */
	public static final String BOOTSTRAP_KEY = "Bootstrap";

	/**
	 * Upper bound of every corrected distance, also given to saturated pairs and pairs with no
	 * comparable column.
	 */
	private static final double MAX_DISTANCE = 10.0;
	private static final String[] ALGORITHM_NAMES = { "", "" };

	private int algorithm;
	private boolean bootstrap;
	private int numReplicates;
	private ClcObject[] inputObjects = new ClcObject[0];
	private PhyloTree result;

	@Override
	public void setToDefault() {
		// Any key other than ALGORITHM_UPGMA selects neighbor joining in build.
		algorithm = ALGORITHM_NEIGHBOR_JOINING;
		bootstrap = false;
		numReplicates = 100;
	}

	@Override
	public int getAlgorithm() {
		return algorithm;
	}

	@Override
	public void setAlgorithm(int algorithmKey) {
		this.algorithm = algorithmKey;
	}

	@Override
	public boolean isBootstrap() {
		return bootstrap;
	}

	@Override
	public void setBootstrap(boolean v) {
		this.bootstrap = v;
	}

	@Override
	public int getNumReplicates() {
		return numReplicates;
	}

	@Override
	public void setNumReplicates(int v) {
		this.numReplicates = v;
	}

	@Override
	public String[] getAlgorithmNames() {
		return ALGORITHM_NAMES.clone();
	}

	@Override
	public Serializable getUserState() {
		// Saved as {algorithm, bootstrap as 0 or 1, replicates}; setUserState reads the same
		// layout.
		return new int[] { algorithm, bootstrap ? 1 : 0, numReplicates };
	}

	@Override
	public void setUserState(Serializable state) {
		// Any other state object is ignored, and the current settings stay.
		if (state instanceof int[] && ((int[]) state).length == 3) {
			final int[] s = (int[]) state;
			algorithm = s[0];
			bootstrap = s[1] != 0;
			numReplicates = s[2];
		}
	}

	@Override
	public void setObjects(ClcObject[] objs) {
		// A copy of the array, so later changes to the caller's array do not alter the inputs.
		this.inputObjects = objs == null ? new ClcObject[0] : objs.clone();
	}

	@Override
	public ClcObject[] getInputObjects() {
		return inputObjects.clone();
	}

	@Override
	public boolean acceptsObject(Class<?> objClass) {
		return Alignment.class.isAssignableFrom(objClass);
	}

	@Override
	public ClcObject[] getOutputObjects() {
		return result == null ? new ClcObject[0] : new ClcObject[] { result };
	}

	@Override
	public Class<?>[] getOutputTypes() {
		return new Class<?>[] { PhyloTree.class };
	}

	@Override
	public int getOutputObjectsCount() {
		return 1;
	}

	@Override
	public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
		final AlgorithmWizardStepModel model = new AlgorithmWizardStepModel(this, manager, parent);
		model.setView(new TreeConstructionStepView(model));
		return model;
	}

	@Override
	public void cleanup() {
		inputObjects = new ClcObject[0];
		// getOutputObjects returns an empty array until calculate runs again.
		result = null;
	}

	@Override
	public void calculate() throws AlgorithmException, InterruptedException {
		Alignment alignment = null;
		// Only the first alignment is used; other input objects are skipped.
		for (final ClcObject object : inputObjects) {
			if (object instanceof Alignment) {
				alignment = (Alignment) object;
				break;
			}
		}
		// Fewer than three sequences are refused; neighbor joining, the default, ends by joining
		// three alive rows.
		if (alignment == null || alignment.getSequenceCount() < 3) {
			throw new AlgorithmException("");
		}
		final int n = alignment.getSequenceCount();
		final int length = alignment.getLength();
		// The alphabet of the first sequence decides the distance correction for all pairs.
		final boolean protein = AlphabetTools.PROTEINTYPE.equals(alignment.getSequence(0).getAlphabetType());
		final byte[][] residues = new byte[n][length];
		final String[] names = new String[n];
		for (int i = 0; i < n; i++) {
			names[i] = alignment.getSequence(i).getName();
			for (int c = 0; c < length; c++) {
				residues[i][c] = alignment.getResidueIndexAt(i, c);
			}
		}
		// The identity column list gives the distances of the alignment itself; bootstrap
		// replicates pass resampled lists instead.
		final int[] allColumns = new int[length];
		for (int c = 0; c < length; c++) {
			allColumns[c] = c;
		}
		setProgress(0);
		final Cluster tree = build(distances(residues, allColumns, protein));
		checkStop();

		Map<BitSet, Integer> support = null;
		if (bootstrap && numReplicates > 0) {
			support = new HashMap<BitSet, Integer>();
			final List<BitSet> clades = new ArrayList<BitSet>();
			// Only clades of the main tree become keys, so replicate clades not among them are
			// never counted.
			tree.collectClades(clades, n);
			for (final BitSet clade : clades) {
				support.put(clade, 0);
			}
			// Unseeded, so bootstrap values can differ between runs.
			final Random random = new Random();
			final int[] columns = new int[length];
			for (int r = 0; r < numReplicates; r++) {
				checkStop();
				for (int c = 0; c < length; c++) {
					// Columns are drawn with replacement, so a column can appear several times and
					// weigh more in the distances.
					columns[c] = random.nextInt(length);
				}
				final List<BitSet> replicateClades = new ArrayList<BitSet>();
				build(distances(residues, columns, protein)).collectClades(replicateClades, n);
				// The set removes duplicates, so a clade is counted at most once per replicate.
				for (final BitSet clade : new HashSet<BitSet>(replicateClades)) {
					final Integer count = support.get(clade);
					if (count != null) {
						support.put(clade, count + 1);
					}
				}
				// Dividing by replicates + 1 keeps progress below 1 until the final tree is built.
				setProgress((double) (r + 1) / (numReplicates + 1));
			}
			for (final Map.Entry<BitSet, Integer> e : support.entrySet()) {
				// Counts become rounded percentages: 2 of 3 replicates give round(66.7) = 67.
				e.setValue((int) Math.round(100.0 * e.getValue() / numReplicates));
			}
		}
		result = toPhyloTree(tree, names, support, alignment.getName());
		setProgress(1.0);
	}

	/**
	 * Computes the corrected pairwise distances over the given columns (a column may be given more than
	 * once).
	 */
	static double[][] distances(final byte[][] residues, final int[] columns, final boolean protein) {
		final int n = residues.length;
		final double[][] d = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				int compared = 0;
				int differences = 0;
				for (final int c : columns) {
					final byte a = residues[i][c];
					final byte b = residues[j][c];
					// A negative residue index counts as no residue, and the column is skipped for
					// this pair.
					if (a >= 0 && b >= 0) {
						compared++;
						if (a != b) {
							differences++;
						}
					}
				}
				// With no comparable column p is 1, which correct turns into MAX_DISTANCE.
				d[i][j] = d[j][i] = correct(compared == 0 ? 1.0 : (double) differences / compared, protein);
			}
		}
		return d;
	}

	/**
	 * Corrects the fraction of differing residues for multiple substitutions: Jukes-Cantor for
	 * nucleotides, Kimura's formula for proteins. Saturated fractions give the largest distance.
	 */
	static double correct(final double p, final boolean protein) {
		// Example with 3 differences in 10 columns, p = 0.3: for nucleotides x = 0.6 and d = -0.75
		// ln 0.6 ≈ 0.383; for proteins x = 1 - 0.3 - 0.018 = 0.682 and d ≈ 0.383.
		final double x = protein ? 1 - p - 0.2 * p * p : 1 - 4.0 * p / 3.0;
		// x reaches 0 at p = 0.75 for nucleotides and near p = 0.854 for proteins, where the
		// logarithm is undefined or infinite.
		if (x <= 0) {
			return MAX_DISTANCE;
		}
		final double d = protein ? -Math.log(x) : -0.75 * Math.log(x);
		return Math.min(d, MAX_DISTANCE);
	}

	private Cluster build(final double[][] d) {
		return algorithm == ALGORITHM_UPGMA ? upgma(d) : neighborJoining(d);
	}

	/**
	 * UPGMA: repeatedly joins the two closest clusters at half their distance; the distance of the joined
	 * cluster to another is the size weighted mean.
	 */
	static Cluster upgma(final double[][] distances) {
		final int n = distances.length;
		final Cluster[] byIndex = new Cluster[n];
		final boolean[] alive = new boolean[n];
		for (int i = 0; i < n; i++) {
			byIndex[i] = new Cluster(i, n);
			alive[i] = true;
		}
		// The working copy is overwritten as clusters merge, leaving the caller's matrix
		// unchanged.
		final double[][] d = copy(distances);
		for (int step = 0; step < n - 1; step++) {
			int bi = -1;
			int bj = -1;
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					// Ties keep the first pair in row order because the comparison is strict.
					if (alive[i] && alive[j] && (bi < 0 || d[i][j] < d[bi][bj])) {
						bi = i;
						bj = j;
					}
				}
			}
			final Cluster a = byIndex[bi];
			final Cluster b = byIndex[bj];
			final double height = d[bi][bj] / 2;
			// Each branch is the join height minus the child's height (0 for leaves), clamped at
			// 0.
			final Cluster joined = new Cluster(a, Math.max(0, height - a.height), b, Math.max(0, height - b.height));
			joined.height = height;
			for (int k = 0; k < n; k++) {
				if (alive[k] && k != bi && k != bj) {
					// Size-weighted mean: sizes 2 and 1 with distances 4 and 1 give (8 + 1) / 3 =
					// 3.
					d[bi][k] = d[k][bi] = (d[bi][k] * a.size + d[bj][k] * b.size) / (a.size + b.size);
				}
			}
			// The joined cluster takes row bi and row bj is retired; after n - 1 joins exactly one
			// row is alive.
			byIndex[bi] = joined;
			alive[bj] = false;
		}
		for (int i = 0; i < n; i++) {
			if (alive[i]) {
				return byIndex[i];
			}
		}
		throw new IllegalStateException();
	}

	/**
	 * Neighbor joining (Saitou and Nei); the last three clusters are joined at one root.
	 */
	static Cluster neighborJoining(final double[][] distances) {
		final int n = distances.length;
		final double[][] d = copy(distances);
		final Cluster[] byIndex = new Cluster[n];
		final boolean[] alive = new boolean[n];
		for (int i = 0; i < n; i++) {
			byIndex[i] = new Cluster(i, n);
			alive[i] = true;
		}
		int count = n;
		// With exactly three sequences the loop is skipped, and the three leaves are joined at the
		// root.
		while (count > 3) {
			final double[] r = new double[n];
			for (int i = 0; i < n; i++) {
				if (alive[i]) {
					for (int k = 0; k < n; k++) {
						if (alive[k] && k != i) {
							r[i] += d[i][k];
						}
					}
				}
			}
			int bi = -1;
			int bj = -1;
			double best = Double.POSITIVE_INFINITY;
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					if (alive[i] && alive[j]) {
						// The pair with the smallest Q is joined; count is the number of clusters
						// still alive.
						final double q = (count - 2) * d[i][j] - r[i] - r[j];
						if (q < best) {
							best = q;
							bi = i;
							bj = j;
						}
					}
				}
			}
			// Negative branch lengths from this formula are clamped to 0 in the joined cluster,
			// while the distance update below uses only d.
			final double li = 0.5 * d[bi][bj] + (r[bi] - r[bj]) / (2.0 * (count - 2));
			final double lj = d[bi][bj] - li;
			final Cluster joined = new Cluster(byIndex[bi], Math.max(0, li), byIndex[bj], Math.max(0, lj));
			for (int k = 0; k < n; k++) {
				if (alive[k] && k != bi && k != bj) {
					d[bi][k] = d[k][bi] = 0.5 * (d[bi][k] + d[bj][k] - d[bi][bj]);
				}
			}
			byIndex[bi] = joined;
			alive[bj] = false;
			count--;
		}
		final int[] last = new int[3];
		int m = 0;
		for (int i = 0; i < n; i++) {
			if (alive[i]) {
				last[m++] = i;
			}
		}
		// The three remaining branch lengths solve the three pairwise distances: d01 = 3, d02 = 4
		// and d12 = 5 give a = 1, b = 2 and c = 3.
		final double a = Math.max(0, 0.5 * (d[last[0]][last[1]] + d[last[0]][last[2]] - d[last[1]][last[2]]));
		final double b = Math.max(0, d[last[0]][last[1]] - a);
		final double c = Math.max(0, d[last[0]][last[2]] - a);
		// The root gets three children, so the tree has the form of an unrooted tree.
		final Cluster root = new Cluster(byIndex[last[0]], a, byIndex[last[1]], b);
		root.addChild(byIndex[last[2]], c);
		return root;
	}

	private static double[][] copy(final double[][] m) {
		final double[][] c = new double[m.length][];
		for (int i = 0; i < m.length; i++) {
			c[i] = m[i].clone();
		}
		return c;
	}

	private static PhyloTree toPhyloTree(final Cluster cluster, final String[] names, final Map<BitSet, Integer> support,
			final String alignmentName) {
		final PhyloTree tree = new PhyloTree();
		// Undo recording is off while the tree is built and is switched back on in finally, even
		// if building throws.
		tree.undoDisabledStart();
		try {
			final PhyloNode root = new PhyloNode(tree);
			tree.setRoot(root);
			final Map<PhyloNode, BitSet> clades = new HashMap<PhyloNode, BitSet>();
			fill(root, cluster, names, clades);
			// Node ids are assigned before they are used as annotation indices below.
			tree.validateIds();
			if (support != null) {
				final ArrayAnnotationData values = new ArrayAnnotationData(tree, tree.getNodeCount());
				for (final Map.Entry<PhyloNode, BitSet> e : clades.entrySet()) {
					final Integer count = support.get(e.getValue());
					// Nodes whose split is not in the map, such as leaves and the root, get no
					// bootstrap value.
					if (count != null) {
						values.setAnnotation(BOOTSTRAP_KEY, e.getKey().getId(), Integer.valueOf(count));
					}
				}
				tree.addAnnotation(BOOTSTRAP_KEY, values);
			}
			tree.setName(alignmentName + "");
		} finally {
			tree.undoDisabledEnd();
		}
		return tree;
	}

	private static void fill(final PhyloNode node, final Cluster cluster, final String[] names, final Map<PhyloNode, BitSet> clades) {
		if (cluster.leaf >= 0) {
			node.setSeqName(names[cluster.leaf]);
			return;
		}
		// The root is skipped because it holds all leaves and makes no split; collectClades
		// likewise starts below the top.
		if (cluster.children.size() > 1 && node.getParent() != null) {
			clades.put(node, Cluster.split(cluster.members, names.length));
		}
		for (int i = 0; i < cluster.children.size(); i++) {
			final PhyloNode child = new PhyloNode(node.getTree());
			node.addChild(child);
			// children and lengths share indices, so child i gets the length of its own branch.
			child.setBranchLength(cluster.lengths.get(i));
			fill(child, cluster.children.get(i), names, clades);
		}
	}

	/**
	 * A cluster of sequences: a leaf or the join of clusters with the lengths of their branches.
	 */
	static final class Cluster {
		/**
		 * Leaf index, or -1 for a joined cluster.
		 */
		final int leaf;
		final BitSet members;
		final List<Cluster> children = new ArrayList<Cluster>();
		final List<Double> lengths = new ArrayList<Double>();
		/**
		 * Number of leaves; height is set only by UPGMA and stays 0 for leaves.
		 */
		int size;
		double height;

		Cluster(final int leaf, final int total) {
			this.leaf = leaf;
			this.members = new BitSet(total);
			members.set(leaf);
			size = 1;
		}

		Cluster(final Cluster a, final double la, final Cluster b, final double lb) {
			this.leaf = -1;
			// size starts at 0 and members empty; addChild accumulates both from the children.
			this.members = new BitSet();
			addChild(a, la);
			addChild(b, lb);
		}

		void addChild(final Cluster child, final double length) {
			children.add(child);
			lengths.add(length);
			members.or(child.members);
			size += child.size;
		}

		/**
		 * Collects the splits of the inner clusters below the top (see {@link #split(BitSet, int)}).
		 */
		void collectClades(final List<BitSet> clades, final int total) {
			for (final Cluster child : children) {
				if (child.leaf < 0) {
					// Leaves are skipped, since a single leaf splits off in every tree.
					clades.add(split(child.members, total));
					child.collectClades(clades, total);
				}
			}
		}

		/**
		 * @return the side of the split of the leaves made by the members that does not hold leaf 0, so
		 *         that the same split of rooted and unrooted trees compares equal
		 */
		static BitSet split(final BitSet members, final int total) {
			if (!members.get(0)) {
				// The member set itself is returned, not a copy.
				return members;
			}
			// With 5 leaves, members {0, 1} give {2, 3, 4}, the same split as a clade {2, 3, 4} in
			// a tree rooted elsewhere.
			final BitSet other = new BitSet(total);
			other.set(0, total);
			other.andNot(members);
			return other;
		}
	}
}
