package com.zalvevio.api.base.algo.consensussequenceextraction;

class ConsensusGeneratorClosure implements ConsensusGenerator.NameGenerator {
	final ConsensusGenerator consensusGenerator;

	ConsensusGeneratorClosure(ConsensusGenerator consensusGenerator) {
		this.consensusGenerator = consensusGenerator;
	}

	@Override
	public String generateName() {
		return consensusGenerator.getName();
	}
}
