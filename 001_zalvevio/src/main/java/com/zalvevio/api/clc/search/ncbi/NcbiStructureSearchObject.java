package com.zalvevio.api.clc.search.ncbi;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.clc.search.DatabaseChoice;
import com.zalvevio.api.clc.search.DatabaseSelectionPolicy;
import com.zalvevio.api.clc.search.SearchField;
import com.zalvevio.api.clc.search.SearchObject;
import com.zalvevio.api.clc.search.SeqDbQuery;
import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.clc.search.SeqDbTools;
import com.zalvevio.api.clc.search.SeqDbToolsFactory;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.framework.NcbiStructureSearchCLCObjectValue;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Class for handling NCBI structure searches
 */
public class NcbiStructureSearchObject extends SearchObject {

    /**
     * Create an uninitialized NCBI structure search
     *
     * @return The created empty NCBI structure search
     */
    public static NcbiStructureSearchObject createUninitialized() {
        return new NcbiStructureSearchObject();
    }

    /**
     * Create a named NCBI structure search
     *
     * @return The created empty NCBI structure search
     */
    public static NcbiStructureSearchObject createNamed() {
        NcbiStructureSearchObject gbs = createUninitialized();
        gbs.startNoUndoBlock();
        gbs.setName(searchLabels[0]);
        gbs.endNoUndoBlock();
        return gbs;
    }

    public NcbiStructureSearchObject() {
        super();
    }

    @Override
    public String getActionId() {
        return searchLabels[1];
    }

    @Override
    protected ClcObject createObjectInner() {
        NcbiStructureSearchObject result = new NcbiStructureSearchObject();
        super.copyFields(result);
        if (searchSettings != null) {
            result.searchSettings = (Serializable) ((HashMap) searchSettings).clone();
        }
        return result;
    }

    @Override
    public SeqDbTools getSeqDbTools() {
        return SeqDbToolsFactory.getInstance().getGenBankStructureTools();
    }

    @Override
    protected SeqDbQuery getNewSeqDbQuery(String query, List<Pair<SearchField, String>> searchPairs,
                                          boolean addRangeAndSearch) {
        return new StructureEntrezQuery(query, searchPairs, addRangeAndSearch);
    }

    @Override
    public DatabaseChoice[] getAvailableDatabases() {
        return new DatabaseChoice[]{EntrezQuery.STRUCTURE};
    }

    @Override
    public DatabaseSelectionPolicy getDbSelectionPolicy() {
        return DatabaseSelectionPolicy.ONLY_ONE;
    }

    @Override
    public SearchField[] getSearchFields(List<Integer> searchFlags) {
        // Always the same
        return StructureEntrezQuery.getSearchFields();
    }

    @Override
    public String getDatabaseUrl(SeqDbSummary summary) {
        return searchLabels[2] + summary.id;
    }

    /**
     * Writes the values of the instance out
     *
     * @return A SearchObjectValue object containing the serialized data
     * @exception ObjectStreamException thrown if something goes wrong
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
        NcbiStructureSearchCLCObjectValue jo = new NcbiStructureSearchCLCObjectValue();
        super.writeReplaceClcObject(jo);
        jo.searchSettings = searchSettings;
        return jo;
    }

    /**
     * Set the state of this object to the state held by an object
     * that was returned from a writeReplace-call.
     *
     * @param rep A object value taken from a previous writeReplace.
     */
    @Override
    public void restoreState(Object rep) {
        NcbiStructureSearchCLCObjectValue s = (NcbiStructureSearchCLCObjectValue) rep;
        super.restoreStateClcObject(s);

        searchSettings = s.searchSettings;
    }

    private static final String[] searchLabels;

    static {
        // Decodes the masked string constants character by character
        String[] tmp = new String[3];
        for (int i = 0; i < tmp.length; i++) {
            String currentString = "";
            char[] currentChars = currentString.toCharArray();
            for (int strIdx = 0; strIdx < currentChars.length; strIdx++) {
                currentChars[strIdx] =
                        (char) (currentChars[strIdx] ^ ((strIdx % 5 == 0) ? 0x5f :
                                (strIdx % 5 == 1) ? 0x63 :
                                        (strIdx % 5 == 2) ? 0x35 :
                                                (strIdx % 5 == 3) ? 0x2b : 0x64));
            }
            tmp[i] = new String(currentChars).intern();
        }
        searchLabels = tmp;
    }
}
