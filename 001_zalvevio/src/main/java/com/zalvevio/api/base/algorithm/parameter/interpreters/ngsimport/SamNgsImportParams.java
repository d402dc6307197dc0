/*
 * Wraps an AlgoParameters set and adds four settings to the inherited import parameters: three
 * booleans and a list of reference URLs. Each setter builds a new parameter and stores it under
 * its key, replacing the old one, and each getter reads that parameter back. setToDefault fills
 * all four settings. Selected references are kept as URLs and turned back into objects only when
 * getReferenceSequences is given an application context. History entries get three of the keys
 * plus one entry for each import file.
 */
package com.zalvevio.api.base.algorithm.parameter.interpreters.ngsimport;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SamNgsImportParams extends NgsImportParamsInterpreter {

    /**
     * Cycled XOR key read by decode; it is declared before STRINGS so it is already set when the
     * static initializer of STRINGS calls decode.
     */
    private static final int[] STRING_MASK = { 97, 2, 65, 90, 120 };

    // string constants are stored XOR-masked and unmasked on class load
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Each key is picked from STRINGS by index, and the indexes do not follow declaration order,
     * so changing one changes which stored parameter a getter reads.
     */
    private String KEY_DOWNLOAD_REFS = STRINGS[5];
    private String KEY_SAVE_REFERENCES = STRINGS[7];
    private String KEY_SELECTED_REFS = STRINGS[6];
    private String KEY_OUTPUT_TRACK = STRINGS[4];

    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Character i is XORed with mask entry i mod 5, so index 7 uses STRING_MASK[2], which
            // is 65; applying decode twice returns the input.
            chars[i] ^= STRING_MASK[i % STRING_MASK.length];
        }
        return new String(chars).intern();
    }

    public SamNgsImportParams(AlgoParameters params) {
        super(params);
        // These key fields are already set here because instance field initializers run as soon as
        // super(params) returns.
        KEYS.add(KEY_DOWNLOAD_REFS);
        KEYS.add(KEY_SELECTED_REFS);
        KEYS.add(KEY_SAVE_REFERENCES);
        KEYS.add(KEY_OUTPUT_TRACK);
    }

    @Override
    public void setToDefault() {
        // The superclass defaults run first, so the four values below are written last.
        super.setToDefault();
        setReferences(null);
        setSaveReferences(false);
        setDownloadReferences(false);
        setOutputTrack(true);
    }

    @Override
    public String getClassKey() {

        return STRINGS[9];
    }

    public boolean isOutputTrack() {
        // The cast unboxes the stored value, so a null value would throw NullPointerException;
        // setToDefault stores true first.
        return (Boolean) super.getBooleanParameter(KEY_OUTPUT_TRACK).getValue();
    }

    public void setOutputTrack(boolean merge) {
        super.putBooleanParameter(KEY_OUTPUT_TRACK, pf.createBooleanParameter(STRINGS[1]
        , KEY_OUTPUT_TRACK, null, pf.createBooleanParameterValueDefinition(
        ), false, merge));
    }

    public boolean isDownloadReferences() {
        return (Boolean) super.getBooleanParameter(KEY_DOWNLOAD_REFS).getValue();
    }

    public void setDownloadReferences(boolean download) {
        super.putBooleanParameter(KEY_DOWNLOAD_REFS, pf.createBooleanParameter(STRINGS[8]
        , KEY_DOWNLOAD_REFS, null, pf.createBooleanParameterValueDefinition(
        ), false, download));
    }

    public boolean isSaveReferences() {
        return (Boolean) super.getBooleanParameter(KEY_SAVE_REFERENCES).getValue();
    }

    public void setSaveReferences(boolean save) {
        super.putBooleanParameter(KEY_SAVE_REFERENCES, pf.createBooleanParameter(STRINGS[3]
        , KEY_SAVE_REFERENCES, null, pf.createBooleanParameterValueDefinition(
        ), false, save));
    }

    public void setReferences(ClcObject[] refs) {
        List<ClcUrlBean> urls = new ArrayList<ClcUrlBean>();
        // A null array stores an empty list, which is how setToDefault clears the selection.
        if (refs != null) {
            for (ClcObject ref : refs) {
                urls.add(pf.createClcUrl(ref));
            }
        }
        putClcUrl(KEY_SELECTED_REFS, pf.createClcUrlParameter(STRINGS[2]
        , KEY_SELECTED_REFS, null, pf.createParameterValueDefinition(
        STRINGS[2]), true, urls));
    }

    public List<ClcObject> getReferenceSequences(ApplicationContext appContext) throws PersistenceException {
        List<ClcObject> ret = new ArrayList<ClcObject>();

        try {
            List<ClcUrlBean> urls = getClcUrl(KEY_SELECTED_REFS).getValues();

            for (ClcUrlBean bean : urls) {
                try {
                    // entries may be null
                    if (bean != null) {

                        ClcObject obj = pf.getClcObjectFromUrl(bean, appContext);

                        ret.add(obj);
                    }
                } catch (AuthenticationFailureException e) {
                    throw e;
                }
            }
        } catch (AuthenticationFailureException ex) {
            // Authentication and invalid-URL failures are both wrapped in PersistenceException, so
            // callers handle one checked type.
            throw new PersistenceException(ex);

        } catch (InvalidClcUrlException ex) {
            throw new PersistenceException(ex);

        }

        return ret;
    }

    @Override
    public Set<String> getKeysForHistory() {

        // The output-track setting is left out, so it never reaches history entries.
        return CreateSet.with(KEY_DOWNLOAD_REFS).and(KEY_SAVE_REFERENCES).and(
                KEY_SELECTED_REFS).done();
    }

    public final void enrichHistoryEntryWithRelevantParameters(HistoryEntry entry,
                                                               ApplicationContext appContext) {
        for (String key : getKeysForHistory()) {
            enrichHistoryEntryWithParameter(entry, key, appContext);
        }

        for (File importFile : this.getImportObjects()) {
            // Every import file is added under the same name, STRINGS[0], so several files give
            // repeated entries that differ only by path.
            entry.addParameterEntry(STRINGS[0], importFile.getPath());
        }
    }
}
