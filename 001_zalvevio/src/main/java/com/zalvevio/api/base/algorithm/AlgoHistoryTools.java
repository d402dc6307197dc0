package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class AlgoHistoryTools can be used to create history entries describing algorithm invocations.
 *
 */
public class AlgoHistoryTools {
    private static AlgoHistoryToolsHelper algoHistoryToolsHelper;

    interface AlgoHistoryToolsHelper {
        void enrichEntryWithParameters(HistoryEntry historyEntry, AlgoParameters algoParameters,
                                                  Collection<String> parameterNamesToExclude,
                                                  ApplicationContext applicationContext);

        void enrichEntryWithParameter(HistoryEntry historyEntry, Object parameterValue, String parameterName,
                                      ApplicationContext applicationContext);
    }
    
    private static final String helperClassName = "";

    private static AlgoHistoryToolsHelper getAlgoHistoryToolsHelper() {
        if ( algoHistoryToolsHelper == null ) {
             try {
                Class<?> aClass = Class.forName(helperClassName);
                algoHistoryToolsHelper = (AlgoHistoryToolsHelper) aClass.newInstance();
             } catch (InstantiationException e) {
                 e.printStackTrace();
             } catch (IllegalAccessException e) {
                 e.printStackTrace();
             } catch (ClassNotFoundException e) {
                 algoHistoryToolsHelper = new AlgoHistoryToolsHelperImpl();
             }
        }
        return algoHistoryToolsHelper;
    }

    /**
     * Get a HistoryEntry for an algorithm and referred objects
     *
     * @param targetObject object that the history entry is added to. Not included in referred objects
     * @param algo algorithm to get history entry for
     * @return history entry with parameters and referred objects added
     */
    public static HistoryEntry getHistoryEntry(ClcObject targetObject, Algo algo) {
        HistoryEntry historyEntry = new HistoryEntry(algo.getName(), algo.getApplicationContext());
        Collection<String> parameterNamesToExclude = Collections.emptyList();
        enrichEntry(targetObject, algo.getParameters(), parameterNamesToExclude, algo, historyEntry);
        return historyEntry;
    }

    /**
     *
     * Create a new ALGO history entry corresponding to the given algo described by the algo. If there are other objects other than
     * the targetObject the method will add links to these objects.
     *
     * @param targetObject The ClcOBject to where the history-entry will be added. If it is an input, it will not be added as explicit reference.
     * @param algo the algo on which the history entry is based
     * @return A new history entry describing the execution of the algo with object references.
     */
    public static HistoryEntry createAlgoHistoryEntryWithReferredObjects(ClcObject targetObject,
                                                                         Algo algo) {
        HistoryEntry historyEntry = new HistoryEntry(algo.getName(), algo.getApplicationContext());
        Iterator<ClcObject> iterator = algo.getInputObjectsIterator();
        if (iterator == null) {
            return historyEntry;
        }
        while (iterator.hasNext()) {
            ClcObject curRefObj = iterator.next();
            if ( curRefObj != targetObject) {
                historyEntry.addReferredObject(curRefObj);
            }
        }
        return historyEntry;
    }
    
    /**
     * Get a HistoryEntry for an algorithm, referred objects and parameters
     *
     *
     * @param targetObject object that the history entry is added to. Not included in referred objects
     * @param algo algorithm to get history entry for
     * @param parameterNamesToExclude names of parameters not to be added
     * @return history entry with parameters and referred objects added
     */
    public static HistoryEntry getHistoryEntry(ClcObject targetObject, Algo algo, Collection<String> parameterNamesToExclude) {
        HistoryEntry historyEntry = new HistoryEntry(algo.getName(), algo.getApplicationContext());
        enrichEntry(targetObject, algo.getParameters(), parameterNamesToExclude, algo, historyEntry);
        return historyEntry;
    }

    private static HistoryEntry getHistoryEntry(ClcObject targetObject, String algoName, String algoVersion, AlgoParameters algoParameters, Algo algo) {
        HistoryEntry historyEntry = new HistoryEntry(algoName, algo.getApplicationContext());
        Collection<String> parameterNamesToExclude = Collections.emptyList();
        enrichEntry(targetObject, algoParameters, parameterNamesToExclude, algo, historyEntry);
        return historyEntry;
    }

    @Deprecated
    public static void enrichEntryWithParameters(HistoryEntry historyEntry, AlgoParameters algoParameters, Collection<String> parameterNamesToExclude, ApplicationContext applicationContext) {
        getAlgoHistoryToolsHelper().enrichEntryWithParameters(historyEntry, algoParameters, parameterNamesToExclude, applicationContext);
    }

    private static void enrichEntry(ClcObject targetObject, AlgoParameters algoParameters, Collection<String> parameterNamesToExclude, Algo algo, HistoryEntry historyEntry) {
        if ( algoParameters != null ) {
            enrichEntryWithParameters(historyEntry, algoParameters, parameterNamesToExclude, algo.getApplicationContext());
        }
        Iterator<ClcObject> iterator = algo.getInputObjectsIterator();
        if ( iterator == null) {
            return;
        }
        while (iterator.hasNext()) {
            ClcObject curRefObj = iterator.next();
            if ( curRefObj != targetObject) {
                historyEntry.addReferredObject(curRefObj);
            }
        }
    }

    public static HistoryEntry appendEntry(HistoryEntry source, HistoryEntry toPasteHere) {
        HistoryEntry retVal = source.clone();
        for (ParameterEntry parameterEntry : toPasteHere.getParameterList()) {
            retVal.addParameterEntry(parameterEntry.getParameterName(), parameterEntry.getParameterValue());
        }
        List<String> referredObjects = toPasteHere.getReferredObjects();
        Map<String, String> nameMap = toPasteHere.getReferredObjectsNameMap();
        for (String curId : referredObjects) {
            retVal.addReferredObject(curId, nameMap.get(curId));
        }
        return retVal;
    }

    @Deprecated
    public static void enrichEntryWithParameters(HistoryEntry currentEntry, Object parameterValue, String parameterName, ApplicationContext applicationContext) {
        getAlgoHistoryToolsHelper().enrichEntryWithParameter(currentEntry, parameterValue, parameterName, applicationContext);
    }
}
