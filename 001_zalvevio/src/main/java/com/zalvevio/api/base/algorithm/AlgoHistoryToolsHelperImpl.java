/*
 * Turns the parameters of a run into text entries of a history entry. Each parameter not excluded
 * by key is added once, in key order, and a recursive formatter renders its values, joining
 * collections with commas and showing objects by name.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes the parameters of an algorithm run into its history entry: one parameter entry a parameter,
 * named by its short description (its key where it has none), with its values.
 */
class AlgoHistoryToolsHelperImpl implements AlgoHistoryTools.AlgoHistoryToolsHelper {

    public void enrichEntryWithParameters(HistoryEntry historyEntry, AlgoParameters algoParameters,
                                          Collection<String> parameterNamesToExclude,
                                          ApplicationContext applicationContext) {
        // Copying into a TreeMap sorts by key, so entries come out alphabetically whatever order
        // asMap gives; exclusion checks the key, not the shown name.
        for (Map.Entry<String, Parameter<?>> entry : new TreeMap<String, Parameter<?>>(algoParameters.asMap()).entrySet()) {
            if (!parameterNamesToExclude.contains(entry.getKey())) {
                String description = entry.getValue().getShortDescription();
                enrichEntryWithParameter(historyEntry, entry.getValue(), description == null ? entry.getKey() : description, applicationContext);
            }
        }
    }

    public void enrichEntryWithParameter(HistoryEntry historyEntry, Object parameterValue, String parameterName,
                                         ApplicationContext applicationContext) {
        historyEntry.addParameterEntry(parameterName, toText(parameterValue));
    }

    /**
     * Unwraps a parameter to its values, joins collection elements recursively, shows a ClcObject
     * by its name and anything else through String.valueOf, so null becomes "null"; values [2, an
     * object named reads] give "2, reads".
     */
    private static String toText(Object value) {
        if (value instanceof Parameter) {
            return toText(((Parameter<?>) value).getValues());
        }
        if (value instanceof Collection) {
            StringBuilder text = new StringBuilder();
            for (Object element : (Collection<?>) value) {
                // Tests the text built so far, not the position, so elements with empty text at
                // the start add no separator.
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(toText(element));
            }
            return text.toString();
        }
        if (value instanceof ClcObject) {
            return ((ClcObject) value).getName();
        }
        return String.valueOf(value);
    }
}
