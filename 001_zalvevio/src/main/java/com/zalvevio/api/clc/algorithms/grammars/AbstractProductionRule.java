package com.zalvevio.api.clc.algorithms.grammars;

/**
 * Abstract super class to several {@link ProductionRule} classes.
 * Implements fields and methods which are the same for all production rules.
 */
public abstract class AbstractProductionRule implements ProductionRule {


    protected int srcNonTerminal;
    protected double probability;
    protected double expMaxCount;


    /**
     * This constructor must be invoked from subclasses
     * It sets up all the fields necessary for all implementations
     * of ProductionRule (but not fields that are only used for
     * one or some of the implementations).
     */
    public AbstractProductionRule(int srcNonTerminal, double startProbability) {
	this.srcNonTerminal = srcNonTerminal;
	this.probability = startProbability;
    }

    // ----- methods from ProductionRule interface ------

    /**
     * Returns the index of the non-terminal (in Grammar)
     * that is on the left side of this production rule.
     */
    @Override
    public int getSrcNonTerminal() {
	return srcNonTerminal;
    }

    @Override
    public double getProbability() {
	return probability;
    }

    @Override
    public void setProbability(double probability) {
	this.probability = probability;
    }

    /**
     * Call before each iteration of the expectation-maximization algorithm.
     */
    @Override
    public void expMaxClear() {
	expMaxCount = 0;
    }

    @Override
    public void expMaxAdd(double value) {
	expMaxCount += value;
    }

    @Override
    public double getExpMaxCount() {
	return expMaxCount;
    }

}
