/*
 * Adapts a ConsensusGenerator to its NameGenerator interface: every generateName call asks the
 * generator for getName again.
 */
package com.zalvevio.api.base.algo.consensussequenceextraction;

class ConsensusNameGenerator implements ConsensusGenerator.NameGenerator {
	final ConsensusGenerator consensusGenerator;

	ConsensusNameGenerator(ConsensusGenerator consensusGenerator) {
		this.consensusGenerator = consensusGenerator;
	}

	@Override
	public String generateName() {
		return consensusGenerator.getName();
	}
}
