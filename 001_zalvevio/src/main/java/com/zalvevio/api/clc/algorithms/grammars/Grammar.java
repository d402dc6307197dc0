package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.AbstractModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.GrammarValue;

import java.io.ObjectStreamException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a generalized grammar, where production rules can take the
 * form A -> x.
 */
public class Grammar extends AbstractModelDescription implements ModelDescription, Replaceable {


    private static final long serialVersionUID = 8467454595668208416L;
    private NonTerminal[] nonTerminals;
    private ProductionRule[] productionRules;
    private List<TerminalProductionRule> onlyTerminalProductionRules;
    private List<TerminalProductionRule> allTerminalProductionRules;
    private List<TerminalAndNonTerminalProductionRule> terminalAndNonTerminalProductionRules;
    private List<NonTerminalProductionRule> nonTerminalProductionRules;
    private static final String[] MyS;

static
{
    String[] encoded = {"", "", "", "", "", "", "", "", ""};
    MyS = new String[encoded.length];
    for(int i = 0 ; i < encoded.length ; i ++) {
        MyS[i] = decode(encoded[i]);
    }
}

// Reverses the XOR masking of the embedded string constants.
private static String decode(String s) {
    char[] chars = s.toCharArray();
    for(int i = 0 ; i < chars.length ; i ++) {
        int key;
        switch (i % 5) {
            case 0:
                key = 47;
                break;
            case 1:
                key = 52;
                break;
            case 2:
                key = 66;
                break;
            case 3:
                key = 3;
                break;
            default:
                key = 112;
                break;
        }
        chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
}


/**
 * Returns a String providing a printable representation of this object.
 *
 * @param indent how many levels to indent
 * @return a String providing a printable representation of this object.
 */
@Override
public String toString(int indent) {
    StringBuffer sBuffer = new StringBuffer();
    NumberFormat fmt = new DecimalFormat(MyS[3]);

    for(int i = 0 ; i < productionRules.length ; i ++) {
        indent(sBuffer, indent);
        sBuffer.append(MyS[6]);
        sBuffer.append(i);
        sBuffer.append(MyS[5]);
        sBuffer.append(productionRules[i].getSrcNonTerminal());
        sBuffer.append(MyS[7]);
        sBuffer.append(MyS[2]);
        if (productionRules[i] instanceof TerminalAndNonTerminalProductionRule) {
            sBuffer.append(((TerminalAndNonTerminalProductionRule)productionRules[i]).getDstNonTerminal());
        }
        if (productionRules[i] instanceof NonTerminalProductionRule) {
            sBuffer.append(((NonTerminalProductionRule)productionRules[i]).getDstNonTerminal());
        }
        if (productionRules[i] instanceof TwoNonTerminalProductionRule) {
            TwoNonTerminalProductionRule twoNonTRule = (TwoNonTerminalProductionRule)productionRules[i];
            sBuffer.append(twoNonTRule.getDstNonTerminal());
            sBuffer.append(twoNonTRule.getDstNonTerminal2());
        }
        if (productionRules[i] instanceof TerminalProductionRule) {
            sBuffer.append(MyS[4]);
        }
        sBuffer.append(MyS[1]);
        sBuffer.append(fmt.format(productionRules[i].getProbability()));
        sBuffer.append("");
        sBuffer.append(Platform.getLineSeparator());
    }
    indent(sBuffer, indent);
    sBuffer.append(Platform.getLineSeparator());

    for(int i = 0 ; i < productionRules.length ; i ++) {
        indent(sBuffer, indent);
        sBuffer.append(MyS[6]);
        sBuffer.append(i);
        sBuffer.append("");
        sBuffer.append(Platform.getLineSeparator());
        if (productionRules[i] instanceof TerminalProductionRule) {
            sBuffer.append(((TerminalProductionRule)productionRules[i]).getModel().toString(indent + 1));
        }
    }

    return sBuffer.toString();

}

private void indent(StringBuffer sBuffer, int indent) {
    for(int i = 0 ; i < indent ; i ++) sBuffer.append(MyS[0]);
}


/**
 * Returns the name of the key for the class of this instance.
 * @return the name of the key for the class of this instance
 */
@Override
public String getClassKey() {
    return MyS[8];
}


/**
 * Returns the number of non-terminals in this grammar.
 */
public int getNonTerminalCount() {
    return nonTerminals.length;
}

/**
 * Returns non-terminal with read-only access.
 * @return Non-terminal with index <code>i</code>.
 */
public NonTerminal getNonTerminal(int i) {
    return nonTerminals[i];
}

/**
 * Returns the number of production rules in this grammar.
 */
public int getProductionRuleCount() {
    return productionRules.length;
}

/**
 * Gets the idx'th production rule.
 */
public ProductionRule getProductionRule(int idx) {
	return productionRules[idx];
}

/**
 * Gets the index of a production rule.
 * Returns -1 if no such rule exists.
 */
public int getProductionRuleIndex(ProductionRule prodRule) {
    int ret = -1;
    for(int i = 0 ; i < productionRules.length ; i ++) {
        if (productionRules[i].equals(prodRule)) {
            ret = i;
            break;
        }
    }
    return ret;
}


public Grammar() {}

/**
 * Creates a new grammar with the specified non-terminals
 * and production rules.
 *
 * @param nonTerminals The non-terminals of the grammar.
 * @param productionRules The production rules of the grammar.
 */
public Grammar(NonTerminal[] nonTerminals,
			         		   ProductionRule[] productionRules,
			         		   int usePastUnduplStep,
			         		   int prePastUnduplStep) {
    this.nonTerminals = nonTerminals;
    this.productionRules = productionRules;

    onlyTerminalProductionRules = new ArrayList<TerminalProductionRule>();
    terminalAndNonTerminalProductionRules = new ArrayList<TerminalAndNonTerminalProductionRule>();
    allTerminalProductionRules = new ArrayList<TerminalProductionRule>();
    nonTerminalProductionRules = new ArrayList<NonTerminalProductionRule>();

    for(int i = 0 ; i < nonTerminals.length ; i ++) {
        nonTerminals[i].removeAllOutgoingProductions();
    }

    for(int i = 0 ; i < productionRules.length ; i ++) {
        nonTerminals[productionRules[i].getSrcNonTerminal()].addOutgoingProduction(productionRules[i]);
    }

    for(int i = 0 ; i < nonTerminals.length ; i ++) {
        nonTerminals[i].removeAllIncomingProductions();
    }
    for(int i = 0 ; i < productionRules.length ; i ++) {
        boolean only = true;
        if (productionRules[i] instanceof TerminalProductionRule) {
            allTerminalProductionRules.add((TerminalProductionRule)productionRules[i]);
            if (productionRules[i] instanceof TerminalAndNonTerminalProductionRule) {
                only = false;
                terminalAndNonTerminalProductionRules.add((TerminalAndNonTerminalProductionRule)productionRules[i]);
            }
            if (only) onlyTerminalProductionRules.add((TerminalProductionRule)productionRules[i]);
            only = false;
        }
        if (only) nonTerminalProductionRules.add((NonTerminalProductionRule)productionRules[i]);
    }


}

/**
 * Returns a String providing a printable representation of this object.
 * @return a String providing a printable representation of this object.
 */
@Override
public String toString() {
    return toString(0);
}

/**
 * Returns an object that is compatible with the model description and that can be used to calculate probabilities from the
 * model
 * @return a ProbabilityCalculator that can be used to calculate probabilities from the model &amp; sequential data object
 * combination
 * @param data the data that will run through the model
 */
@Override
public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject data) {
    return new GrammarCalculator(this, data);
}


// ----------------     implements Replaceable interface  -----------------

@Override
public Object writeReplace() throws ObjectStreamException {
    GrammarValue gv = new GrammarValue();

    gv.productionRules = new Object[productionRules.length];
    for(int i = 0 ; i < productionRules.length ; i ++) {
        gv.productionRules[i] = productionRules[i];
    }
    gv.nonTerminals = new Object[nonTerminals.length];
    for(int i = 0 ; i < nonTerminals.length ; i ++) {
        gv.nonTerminals[i] = nonTerminals[i];
    }

    gv.name = this.getName();

    return gv;
}

public void restoreState(Object gv2) throws ObjectStreamException {
    GrammarValue gv = (GrammarValue)gv2;

    productionRules = new ProductionRule[gv.productionRules.length];
    for(int i = 0 ; i < productionRules.length ; i ++) {
        productionRules[i] = (ProductionRule)gv.productionRules[i];
    }
    nonTerminals = new NonTerminal[gv.nonTerminals.length];
    for(int i = 0 ; i < nonTerminals.length ; i ++) {
        nonTerminals[i] = (NonTerminal)gv.nonTerminals[i];
    }

    setName(gv.name);
}

public List<TerminalProductionRule> getAllTerminalProductionRules() {
	return allTerminalProductionRules;
}

public List<TerminalProductionRule> getOnlyTerminalProductionRules() {
	return onlyTerminalProductionRules;
}

public List<TerminalAndNonTerminalProductionRule> getTerminalAndNonTerminalProductionRules() {
	return terminalAndNonTerminalProductionRules;
}

public List<NonTerminalProductionRule> getNonTerminalProductionRules() {
	return nonTerminalProductionRules;
}

}
