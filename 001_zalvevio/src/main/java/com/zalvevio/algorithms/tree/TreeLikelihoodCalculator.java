package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.math.numeric.Gamma;
import com.zalvevio.api.clc.math.numeric.RateWeights;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.base.algo.alignment.DoubleVector;
import com.zalvevio.base.algo.alignment.LikelihoodHelper;
import com.zalvevio.base.algo.alignment.NodeStateTransform;
import com.zalvevio.base.algo.alignment.StateCombiner;
import com.zalvevio.base.algo.alignment.NodeState;
import com.zalvevio.base.algo.alignment.TreeScoreCalculator;
import com.zalvevio.base.algo.alignment.MatrixPropagator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Computes the log likelihood of an alignment on a phylogenetic tree
 * <code>PhyloTree</code> and optimizes branch lengths and model
 * parameters.  Identical alignment columns are counted once as site
 * patterns.
 */
public class TreeLikelihoodCalculator extends AbstractProgressMeasurable implements
		TreeLikelihoodModel {

    /**
     * An alignment column, stored as an array of <code>byte</code>s
     * holding the residue indices of the sequences.
     */
    public static class SitePattern {

	/** Backing field for getResidues. */
	private byte[] residues;

	/**
	 * Default constructor.
	 *  @param r an alignment column as residue indices.
	 */
	public SitePattern(byte[] r) {
	    residues = r;
	}

	/**
	 * Returns the alignment column as residue indices.
	 *
	 * @return the alignment column as residue indices.
	 */
	public byte[] getResidues() {
	    return residues;
	}

	/**
	 * Returns <code>true</code> if this pattern contains exactly the
	 * same sequence of values as the argument.
	 *
	 * @param other a comparison target.
	 * @return true if this site pattern is identical to the passed
	 * site pattern.
	 */
	public boolean matches(SitePattern other) {
	    byte[] otherResidues = other.getResidues();
	    for (int i = 0; i < residues.length; i++) {
		if (otherResidues[i] != residues[i])
		    return false;
	    }
	    return true;
	}

    }

    /**
     * Struct-like class for combining a site pattern's occurrence
     * count with its first site index.
     */
    public static class PatternCount {

	/** Backing field for getCount. */
	private int count;

	/** Backing field for getFirstSite. */
	private int firstSite;

	/**
	 * Constructor for a new pattern count.
	 * @param firstSite the first site index of the pattern
	 * @param count the occurrence count
	 */
	public PatternCount(int firstSite, int count) {
	    this.firstSite = firstSite;
	    this.count = count;
	}

	/**
	 * Gets firstSite.
	 *
	 * @return value of firstSite.
	 */
	public int getFirstSite() {
	    return firstSite;
	}

	/**
	 * Get occurrence count.
	 *
	 * @return occurrence count.
	 */
	public int getCount() {
	    return count;
	}

	/**
	 * Set occurrence count.
	 */
	public void setCount(int c) {
	    count = c;
	}
    }

    /**
     * The alignment for which the likelihood is computed.
     */
    public Alignment alignment;

    /** Backing field for getAlphabet. */
    private Alphabet alphabet;

    /** Backing field for getAlphabetSize. */
    private int alphabetSize;

     /**
     * The tree for which the likelihood and other model parameters
     * are computed.
     */
    public PhyloTree tree;

    /**
     * Models propagating probabilities along the branches, indexed by
     * node index.
     */
    public NodeStateTransform[] siteModels;

    /**
     * Combiner passed to the likelihood helper.
     */
    protected StateCombiner rateModel;

    /**
     * Scores the root distribution.
     */
    protected TreeScoreCalculator frequencyModel;

    /** Backing field for getSequenceIndex. */
    private Map<String, Integer> sequenceIndex;

    /**
     * A map from <code>SitePattern</code>s to
     * <code>PatternCounts</code>, built by <code>setAlignment</code>.
     */
    private Map<SitePattern, PatternCount> patternCounts;

    /** Internal indexing of <code>Leaf</code>s.
     */
    private int[] leafIndices;

    /** Computes likelihoods over the tree. */
    private LikelihoodHelper likelihoodHelper;

    /** The Array pairSums for branch length estimation. */
    private double[][] pairSums;

    /** State frequencies accumulated over the branches. */
    private double[] stateFrequencies;

    /**
     * Pairwise frequency ratios passed to the branch models.
     */
    public double[][][][] jointRates;

    /** Internal state for alignment iterator. */
    private MovableByteIterator[] residueIterators;

    /**
     * Flag case likelihood should be computed under constant branches
     * with gamma rate categories.
     */
    private boolean branchesFixed = false;

    /**
     * Number of discrete gamma rate categories.
     */
    private int gammaCategories = 1;

    /** Alpha parameter of gamma distribution.  */
    private double gammaShape = 1.0;

    /** Result of the last numerical optimization. */
    private double logLikelihood;

    /** Flag for the numerical optimization run after the parameter search. */
    private boolean optimizeRoot = false;

    /** Flag for the optimization of model parameters. */
    private boolean optimizeLengths = true;

    /** Name string of used models. */
    private String modelName;

    /** Lookup strings. */
    private static final String[] lookupStrings = {
	decode(""), decode(""),
	decode(""), decode(""),
	decode(""), decode("")};

    /**
     * Decodes an obfuscated lookup string.
     */
    private static String decode(String s) {
	char[] chars = s.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
		case 0:
		    key = 25;
		    break;
		case 1:
		    key = 113;
		    break;
		case 2:
		    key = 123;
		    break;
		case 3:
		    key = 114;
		    break;
		default:
		    key = 38;
		    break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
    }

    /**
     * Default constructor.  Note that all model must be of recognized
     * type.
     *
     * @param modelArray the models propagating probabilities along the branches,
     * indexed by node index.
     * @param rm the combiner passed to the likelihood helper
     * @param fm the scoring model for the root distribution
     *
     */
    public TreeLikelihoodCalculator(NodeStateTransform[] modelArray,
	                            StateCombiner rm,
	                            TreeScoreCalculator fm) {
	siteModels = modelArray;
	rateModel = rm;
	frequencyModel = fm;
	likelihoodHelper = new LikelihoodHelper(siteModels, rateModel, frequencyModel);
	NodeStateTransform lastModel = modelArray[modelArray.length - 1];
	if (lastModel instanceof IdentityRateModel) {
	    modelName = lookupStrings[1];
	}
	else if (lastModel instanceof UniformFrequencyModel) {
	    modelName = lookupStrings[2];
	}
	else if (lastModel instanceof FrequencyWeightedModel) {
	    modelName = lookupStrings[3];
	}
	else if (lastModel instanceof RateMatrixModel) {
	    modelName = lookupStrings[0];
	}
    }


    /**
     * Construct a tree likelihood calculator derived from another
     * tree calculator.
     *
     * @param other calculator from which a setup is derived
     */
    public TreeLikelihoodCalculator(TreeLikelihoodCalculator other) {
	siteModels = other.siteModels;
	rateModel = other.rateModel;
	frequencyModel = other.frequencyModel;
	likelihoodHelper = new LikelihoodHelper(siteModels, rateModel, frequencyModel);
    }

    /**
     * Give the calculator the <code>PhyloTree</code> object on which
     * it shall operate.
     *
     * @param tree the tree for which the likelihood and other model parameters are
     * computed.
     */
    @Override
    public void setTree(PhyloTree tree) {
	this.tree = tree;
	((ArrayAnnotationData) this.tree.getAnnotation(lookupStrings[5])).removeAnnotation(lookupStrings[4]);
	likelihoodHelper.setTree(this.tree);
	int nb = 0;
	int nc = this.tree.getNodeCount();
	int nn = ((nc % 2) == 1) ? (nc + 1) / 2 : (nc + 2) / 2;
	this.leafIndices = new int[nn];
	for (int i = 0; i < nc; i++) {
	    PhyloNode node = this.tree.getNode(i);
	    if (node.isLeaf()) {
		leafIndices[nb++] = i;
	    }
	}
    }


    /**
     * Give the calculator the <code>Alignment</code> object on which
     * it shall operate.
     *
     * @param al the underlying multiple alignment
     *
     */
    @Override
    public void setAlignment(Alignment al) {
	alignment = al;
	sequenceIndex = new HashMap<String, Integer>(al.getSequenceCount());
	for (int i = 0; i < alignment.getSequenceCount(); i++) {
	    String name = alignment.getSequence(i).getName().replace("", "").
		replace("", "").trim();
	    sequenceIndex.put(name, i);
	}
	alphabet = alignment.getSequence(0).getAlphabet();
	alphabetSize = alphabet.size();
	patternCounts = new LinkedHashMap<SitePattern, PatternCount>();
	residueIterators = new MovableByteIterator[alignment.getSequenceCount()];
	for (int i = 0; i < residueIterators.length; i++) {
	    residueIterators[i] =
		alignment.getResidueIterator(i);
	}
	for (int i = 0; i < alignment.getLength(); i++) {
	    SitePattern sp = new SitePattern(nextSitePattern(residueIterators));
	    boolean uniqueSite = false;
	    for (SitePattern p : patternCounts.keySet()) {
		if (sp.matches(p)) {
		    patternCounts.get(p).setCount(patternCounts.get(p).getCount() + 1);
		    uniqueSite = true;
		    break;
		}
	    }
	    if (!uniqueSite) {
		PatternCount sc = new PatternCount(i, 1);
		patternCounts.put(sp, sc);
	    }
	}
    }

    /**
     * Fetch the next site pattern in an array of residue iterators.
     *
     * @param residueIterators an array of residue iterators.
     * @return column pattern from an alignment array of residue iterators.
     */
    private byte[] nextSitePattern(MovableByteIterator[] residueIterators) {
	byte[] result = new byte[alignment.getSequenceCount()];
	for (int i = 0; i < result.length; i++) {
	    result[i] = residueIterators[i].next();
	}
	return result;
    }

    /**
     * Build the leaf distributions for a site.  A leaf gets the
     * alphabet distribution of its residue, or a vector of ones if
     * the residue is unknown (-1).  Internal nodes are left empty.
     *
     * @param i site in the alignment
     * @return distributions indexed by node index.
     */
    public NodeState[] buildLeafDistributions(int i) {
	NodeState[] result = new NodeState[tree.getNodeCount()];
	for (int j = 0; j < leafIndices.length; j++) {
	    String name =
		tree.getNode(leafIndices[j]).getSeqName().replace("", "").
		replace("", "").trim();
	    Integer aliIndex = sequenceIndex.get(name);
	    residueIterators[aliIndex].moveTo(i);
	    byte type = residueIterators[aliIndex].next();
	    NodeState nps = null;
	    double[] distribution = null;
	    if (type == -1) {
		    distribution = new double[alphabetSize];
		    Arrays.fill(distribution, 1);
		    nps = new DoubleVector(distribution);
	    } else {
		    distribution = AlphabetTools.getDistribution(alphabet, type);
		    nps = new DoubleVector(distribution);
	    }
	    result[leafIndices[j]] = nps;
	}
	return result;
    }

    /**
     * Compute the log likelihood of the model, using gamma rate
     * categories if branches are fixed.
     *
     * @return the log likelihood of the model.
     */
    @Override
    public double getScore() {
	return (branchesFixed) ? gammaLikelihood() : weightedLogLikelihood(1);
    }

    /**
     * Compute the weighted likelihood of a single site.
     *
     * @param index the site index to compute score for
     * @param weight the structure weight
     * @return the weighted likelihood of the site.
     */
    @Override
    public double computeScore(int index, double weight) {
	double[] starDist = new double[alphabetSize];
	Arrays.fill(starDist, 1);
	likelihoodHelper.setRootDistribution(new DoubleVector(starDist));
	NodeState[] dist = buildLeafDistributions(index);

	return weight * likelihoodHelper.computeLikelihood(dist);
    }

    /**
     * Compute the log likelihood over all site patterns.
     *
     * @param weight the structure weight
     * @return the log likelihood.
     */
    public double weightedLogLikelihood(double weight) {
	double result = 0;
	for (PatternCount pc : patternCounts.values()) {
	    result += pc.getCount() * Math.log(computeScore(pc.getFirstSite(),
		                                            weight));
	}

	return result;
    }

    /**
     * Compute the log likelihood using a Gamma model of rates.
     * @return the log likelihood.
     */
    public double gammaLikelihood() {
	double result = 0;
	RateWeights rw = Gamma.getGammaRateWeights(gammaShape, gammaCategories);
    BranchModel[][] subModels =
	    new BranchModel[gammaCategories][tree.getNodeCount()];
	boolean firstPattern = true;
	for (PatternCount pc : patternCounts.values()) {
	    double value = 0;
	    for (int j = 0; j < gammaCategories; j++) {
		double rate = rw.rate[j];
		// the rate-scaled sub-models are built only for the first pattern
		if (firstPattern) {
		    for (int k = 0; k < tree.getNodeCount(); k++) {
			subModels[j][k] =
			    new BranchModel((BranchModel) siteModels[k]);
			subModels[j][k].setDistance(
				tree.getNode(k).getBranchLength() * rate, false);
		    }
		}
		setSiteModels(subModels[j]);

		value += computeScore(pc.getFirstSite(), 1. / gammaCategories);
	    }
	    firstPattern = false;
	    result += pc.getCount() * Math.log(value);
	}
	return result;
    }

    /**
     * Optimize tree parameters.
     *
     * @param parameterIterations iterations in external parameters.
     *
     * @param lengthIterations iterations for branch length (one
     * dimension in each branch) should run after each other in
     * likelihood estimation.
     *
     * @throws InterruptedException if user aborts (all models are consistent at this point)
     */
    public void optimize(int parameterIterations, int lengthIterations) throws
	    InterruptedException {
	boolean fixedModels = true;
	boolean branchLengths = optimizeLengths;
	boolean rootShape = optimizeRoot;
	runOptimization(parameterIterations, lengthIterations,
	                fixedModels, branchLengths, rootShape);
    }

    /**
     * Optimize tree parameters.
     *
     * @param parameterIterations iterations in external parameters.
     *
     * @param lengthIterations iterations for branch length (one
     * dimension in each branch) should run after each other in
     * likelihood estimation.
     *
     * @param fixedModels optimize branch lengths
     * @param branchLengths optimize model parameters
     * @param rootShape run the numerical optimization afterwards and use its result as gamma shape
     * @throws InterruptedException if user aborts (all models are consistent at this point)
     */
    public void runOptimization(int parameterIterations, int lengthIterations,
				boolean fixedModels, boolean branchLengths,
				boolean rootShape) throws
					       InterruptedException {
	if (jointRates == null) {
	    computeJointRates();
	}
	int nn = tree.getNodeCount();
	// Branch lengths with free branches and other than 20 states use the iterative search
	if (!branchesFixed && fixedModels
	    && ((BranchModel) siteModels[0]).frequencies.length != 20) {
	    for (int i = 0; i < parameterIterations; i++) {
		checkStop();
		resetAccumulators();
		updateLikelihoodStats();
		if (progressMeasurer != null)
		    progressMeasurer.setProgress((double) (i + 1) / parameterIterations);
		iterateBranches(lengthIterations, fixedModels, branchLengths);
		for (int j = 0; j < nn; j++) {
		    tree.getNode(j).setBranchLength(((BranchModel) siteModels[j]).getDistance());
		}
	    }
	    return;
	}

	double[] tempParams = collectBranchParameters(fixedModels, branchLengths);

	checkStop();
	if (tempParams.length == 0) {
	    return;
	}
	Matrix q = null;
	if (branchLengths) {
	    BranchModel gdm = (BranchModel) siteModels[siteModels.length - 1];
	    q = (tempParams.length % nn == 1) ? SearchWizard.createRateMatrix(tempParams[tempParams.length
		                                                           - 1], gdm.frequencies) : ((tempParams.length %
		                                                                                    nn == 5)
		                                                                                   ? GtrRateMatrix.createGtrMatrix(
		                                                                                                                   tempParams[tempParams.length - 5],
		                                                                                                                   tempParams[tempParams.length - 4],
		                                                                                                                   tempParams[tempParams.length - 3],
		                                                                                                                   tempParams[tempParams.length - 2],
		                                                                                                                   tempParams[tempParams.length - 1],
		                                                                                                                   gdm.frequencies) :
		                                                                                    null);
	}
	if (fixedModels || q != null) {
	    for (int i = 0; i < nn; i++) {
		if (q != null) {
		    ((BranchModel) siteModels[i]).setRateMatrix(q);
		}
		if (fixedModels) {
		    tree.getNode(i).setBranchLength(tempParams[i]);
		    ((BranchModel) siteModels[i]).setDistance(tempParams[i], false);
		}
	    }
	}
	setSiteModels(siteModels);
	if (rootShape) {
	    logLikelihood = computeNumericalLength();
	    setGammaShape(logLikelihood);
	}
	if (progressMeasurer != null)
	    progressMeasurer.setProgress(1);
    }

    /**
     * Reset internal counters for derivative search.
     */
    public void resetAccumulators() {
	pairSums = new double[alphabetSize][alphabetSize];
	stateFrequencies = new double[alphabetSize];
	for (int i = 0; i < siteModels.length; i++) {
	    ((MatrixPropagator) siteModels[i]).reset();
	}
    }

    /**
     * Put site pattern statistics into the likelihood models.
     */
    public void updateLikelihoodStats() {
	accumulateDerivatives(1);
    }

    /**
     * Put per-pattern node distributions into the likelihood models.
     *
     * @param weight pattern weight factor
     */
    private void accumulateDerivatives(double weight) {
	for (PatternCount pc : patternCounts.values()) {
	    NodeState[] dist = buildLeafDistributions(pc.getFirstSite());
	    double[] starDist = new double[alphabetSize];
	    Arrays.fill(starDist, 1);
	    likelihoodHelper.setRootDistribution(new DoubleVector(starDist));
	    likelihoodHelper.propagateUp(dist);
	    double siteValue =
		frequencyModel.score(likelihoodHelper.getNodeDistribution(tree.getRoot().
		                                             getId()));
	    likelihoodHelper.propagateDown(dist);

	    for (int i = 0; i < tree.getNodeCount(); i++) {
		((MatrixPropagator) siteModels[i]).interpolate(likelihoodHelper.getLowerDistribution(i),
		                                          likelihoodHelper.getUpperDistribution(i),
		                                          siteValue,
		                                          pc.getCount() * weight);
	    }
	}
    }

    /**
     * Internal optimization
     *
     * @param iterations number of branches to iterate
     */
    public void optimizeSteps(int iterations) {
	iterateBranches(iterations, true, true);
    }

    /**
     * Internal optimization
     *
     * @param iterations number of branches to iterate
     * @param branchLengths displace the lengths of the iterations
     * @param branchModels displace the model parameters
     */
    public void iterateBranches(int iterations, boolean branchLengths,
				boolean branchModels) {
	for (int i = 0; i < iterations; i++) {
	    accumulateFrequencies();

	    if (i == 0)
		accumulatePairSums();

	    SimpleMatrix q = null;
	    for (int branchIndex = 0; branchIndex < siteModels.length; branchIndex++) {
		MatrixPropagator mp = (MatrixPropagator) siteModels[branchIndex];
		if (branchLengths) {
		    mp.initialize();
		}
		if (branchModels) {
		    // The rate matrix is built once per iteration and shared by all branches.
		    if (q == null) {
			q =
			    (SimpleMatrix) mp.createMatrix(pairSums, stateFrequencies);
		    }
		    mp.setMatrix(q);
		} else {
		    ((BranchModel) mp).setDistance(mp.getTime(), false);
		}
	    }
	}
    }

    /**
     * Gather time-weighted state frequencies over the branches,
     * skipping branches shorter than 1e-10.
     */
    private void accumulateFrequencies() {
	stateFrequencies = new double[alphabetSize];
	for (int j = 0; j < siteModels.length; j++) {
	    MatrixPropagator mp = (MatrixPropagator) siteModels[j];
	    double incr = mp.getTime();
	    if (!(incr < 1e-10)) {
		for (int i = 0; i < alphabetSize; i++) {
		    stateFrequencies[i] += mp.getRowValue(i) * incr;
		}
	    }
	}
    }

    /**
     * Gather full set of residue pairs for each branch on the tree.
     */
    private void accumulatePairSums() {
	pairSums = new double[alphabetSize][alphabetSize];
	for (int j = 0; j < siteModels.length; j++) {
	    MatrixPropagator mp = (MatrixPropagator) siteModels[j];
	    for (int i = 0; i < alphabetSize; i++) {
		for (int k = 0; k < alphabetSize; k++) {
		    pairSums[i][k] += mp.getEntry(i, k);
		}
	    }
	}
    }

    /**
     * Run the numerical optimization on this calculator.
     *
     * @return the result of the optimization.
     */
    private double computeNumericalLength() {
	BranchLengthFunction blf = new BranchLengthFunction(this);
	return blf.optimizeBranchLength();
    }

    /**
     * Collect the starting parameters and run the numerical optimizer
     * on them.
     *
     * @param branchLengths include branch length optimization
     * @param models include model parameter optimization
     * @return final results
     */
    private double[] collectBranchParameters(boolean branchLengths,
					     boolean models) {
	int start = 0;
	int nn = tree.getNodeCount();
	List<Double> temp = new ArrayList<Double>();
	if (branchLengths) {
	    start = nn;
	    for (int i = 0; i < nn; i++) {
		if (tree.getNode(i).getBranchLength() >= 0)
		    temp.add(new Double(tree.getNode(i).getBranchLength()));
		else
		    temp.add(new Double(0));
	    }
	}
	int rate_shift = 0;
	if (models) {
	    BranchModel gdm = (BranchModel) siteModels[siteModels.length - 1];
	    Matrix q = gdm.rateMatrix;
	    double[] f = gdm.frequencies;
	    if (modelName.equalsIgnoreCase(lookupStrings[0])) {
		temp.add(Double.valueOf(f[3] == 0 ? 0 : (q.getEntry(1, 3)) /
		                        f[3]));
		temp.add(Double.valueOf(f[3] == 0 ? 0 : (q.getEntry(0, 3)) /
		                        f[3]));
		temp.add(Double.valueOf(f[3] == 0 ? 0 : (q.getEntry(2, 3)) /
		                        f[3]));
		temp.add(Double.valueOf(f[1] == 0 ? 0 : (q.getEntry(0, 1)) /
		                        f[1]));
		temp.add(Double.valueOf(f[2] == 0 ? 0 : (q.getEntry(1, 2)) /
		                        f[2]));
		rate_shift += 5;
	    } else if (!modelName.equalsIgnoreCase(lookupStrings[1])) {
		temp.add(Double.valueOf(f[2] == 0 ? 0 : (q.getEntry(0, 2)) /
		                        f[2]));
		rate_shift++;
	    }
	}
	double[] tempParams = new double[start + rate_shift];
	int i = 0;
	for (double d : temp) {
	    tempParams[i++] = d;
	}
    BranchLengthOptimizer blop = new BranchLengthOptimizer(this, start + rate_shift,
		                                                   branchLengths, models, progressMeasurer);
	tempParams = blop.optimize(tempParams);
	return tempParams;
    }

    /**
     * Return defined likelihood helper
     *
     * @return the likelihood helper
     */
    public LikelihoodHelper getLikelihoodHelper() {
	return likelihoodHelper;
    }


    /**
     * Return defined alphabet size
     *
     * @return alphabet size
     */
    public int getAlphabetSize() {
	return alphabetSize;
    }

    /**
     * Return site count.
     *
     * @return sites count
     */
    public int getSiteCount() {
	return alignment.getLength();
    }

    /**
     * Get accumulated state frequencies.
     *
     * @return accumulated state frequencies.
     */
    public double[] getStateFrequencies() {
	return stateFrequencies;
    }

    /**
     * Return map between sequences in the alignment and the tree
     *
     * @return map between sequence names and alignment rows
     */
    public Map<String, Integer> getSequenceIndex() {
	return sequenceIndex;
    }


    /**
     * Get pattern counts.
     *
     * @return map between site patterns and occurrence counts.
     */
    public Map<SitePattern, PatternCount> getPatternCounts() {
	return patternCounts;
    }

    /**
     * Get gamma shape.
     *
     * @return Alpha parameter of gamma distribution.
     */
    public double getGammaShape() {
	return gammaShape;
    }

    /**
     * Return branches fixed.
     *
     * @return Flag case likelihood should be computed under constant branches
     */
    public boolean isBranchesFixed() {
	return branchesFixed;
    }

    /**
     * Return optimize root.
     *
     * @return flag for the numerical optimization run after the parameter search.
     */
    public boolean isOptimizeRoot() {
	return optimizeRoot;
    }

    /**
     * Return optimize lengths.
     *
     * @return flag for the optimization of model parameters.
     */
    public boolean isOptimizeLengths() {
	return optimizeLengths;
    }

    /**
     * Get number of gamma categories.
     *
     * @return Number of discrete gamma rate categories.
     */
    public int getGammaCategories() {
	return gammaCategories;
    }

    /**
     * Compute joint rates and pass them to the branch models.
     */
    public void computeJointRates() {
	jointRates =
	    new double[alphabetSize][alphabetSize][alphabetSize][alphabetSize];
	double[] l = ((BranchModel) siteModels[0]).frequencies;
	for (int i = 0; i < alphabetSize; i++) {
	    for (int j = 0; j < alphabetSize; j++) {
		for (int k = 0; k < alphabetSize; k++) {
		    for (int l1 = 0; l1 < alphabetSize; l1++) {
			jointRates[i][j][k][l1] =
			    Math.sqrt((l[i] * l[j]) / (l[k] * l[l1]));
		    }
		}
	    }
	}
	for (int i = 0; i < siteModels.length; i++) {
	    ((BranchModel) siteModels[i]).setJointRates(jointRates);
	}
    }

    /**
     * Set site models.
     *
     * @param matrix site models.
     */
    public void setSiteModels(NodeStateTransform[] matrix) {
	siteModels = matrix;
	likelihoodHelper.setModels(siteModels);
    }


    /**
     * Set branch fixed indicator.
     *
     * @param bf Flag case likelihood should be computed under constant branches
     */
    public void setBranchesFixed(boolean bf) {
	branchesFixed = bf;
    }


    /**
     * Set gamma categories.
     *
     * @param gca Number of discrete gamma rate categories.
     */
    public void setGammaCategories(int gca) {
	gammaCategories = gca;
    }


    /**
     * Set optimize root.
     *
     * @param or flag for the numerical optimization run after the parameter search.
     */
    public void setOptimizeRoot(boolean or) {
	optimizeRoot = or;
    }

    /**
     * Set optimize lengths.
     *
     * @param ol flag for the optimization of model parameters.
     */
    public void setOptimizeLengths(boolean ol) {
	optimizeLengths = ol;
    }


    /**
     * Set gamma shape value.
     *
     * @param f Alpha parameter of gamma distribution.
     */
    public void setGammaShape(double f) {
	gammaShape = f;
    }

    /**
     * Gets the result of the last numerical optimization.
     *
     * @return the result of the last numerical optimization.
     */
    public double getScoreValue() {
	return logLikelihood;
    }

}
