/*
 * Keeps, for one non-terminal, the production rules that leave it and, split into three lists by
 * rule type, the rules that lead into it. Callers clear and refill these lists. Each add method
 * for incoming rules checks the rule's runtime type and quietly drops a rule of the wrong kind.
 * Getters hand out the live lists, not copies.
 */
package com.zalvevio.api.clc.algorithms.grammars;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple class that represents a non-terminal.
 */
public class NonTerminal {

    
    /**
     * Rules whose left side is this non-terminal; the Grammar constructor clears it and then
     * appends each rule under its source index.
     */
    private List<ProductionRule> outgoingProductions;
    private List<TerminalAndNonTerminalProductionRule> incomingTerminalAndNonTerminalProductions;
    private List<NonTerminalProductionRule> incomingNonTerminalProductions;
    private List<TwoNonTerminalProductionRule> incomingTwoNonTerminalProductions;

    public NonTerminal() {
        outgoingProductions = new ArrayList<ProductionRule>();
        incomingNonTerminalProductions = new ArrayList<NonTerminalProductionRule>();
        incomingTerminalAndNonTerminalProductions = new ArrayList<TerminalAndNonTerminalProductionRule>();
        incomingTwoNonTerminalProductions = new ArrayList<TwoNonTerminalProductionRule>();
    }

    public void removeAllOutgoingProductions() {
        outgoingProductions.clear();
    }

    public List<ProductionRule> getOutgoingProductions() {
        return outgoingProductions;
    }

    public void addOutgoingProduction(ProductionRule pRule) {
        outgoingProductions.add(pRule);
    }

    /**
     * Clears only the three incoming lists; outgoing rules stay until removeAllOutgoingProductions
     * is called.
     */
    public void removeAllIncomingProductions() {
        incomingTerminalAndNonTerminalProductions.clear();
        incomingTwoNonTerminalProductions.clear();
        incomingNonTerminalProductions.clear();
    }

    /**
     * A rule that is not a NonTerminalProductionRule is ignored without error, so the list stays
     * unchanged.
     */
    public void addIncomingNonTerminalProduction(ProductionRule pRule) {
        if (pRule instanceof NonTerminalProductionRule) {
            incomingNonTerminalProductions.add((NonTerminalProductionRule)pRule);
        }
    }

    public void addIncomingTerminalAndNonTerminalProduction(ProductionRule pRule) {
        if (pRule instanceof TerminalAndNonTerminalProductionRule) {
            incomingTerminalAndNonTerminalProductions.add((TerminalAndNonTerminalProductionRule)pRule);
        }
    }

    public void addIncomingTwoNonTerminalProduction(ProductionRule pRule) {
        if (pRule instanceof TwoNonTerminalProductionRule) {
            incomingTwoNonTerminalProductions.add((TwoNonTerminalProductionRule)pRule);
        }
    }


    /**
     * Returns the internal list itself, so edits by the caller change this non-terminal's state.
     */
    public List<NonTerminalProductionRule> getIncomingNonTerminalProductions() {
        return incomingNonTerminalProductions;
    }

    public List<TerminalAndNonTerminalProductionRule> getIncomingTerminalAndNonTerminalProductions() {
        return incomingTerminalAndNonTerminalProductions;
    }

    public List<TwoNonTerminalProductionRule> getIncomingTwoNonTerminalProductions() {
        return incomingTwoNonTerminalProductions;
    }
}
