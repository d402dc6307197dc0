/*
 * Adapts a ConsensusGenerator to its SequenceAdder interface. addSequence passes each consensus
 * byte session and its features to a static ConsensusGenerator helper, together with the output
 * list, sequence builder and name generator. getAlphabet reports the generator's alphabet.
 */
package com.zalvevio.api.base.algo.consensussequenceextraction;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.List;

class ConsensusSequenceAdder implements ConsensusGenerator.SequenceAdder {
	final IoList outputList;
	final SequenceBuilder sequenceBuilder;
	final ConsensusGenerator.NameGenerator nameGenerator;
	final ConsensusGenerator consensusGenerator;

	ConsensusSequenceAdder(ConsensusGenerator consensusGenerator, IoList outputList, SequenceBuilder sequenceBuilder,
			ConsensusGenerator.NameGenerator nameGenerator) {
		this.consensusGenerator = consensusGenerator;
		this.outputList = outputList;
		this.sequenceBuilder = sequenceBuilder;
		this.nameGenerator = nameGenerator;
	}

	@Override
	public void addSequence(IoArray.Session.Byte sequence, List<Feature> features) {
		// linearConsensus is read from the generator on every call, not captured in the
		// constructor, so the helper sees its value at the time each sequence is added.
		ConsensusGenerator.access$200(outputList, sequenceBuilder, sequence, features, nameGenerator, consensusGenerator.linearConsensus);
	}

	@Override
	public Alphabet getAlphabet() {
		// Read from the generator on each call rather than stored, so this always reflects the
		// generator's current alphabet field.
		return consensusGenerator.alphabet;
	}
}
