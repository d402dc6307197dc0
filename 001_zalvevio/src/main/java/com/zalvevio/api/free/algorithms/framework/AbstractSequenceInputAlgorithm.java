package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.algorithm.TemporaryObjectManager;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class facilitating standard usage of sequence input objects. Handles
 * the translation of ClcObjects into Sequences upon which algorithms can
 * operate.
 */
public abstract class AbstractSequenceInputAlgorithm extends AbstractAlgorithm
		implements InputObjectsAlgorithm, SequenceEvaluatorAlgorithm {

	// Tracks the temporary sequences created while preparing the input; they
	// are disposed on cleanup.
	private final TemporaryObjectManager tom = new TemporaryObjectManager();

	private List<Sequence> sequences;
	private ClcObject[] objects;
	private SequenceEvaluator evaluator;

	public boolean acceptsObject(Class<?> cls) {
		return Sequence.class.isAssignableFrom(cls)
				|| SequenceList.class.isAssignableFrom(cls)
				|| Alignment.class.isAssignableFrom(cls)
				|| SequenceCluster.class.isAssignableFrom(cls);
	}

	/**
	 * @return The <code>ClcObject</code>s used as sequence source by this
	 *         algorithm.
	 */
	protected final ClcObject[] getObjects() {
		return objects;
	}

	/**
	 * @return The objects used as sequence sources.
	 */
	public final ClcObject[] getInputObjects() {
		return objects;
	}

	/**
	 * Sets the sequence source objects. After initiating a calculation
	 * <code>objects</code> should not be modified.
	 * 
	 * @param objects
	 *            The objects to use as sequence sources.
	 */
	public void setObjects(ClcObject[] objects) {
		this.objects = objects;
		this.sequences = null;
	}

	public final boolean isNucleotide() {
		for (int i = 0; i < objects.length; i++) {
			if (!isNucleotide(objects[i])) {
				return false;
			}
		}
		return true;
	}

	private boolean isNucleotide(ClcObject obj) {
		if (obj instanceof NucleotideSequence
				|| obj instanceof NucleotideSequenceList) {
			return true;
		}

		evaluator = getSequenceEvaluator();

		List<Sequence> s = SequenceTools.getSequences(obj, evaluator);
		for (Sequence seq : s) {
			if (!(seq instanceof NucleotideSequence))
				return false;
		}

		return true;
	}

	/**
	 * Returns all sequences as retrieved from the input objects. What sequences
	 * are retrieved is determined through the
	 * <code>SequenceEvaluator</code> instance retrieved through
	 * {@link #getSequenceEvaluator()}. The default implementation will not
	 * include empty sequences.
	 * 
	 * @return The list of sequences
	 */
	protected List<Sequence> getAllSequences() {
		if (sequences == null && objects != null) {
			evaluator = getSequenceEvaluator();
			setSequences(SequenceTools.getSequences(objects, evaluator));
		}
		return sequences;
	}

	/**
	 * Returns the default sequence evaluator. The default sequence evaluator
	 * removes empty sequence and does no further filtering. Override to provide
	 * custom evaluators.
	 * 
	 * @see #evaluator
	 * @see #getAllSequences()
	 */
	public SequenceEvaluator getSequenceEvaluator() {
		return SequenceTools.REMOVE_EMPTY;
	}

	/**
	 * Method to set the sequences from the provided list. Terminal stop codons
	 * are removed and only the sequences accepted by the evaluator are kept.
	 * Sequences created in this process are registered as temporary objects.
	 */
	protected void setSequences(List<Sequence> seqs) {
		sequences = new ArrayList<Sequence>(seqs.size());

		if (evaluator != null) {
			// Remove stop codons from the terminal of the sequences
			for (Sequence sequence : seqs) {
				Sequence clean = SequenceTools
						.getWithoutTerminalStopCodons(sequence);
				if (clean != sequence) {
					tom.registerClcObject(clean);
				}
				if (evaluator.keepSequence(clean)) {
					sequences.add(clean);
				}
			}
		}
	}

	public void cleanup() {
		tom.disposeAll(Sequence.class);
		sequences = null;
		objects = null;
	}
}
