/*
 * Stores a grammar's production rules and non-terminals as Object arrays, together with its name.
 */
package com.zalvevio.data.bioinformatics.probabilitymodels;

import java.io.Serializable;

/**
 * The persisted form of a Grammar.
 */
public class GrammarValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Object[] productionRules;
    public Object[] nonTerminals;
    public String name;
}
