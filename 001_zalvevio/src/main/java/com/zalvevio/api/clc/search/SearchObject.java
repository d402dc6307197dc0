package com.zalvevio.api.clc.search;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.SearchCLCObjectValue;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * SearchObject in charge of saving resulthits from the Ncbi search algorithm in a ClcObject to the
 * navigation tree. The object has a tableview of the Ncbi resulthits, and when double clicking one, the
 * sequence can be downloaded and opened or the search can be updated.
 */
public abstract class SearchObject extends AbstractClcObject implements Replaceable, SearchObjectIF {

    static final long serialVersionUID = 3489590828065451538L;
    protected Serializable searchSettings;
    protected SeqDbQuery query;
    protected ClcTableModel tableModel = null;

    public SearchObject() {
    }

    /**
     * Get the info of the SearchObject in question
     */
    public SeqDbQuery getQuery() {
        return query;
    }

    /**
     * Returns the action id to do when the database object is double-clicked.
     */
    public String getActionId() {
        return null;
    }

    /**
     * Return the name of the SearchObject
     */
    public String getTypeName() {
        return lookupStrings[0];
    }

    /**
     * Returns true if obj is an object that this SearchObject can import.
     *
     * @param obj the object which one wants to import into this SearchObject
     */
    public boolean canImport(Object obj) {
        return false;
    }

    /**
     * Returns the search settings as a Serializable.
     *
     */
    public Serializable getSearchSettings() {
        return searchSettings;
    }

    /**
     * Sets the search settings as a Serializable. Also sets the object as dirty.
     *
     * @param searchSettings the search settings
     */
    public void setSearchSettings(Serializable searchSettings) {
        this.searchSettings = searchSettings;
        this.setDirty(true);
    }

    /**
     * Returns the tools for download.
     */
    public abstract SeqDbTools getSeqDbTools();


    /**
     * Returns a sequence database query...
     *
     * @param queryString the query string
     * @param extraParams extra parameters in the query as a pairlist of searchfields and search terms
     * @param oneORF      true if only one possible orf is chosen in NCBI
     */
    public final SeqDbQuery getSeqDbQuery(String queryString, List<Pair<SearchField, String>> extraParams, boolean oneORF) {
        query = getNewSeqDbQuery(queryString, extraParams, oneORF);
        return query;
    }

    protected abstract SeqDbQuery getNewSeqDbQuery(String queryString, List<Pair<SearchField, String>> extraParams, boolean oneORF);

    /**
     * Return this' SeqDbQuery.
     */
    @Override
    public final SeqDbQuery getSeqDbQuery() {
        boolean toggle = SearchField.toggle;
        //The search settings contain a HashMap
        HashMap settings = (HashMap) getSearchSettings();
        //Here we extract the settings1 HashMap from the settings hashmap. This HashMap contains all the parameters selected (List of SearchField- and list of combo pairs) and the first query.
        HashMap settings1 = (HashMap) settings.get(lookupStrings[4]);
        //Here we extract boolean dupes, which signals if we want to use duplicates.
        Boolean dupes = (Boolean) settings1.get(lookupStrings[3]);
        //Here we extract combo, which is a List of pairs (SearchField name, String) where the SearchField is the parameter - the key - choosen by the user, and the String is the
        // specific choosen subparameter that fits with the SearchField
        List combo = (List) settings1.get(lookupStrings[2]);
        //Here we extract the settings2 HashMap from the settings HashMap. It holds the list of databases the user
        // has selected for the query search.
        HashMap settings2 = (HashMap) settings.get(lookupStrings[1]);

        //Here the first value of settings2 is extracted
        List selectednum = (List) settings2.values().iterator().next();

        //Here we initialize an empty list paramlist of pairs of SearchFields and Strings and then we add the pairs in the combo list.
        List<Pair<SearchField, String>> paramlist = new ArrayList<Pair<SearchField, String>>();
        String textfieldname;
        String textfieldvalue;
        Pair pair;
        List selected;
        Iterator iterateCombo = combo.iterator();
        while (true) {
            if (iterateCombo.hasNext()) {
                List element = (List) iterateCombo.next(); //Element of combo

                //Here SearchFields name is extracted
                textfieldname = (String) element.get(0);
                //Here SearchFields box text is extracted.
                textfieldvalue = (String) element.get(1);
                pair = Pair.of(findSearchField(getSearchFields(selectednum), textfieldname), textfieldvalue);
                selected = paramlist;
                if (toggle) break;
                paramlist.add(pair);
                if (!toggle) continue;
                int n6 = AbstractDrawingNode.flowCounter;
                ++n6;
                AbstractDrawingNode.flowCounter = n6;
            }
            selected = (List) settings2.values().iterator().next();
            break;
        }

        int selectedNum = (Integer) selected.get(0);
        //Here the database to search is set and a new SeqDbQuery is returned.
        String dbName = getAvailableDatabases()[selectedNum].getDbName();
        return getNewSeqDbQuery(dbName, paramlist, dupes);
    }


    /**
     * finds one specific searchfield with the name "field" from the searchfields list
     */
    public static SearchField findSearchField(SearchField[] searchFields, String field) {
        boolean toggle = SearchField.toggle;
        boolean equalQueryField = SearchField.QUERY.equals(field);
        /**
         * This if must obviously be removed when we have a general EntrezSearchField
         */
        if (!toggle) {
            if (equalQueryField) {
                return SearchField.QUERY;
            }
            equalQueryField = false;
        }
        int i = equalQueryField ? 1 : 0;
        while (i < searchFields.length) {

            SearchField temp = searchFields[i];
            if (!toggle) {
                if (temp.equals(field)) {
                    return temp;
                }
                ++i;
            }
            if (!toggle) continue;
            break;
        }
        return null;
    }


    /**
     * Get an array of DatabaseChoices for this specific SearchObject. This method is the one overridden when implementing
     * a new kind of SearchObject.
     */
    public DatabaseChoice[] getAvailableDatabases() {
        return null;
    }

    /**
     * Get a database search option policy. This may be used by editors who present the database choices to the user,
     * for example if only one database may be chosen, a dropdown is preferable over checkboxes.
     *
     * @return A database search option
     * @see DatabaseSelectionPolicy
     */
    public DatabaseSelectionPolicy getDbSelectionPolicy() {
        return null;
    }

    /**
     * Return the possible extra parameters that are used in the search for the given selected databases.
     */
    public SearchField[] getSearchFields(List<Integer> selectednum) {
        return null;
    }

    public String getDatabaseUrl(SeqDbSummary summary) {
        return null;
    }


    /**
     * Replaces this object with a serializable value object.
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
        SearchCLCObjectValue seqsvo = new SearchCLCObjectValue();
        super.writeReplaceClcObject(seqsvo);
        seqsvo.searchSettings = searchSettings;
        return seqsvo;
    }

    public void restoreState(Object obj) {
        SearchCLCObjectValue svo = (SearchCLCObjectValue) obj;
        super.restoreStateClcObject(svo);
        searchSettings = svo.searchSettings;
        boolean toggle = SearchField.toggle;
        if (!toggle) {
            // Settings stored in the older list form are converted to maps below
            if (!(searchSettings instanceof ArrayList)) {
                return;
            }
            searchSettings = searchSettings;
        }
        ArrayList list = (ArrayList) searchSettings;
        HashMap settings = new HashMap();
        ArrayList dbs = new ArrayList();
        dbs.add(list.get(0));
        HashMap dbsHash = new HashMap();
        dbsHash.put(lookupStrings[6], dbs);
        settings.put(lookupStrings[1], dbsHash);
        HashMap params = new HashMap();
        params.put(lookupStrings[2], list.get(1));
        settings.put(lookupStrings[4], params);
        HashMap query = new HashMap();
        query.put(lookupStrings[5], list.get(2));
        settings.put(lookupStrings[7], query);
        searchSettings = settings;
    }


    /**
     * Returns the classKey of this technology. By overriding this, the upload algorithm may be spawned.
     *
     * @return the classKey
     */
    public String getClassKey() {
        return lookupStrings[8];
    }

    /**
     * Returns the necessary permissions to be able to add a
     * SearchObject to a project.
     *
     */
    public Permissions getNecessaryPermissionsToAdd() {
        return null;
    }

    /**
     * Returns the necessary permissions to be able to remove a SearchObject.
     */
    public Permissions getNecessaryPermissionsToRemove() {
        return null;
    }

    private static final String[] lookupStrings;
    static {
        String[] strings = new String[9];
        String s = "";
        for (int i = 0, p = -1; ; i++) {
            char[] cs = s.toCharArray();
            for (int j = 0; j < cs.length; j++) {
                switch (j % 5) {
                    case 0 :
                        cs[j] ^= 0x56;
                        break;
                    case 1 :
                        cs[j] ^= 0x2f;
                        break;
                    case 2 :
                        cs[j] ^= 0x53;
                        break;
                    case 3 :
                        cs[j] ^= 0x54;
                        break;
                    default :
                        cs[j] ^= 0x6;
                }
            }
            s = (new String(cs).intern()); //byte-coded
            switch (p) {
                case 0 :
                    strings[i] = s;
                    s = "";
                    p = 1;
                    continue;
                case 1 :
                    strings[i] = s;
                    s = "";
                    p = 2;
                    continue;
                case 2 :
                    strings[i] = s;
                    s = "";
                    p = 3;
                    continue;
                case 3 :
                    strings[i] = s;
                    s = "";
                    p = 4;
                    continue;
                case 4 :
                    strings[i] = s;
                    s = "";
                    p = 5;
                    continue;
                case 5 :
                    strings[i] = s;
                    s = "";
                    p = 6;
                    continue;
                case 6 :
                    strings[i] = s;
                    s = "";
                    p = 7;
                    continue;
                case 7 :
                    strings[i] = s;
                    break;
                default :
                    strings[i] = s;
                    s = "";
                    p = 0;
                    continue;
            }
            break;
        }
        lookupStrings = strings;
    }
}
