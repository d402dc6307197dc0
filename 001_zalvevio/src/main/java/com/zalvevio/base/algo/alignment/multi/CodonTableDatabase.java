/*
 * Aligns a list of sequences and alignments into one alignment, progressively. For three or more
 * items it first fills a distance matrix, either from the identity of pairwise profile alignments
 * or from shared word counts computed on a thread pool; both report progress up to one half. A
 * guide tree is then built from the distances, either by average linkage or as a chain. A
 * TreeAligner with identity branch transforms walks that tree and merges the subtrees through an
 * AlignmentMerger that is given this object and the end gap mode. alignPair is the dynamic
 * programming step, with three score matrices and a traceback.
 */
package com.zalvevio.base.algo.alignment.multi;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.TripleInt;
import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.algorithms.alignment.multi.MultiAlignerInterface;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.base.algo.alignment.AlignmentContext;
import com.zalvevio.base.algo.alignment.IdentityNodeStateTransform;
import com.zalvevio.base.algo.alignment.NodeStateTransform;
import com.zalvevio.base.algo.alignment.SeedAligner;
import com.zalvevio.base.algo.alignment.ZeroTreeScoreCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A progressive multiple aligner. The sequences (and alignments) are compared pairwise, a guide tree is
 * built from their distances, and the alignments of the subtrees are merged up the tree by profile
 * alignment (dynamic programming with linear or affine gap costs, scoring columns by the mean score of
 * their residue pairs).
 */
public class CodonTableDatabase extends AbstractProgressMeasurable implements MultiAlignerInterface
{
    public static boolean fastMode;

    /**
     * Length of the words compared by wordDistances; a sequence of length L has L - 4 + 1 words.
     */
    private static final int WORD_LENGTH = 4;
    /**
     * Score of unreachable cells. It is very low but finite, so subtracting gap costs from it
     * still gives finite numbers for close() in the traceback.
     */
    private static final double NEG = -1e18;

    private final AlignmentContext context;
    private final int matchScore;
    private final int mismatchScore;
    private final int gapCost;
    private final boolean affine;
    private boolean fastTree;
    private boolean fastDistances;
    private boolean fastMultiAlignment;
    /**
     * A value of -1 means unset; alignPair uses gapCost where these are below zero.
     */
    private double gapOpen = -1;
    private double gapExtension = -1;
    private boolean cheapEndGaps;

    /**
     * @param context       the settings of the aligning thread
     * @param matchScore    the score of two equal residues
     * @param mismatchScore the score of two different residues (taken as a penalty)
     * @param gapCost       the cost of a gap position (taken as a penalty)
     * @param affine        true for affine gap costs: opening a gap costs five times extending it
     */
    public CodonTableDatabase(AlignmentContext context, int matchScore, int mismatchScore, int gapCost, boolean affine)
    {
        this.context = context;
        this.matchScore = matchScore;
        // Stored as a negative whatever sign is passed, so 3 and -3 both become -3.
        this.mismatchScore = -Math.abs(mismatchScore);
        // Stored as a positive cost that alignPair subtracts.
        this.gapCost = Math.abs(gapCost);
        this.affine = affine;
    }

    /**
     * Sets the gap costs, replacing those given by the gap cost of the constructor.
     */
    public void setGapCosts(double open, double extension)
    {
        // Absolute values are never negative, so once this is called alignPair always uses these
        // costs.
        this.gapOpen = Math.abs(open);
        this.gapExtension = Math.abs(extension);
    }

    /**
     * With cheap end gaps, gaps at the ends of aligned alignments cost only their extension (when end gaps
     * are not free).
     */
    public void setCheapEndGaps(boolean cheapEndGaps)
    {
        this.cheapEndGaps = cheapEndGaps;
    }

    public void setFastTree(boolean fastTree)
    {
        this.fastTree = fastTree;
    }

    public void setFastDistances(boolean fastDistances)
    {
        this.fastDistances = fastDistances;
    }

    public void setFastMultiAlignment(boolean fastMultiAlignment)
    {
        this.fastMultiAlignment = fastMultiAlignment;
    }

    /**
     * Aligns sequences and alignments.
     *
     * @param sequences the sequences and alignments to align
     * @param gapped    true if gaps at the ends cost as much as other gaps; false makes end gaps free
     * @return the alignment, or null if stopped
     */
    public Alignment align(List sequences, boolean gapped)
    {
        // The raw list is copied into a typed list; its order gives each item's index, which the
        // guide tree leaves use as their names.
        List<Object> items = new ArrayList<Object>(sequences);
        if (items.isEmpty())
        {
            return null;
        }
        // One item is returned as an alignment as it is, and two items are aligned directly
        // without a guide tree.
        if (items.size() == 1)
        {
            return asAlignment(items.get(0));
        }
        if (items.size() == 2)
        {
            return alignPair(asAlignment(items.get(0)), asAlignment(items.get(1)), gapped);
        }
        double[][] distances = fastDistances ? wordDistances(items) : alignmentDistances(items, gapped);
        // Distances may be only partly filled when stopped, so no tree is built from them.
        if (shouldStop())
        {
            return null;
        }
        PhyloTree guide = fastTree ? chainTree(distances) : upgmaTree(distances);
        // One identity transform per guide tree node, so states pass along the branches unchanged.
        NodeStateTransform[] transforms = new NodeStateTransform[guide.getNodeCount()];
        for (int i = 0; i < transforms.length; i++)
        {
            transforms[i] = new IdentityNodeStateTransform();
        }
        TreeAligner aligner = new TreeAligner(new AlignmentCellFactory(), transforms, new AlignmentMerger(this, gapped),
                new ZeroTreeScoreCalculator());
        aligner.setProgressMeasurer(progressMeasurer);
        aligner.setTree(guide);
        return aligner.align(items.toArray());
    }

    private static Alignment asAlignment(Object o)
    {
        if (o instanceof Alignment)
        {
            return (Alignment) o;
        }
        return FactoryManager.getInstance().getAlignmentFactory().createAlignment((Sequence) o);
    }

    // ------------------------------------------------------------------ distances

    private double[][] alignmentDistances(List<Object> items, boolean gapped)
    {
        int n = items.size();
        Alignment[] alignments = new Alignment[n];
        for (int i = 0; i < n; i++)
        {
            alignments[i] = asAlignment(items.get(i));
        }
        double[][] d = new double[n][n];
        // Number of unordered pairs; for example, 4 items give 6 pairs, and progress reaches 0.5
        // after the last one.
        int pairs = n * (n - 1) / 2;
        int done = 0;
        for (int i = 0; i < n; i++)
        {
            // Once stopped, each inner loop ends at once and the partly filled matrix is returned.
            for (int j = i + 1; j < n && !shouldStop(); j++)
            {
                Alignment pair = alignPair(alignments[i], alignments[j], gapped);
                if (pair == null)
                {
                    // alignPair returns null only when stopped during the dynamic programming.
                    return d;
                }
                // The pair alignment holds the rows of the first alignment first, so its row count
                // splits the two sides.
                d[i][j] = d[j][i] = 1.0 - identity(pair, alignments[i].getSequenceCount());
                setProgress(0.5 * ++done / pairs);
            }
        }
        return d;
    }

    /**
     * @return the fraction of identical residue pairs between the first rows and the other rows, over the
     *         columns where both have residues
     */
    private static double identity(Alignment pair, int firstRows)
    {
        long same = 0;
        long compared = 0;
        for (int col = 0; col < pair.getLength(); col++)
        {
            for (int a = 0; a < firstRows; a++)
            {
                byte x = pair.getResidueIndexAt(a, col);
                // A negative index is a gap, so the position is not compared.
                if (x < 0)
                {
                    continue;
                }
                for (int b = firstRows; b < pair.getSequenceCount(); b++)
                {
                    byte y = pair.getResidueIndexAt(b, col);
                    if (y >= 0)
                    {
                        compared++;
                        if (x == y)
                        {
                            same++;
                        }
                    }
                }
            }
        }
        // With no position where both sides have residues, identity is 0, which makes the distance
        // 1.
        return compared == 0 ? 0 : (double) same / compared;
    }

    private double[][] wordDistances(List<Object> items)
    {
        int n = items.size();
        // The word index uses the alphabet of the first item, or of the first row of an alignment.
        Sequence first = items.get(0) instanceof Sequence ? (Sequence) items.get(0) : ((Alignment) items.get(0)).getSequence(0);
        SeedAligner matcher = new SeedAligner(first.getAlphabet(), WORD_LENGTH);
        Object[] objects = items.toArray();
        // The tasks share this set and add to it concurrently, so it is wrapped for
        // synchronization.
        SortedSet<TripleInt> matches = Collections.synchronizedSortedSet(new TreeSet<TripleInt>());
        int threads = context.getThreadCount();
        // The queue is bounded at 64 tasks; tasks it cannot take go to the rejection handler set
        // next, which is given the queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 1, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(64));
        executor.setRejectedExecutionHandler(new EndGapCostSwitchMap(this, executor.getQueue()));
        int[] lengths = new int[n];
        for (int i = 0; i < n; i++)
        {
            Sequence reference = objects[i] instanceof Sequence ? (Sequence) objects[i] : ((Alignment) objects[i]).getSequence(0);
            // A sequence counts its own length; an alignment counts its column count.
            lengths[i] = objects[i] instanceof Sequence ? reference.getLength() : ((Alignment) objects[i]).getLength();
            List[] words = matcher.indexSequence(reference);
            for (int j = 0; j < n; j++)
            {
                if (j != i)
                {
                    // There is one task per ordered pair (i, j) with j != i, which is n(n-1)
                    // tasks; for example, 4 items give 12.
                    executor.execute(new SharedWordCountRunnable(this, matches, words, reference, objects, j, matcher, i));
                }
            }
        }
        executor.shutdown();
        try
        {
            // Blocks until every queued task has run, so the result set is complete before it is
            // read.
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
        double[][] d = new double[n][n];
        // Pairs that get no entry in the set keep the largest distance, 1.
        for (double[] row : d)
        {
            java.util.Arrays.fill(row, 1.0);
        }
        synchronized (matches)
        {
            for (TripleInt t : matches)
            {
                // n1 holds the shared word count negated.
                int shared = -t.n1;
                int other = t.n2;
                int reference = t.n3;
                // For example, lengths 10 and 20 give min 10 - 4 + 1 = 7 words, and 5 shared words
                // give a distance of 1 - 5/7 ≈ 0.29; the floor of 1 avoids dividing by zero for
                // short sequences.
                int words = Math.max(1, Math.min(lengths[other], lengths[reference]) - WORD_LENGTH + 1);
                double distance = 1.0 - Math.min(1.0, (double) shared / words);
                // Both directions (i, j) and (j, i) produce entries; the smaller distance is kept
                // and mirrored so the matrix stays symmetric.
                d[reference][other] = Math.min(d[reference][other], distance);
                d[other][reference] = d[reference][other];
            }
        }
        for (int i = 0; i < n; i++)
        {
            d[i][i] = 0;
        }
        // Word distances are done in one step, so progress jumps straight to the half reached by
        // alignmentDistances.
        setProgress(0.5);
        return d;
    }

    /**
     * Counts the words of the object (a sequence or the first sequence of an alignment) that also occur in
     * the indexed words of another sequence.
     */
    static int countSharedWords(CodonTableDatabase owner, List[] wordLists, int length, Object object, SeedAligner matcher)
    {
        Sequence sequence = object instanceof Sequence ? (Sequence) object : ((Alignment) object).getSequence(0);
        List<DoubleInt>[] words = matcher.indexSequence(sequence);
        int shared = 0;
        // For each word index, the smaller number of occurrences counts as shared; a word found 3
        // times in one sequence and once in the other adds 1.
        for (int w = 0; w < words.length && w < wordLists.length; w++)
        {
            if (words[w] != null && wordLists[w] != null && !words[w].isEmpty() && !wordLists[w].isEmpty())
            {
                shared += Math.min(words[w].size(), wordLists[w].size());
            }
        }
        // Capped at the number of words in a sequence of the given length; a length below 4 gives
        // 0.
        return Math.min(shared, Math.max(0, length - WORD_LENGTH + 1));
    }

    // ------------------------------------------------------------------ guide trees

    private static PhyloTree upgmaTree(double[][] distances)
    {
        int n = distances.length;
        double[][] d = new double[n][];
        for (int i = 0; i < n; i++)
        {
            // Rows are cloned because the distances are overwritten as clusters merge.
            d[i] = distances[i].clone();
        }
        PhyloTree tree = new PhyloTree();
        // Undo recording is off while the tree is built and is turned back on in the finally
        // block.
        tree.undoDisabledStart();
        try
        {
            PhyloNode[] nodes = new PhyloNode[n];
            int[] sizes = new int[n];
            boolean[] alive = new boolean[n];
            for (int i = 0; i < n; i++)
            {
                nodes[i] = leaf(tree, i);
                sizes[i] = 1;
                alive[i] = true;
            }
            PhyloNode last = null;
            // n items need n - 1 joins to end in one cluster.
            for (int step = 0; step < n - 1; step++)
            {
                int bi = -1;
                int bj = -1;
                for (int i = 0; i < n; i++)
                {
                    for (int j = i + 1; j < n; j++)
                    {
                        // Finds the closest pair of live clusters; the strict comparison keeps the
                        // first pair found on ties.
                        if (alive[i] && alive[j] && (bi < 0 || d[i][j] < d[bi][bj]))
                        {
                            bi = i;
                            bj = j;
                        }
                    }
                }
                PhyloNode joined = new PhyloNode(tree);
                // The last join holds every cluster, so it becomes the root.
                if (step == n - 2)
                {
                    tree.setRoot(joined);
                }
                joined.addChild(nodes[bi]);
                joined.addChild(nodes[bj]);
                for (int k = 0; k < n; k++)
                {
                    if (alive[k] && k != bi && k != bj)
                    {
                        // Size-weighted average; for example, sizes 2 and 1 with distances 0.3 and
                        // 0.6 give (0.6 + 0.6) / 3 = 0.4.
                        d[bi][k] = d[k][bi] = (d[bi][k] * sizes[bi] + d[bj][k] * sizes[bj]) / (sizes[bi] + sizes[bj]);
                    }
                }
                sizes[bi] += sizes[bj];
                // The merged cluster takes the slot of bi, and bj is dropped from later searches.
                nodes[bi] = joined;
                alive[bj] = false;
                last = joined;
            }
            if (tree.getRoot() != last)
            {
                tree.setRoot(last);
            }
            tree.validateIds();
        }
        finally
        {
            tree.undoDisabledEnd();
        }
        return tree;
    }

    /**
     * A tree that adds the items one at a time, the closest to the first item first.
     */
    private static PhyloTree chainTree(double[][] distances)
    {
        int n = distances.length;
        List<Integer> order = new ArrayList<Integer>();
        // Item 0 starts the chain; the other indices are sorted by their distance to it.
        for (int i = 1; i < n; i++)
        {
            order.add(i);
        }
        final double[] toFirst = distances[0];
        // Ascending order joins the closest item deepest; distances 0.5, 0.2, 0.9 for items 1, 2,
        // 3 give ((0, 2), 1), 3.
        Collections.sort(order, (a, b) -> Double.compare(toFirst[a], toFirst[b]));
        PhyloTree tree = new PhyloTree();
        tree.undoDisabledStart();
        try
        {
            PhyloNode current = leaf(tree, 0);
            for (int i = 0; i < order.size(); i++)
            {
                PhyloNode joined = new PhyloNode(tree);
                // The last join holds every leaf and becomes the root.
                if (i == order.size() - 1)
                {
                    tree.setRoot(joined);
                }
                joined.addChild(current);
                joined.addChild(leaf(tree, order.get(i)));
                current = joined;
            }
            tree.validateIds();
        }
        finally
        {
            tree.undoDisabledEnd();
        }
        return tree;
    }

    private static PhyloNode leaf(PhyloTree tree, int index)
    {
        PhyloNode node = new PhyloNode(tree);
        // The leaf name is the item's index in the list passed to align.
        node.setSeqName(Integer.toString(index));
        return node;
    }

    // ------------------------------------------------------------------ profile alignment

    /**
     * Aligns two alignments (profiles) by dynamic programming.
     */
    Alignment alignPair(Alignment first, Alignment second, boolean gapped)
    {
        Alphabet alphabet = first.getSequence(0).getAlphabet();
        int size = alphabet.size();
        // Each profile row is one column of an alignment, so n and m count columns.
        double[][] p = profile(first, size);
        double[][] q = profile(second, size);
        int n = p.length;
        int m = q.length;
        double extend = gapExtension >= 0 ? gapExtension : gapCost;
        // A set open cost is replaced by the extension in fast mode, which makes gaps linear.
        // Without set costs, affine mode outside fast mode opens at five times gapCost; for
        // example, gapCost 2 gives open 10 and extend 2.
        double open = gapOpen >= 0 ? (fastMultiAlignment ? extend : gapOpen)
                : affine && !fastMultiAlignment ? 5.0 * gapCost : gapCost;
        // costs of gaps at the ends: free unless gapped, only the extension when cheap
        double endOpen = !gapped ? 0 : cheapEndGaps ? extend : open;
        // For example, with extend 2 and open 10, a gapped end gap of 3 columns costs 2 + 2·2 = 6
        // when cheap and 10 + 2·2 = 14 otherwise.
        double endExtend = !gapped ? 0 : extend;

        // match ends with an aligned column pair; gapInSecond ends with a column of the first
        // against a gap (consuming i); gapInFirst ends with a column of the second against a gap
        // (consuming j).
        double[][] match = new double[n + 1][m + 1];
        double[][] gapInSecond = new double[n + 1][m + 1];
        double[][] gapInFirst = new double[n + 1][m + 1];
        for (double[] row : match)
        {
            java.util.Arrays.fill(row, NEG);
        }
        for (double[] row : gapInSecond)
        {
            java.util.Arrays.fill(row, NEG);
        }
        for (double[] row : gapInFirst)
        {
            java.util.Arrays.fill(row, NEG);
        }
        // Only the empty prefix pair starts in match; every other border cell is reachable only
        // through a gap state.
        match[0][0] = 0;
        for (int i = 1; i <= n; i++)
        {
            // A leading gap of i columns costs the end opening plus i - 1 end extensions.
            gapInSecond[i][0] = -(endOpen + (i - 1) * endExtend);
        }
        for (int j = 1; j <= m; j++)
        {
            gapInFirst[0][j] = -(endOpen + (j - 1) * endExtend);
        }
        for (int i = 1; i <= n; i++)
        {
            for (int j = 1; j <= m; j++)
            {
                double best = Math.max(match[i - 1][j - 1], Math.max(gapInSecond[i - 1][j - 1], gapInFirst[i - 1][j - 1]));
                match[i][j] = best + columnScore(p[i - 1], q[j - 1]);
                // At j == m the gap lies after the last column of the second profile, so it is a
                // trailing end gap and uses the end costs.
                double oI = j == m ? endOpen : open;
                double eI = j == m ? endExtend : extend;
                // The gap is either opened from match or from the other gap state, or extended
                // within the same state.
                gapInSecond[i][j] = Math.max(Math.max(match[i - 1][j], gapInFirst[i - 1][j]) - oI,
                        gapInSecond[i - 1][j] - eI);
                // At i == n the gap lies after the last column of the first profile, so it is a
                // trailing end gap.
                double oJ = i == n ? endOpen : open;
                double eJ = i == n ? endExtend : extend;
                gapInFirst[i][j] = Math.max(Math.max(match[i][j - 1], gapInSecond[i][j - 1]) - oJ,
                        gapInFirst[i][j - 1] - eJ);
            }
            // Stopping is checked once per row, and null tells callers that the alignment was
            // abandoned.
            if (shouldStop())
            {
                return null;
            }
        }

        // traceback: collect the columns from the end
        List<Boolean> firstGaps = new ArrayList<Boolean>();
        List<Boolean> secondGaps = new ArrayList<Boolean>();
        int i = n;
        int j = m;
        // Traceback starts in the best final state; ties favor match, then gapInSecond.
        int state = argmax(match[n][m], gapInSecond[n][m], gapInFirst[n][m]);
        while (i > 0 || j > 0)
        {
            // At a border only one kind of move remains, so the state is forced.
            if (i == 0)
            {
                state = 2;
            }
            else if (j == 0)
            {
                state = 1;
            }
            if (state == 0)
            {
                firstGaps.add(false);
                secondGaps.add(false);
                // The predecessor is found by subtracting the column score and matching, within
                // tolerance, the value of each predecessor state, preferring match, then
                // gapInSecond.
                double s = match[i][j] - columnScore(p[i - 1], q[j - 1]);
                state = close(s, match[i - 1][j - 1]) ? 0 : close(s, gapInSecond[i - 1][j - 1]) ? 1 : 2;
                i--;
                j--;
            }
            else if (state == 1)
            {
                firstGaps.add(false);
                secondGaps.add(true);
                double oI = j == m ? endOpen : open;
                double eI = j == m ? endExtend : extend;
                double v = gapInSecond[i][j];
                // At i == 1 the row above holds only unreachable gapInSecond cells, so an
                // extension is not tested there.
                if (i > 1 && close(v, gapInSecond[i - 1][j] - eI))
                {
                    state = 1;
                }
                else
                {
                    // Otherwise the gap was opened, from match if its value fits and else from
                    // gapInFirst.
                    state = close(v, match[i - 1][j] - oI) ? 0 : 2;
                }
                i--;
            }
            else
            {
                firstGaps.add(true);
                secondGaps.add(false);
                double oJ = i == n ? endOpen : open;
                double eJ = i == n ? endExtend : extend;
                double v = gapInFirst[i][j];
                if (j > 1 && close(v, gapInFirst[i][j - 1] - eJ))
                {
                    state = 2;
                }
                else
                {
                    state = close(v, match[i][j - 1] - oJ) ? 0 : 1;
                }
                j--;
            }
        }
        // Columns were collected from the end, so both lists are reversed into left-to-right
        // order.
        Collections.reverse(firstGaps);
        Collections.reverse(secondGaps);
        // Row 0 marks the columns where the first alignment gets a gap column, and row 1 does the
        // same for the second.
        boolean[][] gaps = new boolean[2][firstGaps.size()];
        for (int k = 0; k < firstGaps.size(); k++)
        {
            gaps[0][k] = firstGaps.get(k);
            gaps[1][k] = secondGaps.get(k);
        }
        return FactoryManager.getInstance().getAlignmentFactory().createAlignment(
                new Alignment[] { first, second }, new int[] { 0, 0 }, gaps);
    }

    private static boolean close(double a, double b)
    {
        // The tolerance is relative for magnitudes above 1 and absolute below; for a = 1000 it is
        // 0.001.
        return Math.abs(a - b) < 1e-6 * Math.max(1.0, Math.abs(a));
    }

    private static int argmax(double a, double b, double c)
    {
        // On ties the earlier argument wins.
        return a >= b && a >= c ? 0 : b >= c ? 1 : 2;
    }

    /**
     * @return for each column the fractions of the residues (index = residue); gaps are left out
     */
    private static double[][] profile(Alignment alignment, int size)
    {
        int rows = alignment.getSequenceCount();
        double[][] profile = new double[alignment.getLength()][size];
        for (int col = 0; col < profile.length; col++)
        {
            for (int r = 0; r < rows; r++)
            {
                byte x = alignment.getResidueIndexAt(r, col);
                // Negative indices (gaps) and indices outside the alphabet are skipped. Fractions
                // are divided by all rows, so a column A, A, gap gives A a weight of 2/3.
                if (x >= 0 && x < size)
                {
                    profile[col][x] += 1.0 / rows;
                }
            }
        }
        return profile;
    }

    /**
     * @return the mean score of the residue pairs of two columns
     */
    private double columnScore(double[] a, double[] b)
    {
        double score = 0;
        for (int x = 0; x < a.length; x++)
        {
            if (a[x] == 0)
            {
                continue;
            }
            for (int y = 0; y < b.length; y++)
            {
                if (b[y] != 0)
                {
                    // Weighted mean pair score; for example, {A: 1} against {A: 0.5, C: 0.5} with
                    // match 5 and mismatch -4 gives 0.5·5 - 0.5·4 = 0.5.
                    score += a[x] * b[y] * (x == y ? matchScore : mismatchScore);
                }
            }
        }
        return score;
    }
}
