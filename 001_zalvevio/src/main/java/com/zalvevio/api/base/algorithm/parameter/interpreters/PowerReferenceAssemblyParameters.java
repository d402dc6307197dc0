package com.zalvevio.api.base.algorithm.parameter.interpreters;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConflictResolutionMode;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PowerReferenceAssemblyParameters extends PowerAssemblyParameters {

        public static final String KEY_MASK_REFERENCE;
        public static final String KEY_REFERENCES;
        public static final String KEY_MASK_REFERENCE_TIP;
        public static final String KEY_MASK_SELECTED;
        private static Set<String> historyReferenceAssemblyKeys;

        /**
         * Constructor wrapping the given parameter instance.
         *
         * @param parms
         *                the parameters to wrap
         */
        public PowerReferenceAssemblyParameters(final AlgoParameters parms) {
                super(parms);
        }

        @Override
        public Set<String> getKeys() {
                final Set<String> keys = super.getKeys();
                keys.add(KEY_MASK_REFERENCE); // add the keys specific for
                // reference assembly
                keys.add(KEY_REFERENCES);
                keys.add(KEY_MASK_SELECTED);
                return keys;
        }

        /**
         * Method that returns all the keys of a PowerReferenceAssemblyParameters
         * that should not be recorded in a HistoryEntry
         *
         * @return the lazily created set of ignored keys
         */
        public static Set<String> getHistoryKeysToIgnoreReferenceAssembly() {
                if (historyReferenceAssemblyKeys == null) {
                        historyReferenceAssemblyKeys = CreateSet.of();
                        historyReferenceAssemblyKeys.add(KEY_REFERENCES);
                        historyReferenceAssemblyKeys.add(strings[25]);
                        historyReferenceAssemblyKeys.add(strings[15]);
                        historyReferenceAssemblyKeys.add(strings[31]);
                        historyReferenceAssemblyKeys.add(strings[24]);
                        historyReferenceAssemblyKeys.add(strings[34]);
                        historyReferenceAssemblyKeys.add(strings[20]);
                        historyReferenceAssemblyKeys.add(strings[11]);
                        historyReferenceAssemblyKeys.add(strings[17]);
                        historyReferenceAssemblyKeys.add(strings[14]);
                        historyReferenceAssemblyKeys.add(strings[18]);
                        historyReferenceAssemblyKeys.add(strings[13]);
                        historyReferenceAssemblyKeys.add(strings[29]);
                        historyReferenceAssemblyKeys.add(strings[28]);
                        historyReferenceAssemblyKeys.add(strings[26]);
                        historyReferenceAssemblyKeys.add(strings[35]);
                        historyReferenceAssemblyKeys.add(strings[23]);
                        historyReferenceAssemblyKeys.add(strings[21]);
                        historyReferenceAssemblyKeys.add(strings[22]);
                        historyReferenceAssemblyKeys.add(strings[10]);
                        historyReferenceAssemblyKeys.add(strings[30]);
                        historyReferenceAssemblyKeys.add(strings[32]);
                        historyReferenceAssemblyKeys.add(strings[33]);
                        historyReferenceAssemblyKeys.add(strings[12]);
                        historyReferenceAssemblyKeys.add(strings[35]);
                        historyReferenceAssemblyKeys.add(strings[16]);
                        historyReferenceAssemblyKeys.add(strings[19]);
                        historyReferenceAssemblyKeys.add(strings[27]);
                        historyReferenceAssemblyKeys.add(strings[9]);
                        historyReferenceAssemblyKeys.add(KEY_MASK_REFERENCE);
                }
                return historyReferenceAssemblyKeys;
        }

        /*
         * The history key set differs from the full parameter set since it should not contain the ignored keys.
         */
        @Override
        public void enrichHistoryEntryWithRelevantParameters(final HistoryEntry entry, final ApplicationContext context) {
                final Set<String> keysToHistory = this.getKeys();
                keysToHistory.removeAll(getHistoryKeysToIgnoreReferenceAssembly());
                // if masking chosen then the mask should be added as well
                if (this.isMaskingEnabled()) {
                        keysToHistory.add(KEY_MASK_REFERENCE);
                }
                this.enrichHistoryEntryWithParameters(entry, new ArrayList<String>(keysToHistory), context);
                entry.addParameterEntry(strings[9], this.getDoubleMatch().toString());
        }

        /**
         * Get the mask string set by user
         *
         * @return the mask string
         */
        public String getMask() {
                return (String) this.getStringParameter(KEY_MASK_REFERENCE).getValue();
        }

        /**
         * Query if the masking is enabled
         *
         * @return true if masking is enabled
         */
        public boolean isMaskingEnabled() {
                return (Boolean) this.getBooleanParameter(KEY_MASK_SELECTED).getValue();
        }

        /**
         * Programmatically set the masking. If masking enabled then the mask string set by setMask is used in the assembly.
         *
         * @param enabled
         */
        public void setMaskingEnabled(final boolean enabled) {
                this.putBooleanParameter(KEY_MASK_SELECTED,
                                pf.createBooleanParameter(strings[2],
                                                KEY_MASK_SELECTED, // The key
                                                null, // No tip
                                                pf.createBooleanParameterValueDefinition(),
                                                false, // If this values should appear in the history
                                                enabled));
        }

        /**
         * Programmatically set the mask.
         * 
         * @param mask
         */
        public void setMask(final String mask) {
                this.putStringParameter(KEY_MASK_REFERENCE,
                                pf.createStringParameter(strings[7], // The Name of the parameter
                                                KEY_MASK_REFERENCE, // The key
                                                KEY_MASK_REFERENCE_TIP, // The tip (moused over the
                                                // settings)
                                                pf.createStringParameterValueDefinition(),
                                                false, // Should it be part of the history
                                                mask) // The value of the mask

                );
        }

        /**
         * Method that checks if the mask is supposed to include or exclude the
         * specified features. If the mask is ill-formatted the method returns false.
         *
         * @return true if the mask starts with the include prefix
         */
        public boolean getMaskInclude() {
                final String mask = this.getMask();
                return (mask.startsWith(strings[4]));
        }

        /**
         * Method to programmatically set the mask features. An empty feature list clears the mask.
         * 
         * @param includeOrExcludeFeatures
         *                the features names
         * @param include
         *                true if the annotations in the following list are supposed to be included, false if they should be excluded.
         */
        public void setMask(final String[] includeOrExcludeFeatures, final boolean include) {
        		if (includeOrExcludeFeatures.length == 0) {
        	        this.setMask("");
        	    } else {

        	        final StringBuilder s = new StringBuilder();
        	        s.append(include ? strings[4] : strings[6]);
        	        boolean first = true;
        	        for (final String k : includeOrExcludeFeatures) {
        	            if (!first) {
                                s.append(strings[5]);
        	            }
        	            first = false;
        	            s.append(k);
        	        }
        	        this.setMask(s.toString());
        	    }
        }

        /**
         * Returns the annotation names that identifies the features that should be considered in the mask that overrules the sequence in those
         * regions.
         *
         * @return the feature names listed in the mask, or an empty set if masking is disabled
         */
        public Set<String> getMaskFeatures() {
        	if (isMaskingEnabled() == false)
        	{
        		return Collections.emptySet();
        	}
            final String[] maskFeatures = this.getMask().split(strings[8]);
            if (maskFeatures.length < 2) {
                return Collections.emptySet();
            }
                final Set<String> features = new HashSet<String>();
                    for (int i = 1; i < maskFeatures.length; i++) {
                        features.add(maskFeatures[i]);
                    }
        
            return features;
        }

        @Override
        public void setToDefault() {
                this.setMismatchCost(2);
                this.setInsertionCost(3);
                this.setDeletionCost(3);
                this.setLength(0.5);
                this.setSimilarity(0.8);
                this.setAlignmentMode(PowerAssemblyParameters.AlignmentMode.ALIGNMENT_LOCAL);
                this.setColorSpaceAlignment(false);
                this.setColorErrorCost(3);

                this.setMinDistance(180);
                this.setMaxDistance(250);
                this.setOverrideDistance(false);

                this.setShortUngappedAlignment(true);
                this.setShortMismatchCost(2);
                this.setShortInsertionCost(3);
                this.setShortDeletionCost(3);
                this.setShortLimit(8);
                this.setShortAlignmentMode(PowerAssemblyParameters.AlignmentMode.ALIGNMENT_LOCAL);
                this.setShortColorSpaceAlignment(false);
                this.setShortColorErrorCost(3);

                this.setMaxAlignment(1);
                this.setAnnotateConflicts(false);
                this.setDoubleMatch(PowerAssemblyParameters.DoubleMatches.DOUBLE_MATCH_RANDOM);
                this.setConflictResolutionMode(ConflictResolutionMode.VOTE_UNAMBIGUOUS);
                this.setCreateReport(false);
                this.setCreateSequenceList(false);

                this.setReferences(null);
                this.setMask(""); // empty masking feature means no masking
                // initially
                this.setReadParameters();
                this.setMaskingEnabled(false);// no masking
                // initially
                this.setStrandSpecific(false);
                this.setStrand(PowerAssemblyParameters.Strand.FORWARD);
                this.setShortScoreOffset(0);
                this.setAssembleAsLongReads(false);
                this.setAssembleAsSingleReads(false);
        }

        /**
         * Method that creates a new instance holding all default parameters for reference assembly
         * 
         * @return the newly created PowerReferenceAssemblyParameters instance
         */
        public static PowerReferenceAssemblyParameters createDefault() {
                final PowerReferenceAssemblyParameters param = new PowerReferenceAssemblyParameters(new AlgoParameters());
                param.setToDefault();
                return param;
        }

        public void setReferences(final ClcObject[] reference) {
                final List<ClcUrlBean> references = new ArrayList<ClcUrlBean>();
                if (reference != null) {
                        for (final ClcObject o : reference) {
                                references.add(pf.createClcUrl(o));
                        }
                }
                this.putClcUrl(KEY_REFERENCES, pf.createClcUrlParameter(strings[1], // The Name of the parameter
                                KEY_REFERENCES,
                                null, // No tip
                                pf.createParameterValueDefinition(strings[0]),
                                true, // If this values should appear in the history
                                references));
        }

        /**
         * Helper method that gets the correct objects from the parameters
         *
         * @return the reference objects
         * @throws com.zalvevio.api.base.persistence.PersistenceException
         *                 if a reference cannot be loaded
         */
        public List<ClcObject> getReferenceSequences(final ApplicationContext applicationContext) throws PersistenceException {
                try {
                        final List<ClcUrlBean> values = this.getClcUrl(KEY_REFERENCES).getValues();
                        final List<ClcObject> seqs = new ArrayList<ClcObject>();
                        for (final ClcUrlBean cub : values) {
                                try {
                                if (cub != null)
                                {
                                        ClcObject object = pf.getClcObjectFromUrl(cub, applicationContext);
                                        seqs.add(object);
                                }
                                } catch (final AuthenticationFailureException e) {
                                        throw e;
                                }
                        }
                        return seqs;
                } catch (final AuthenticationFailureException e) {
                        throw new PersistenceException(e);
                } catch (final InvalidClcUrlException e) {
                        throw new PersistenceException(e);
                }
        }

        @Override
        public void resetValues(final boolean smallInsert) {
                if (smallInsert) {
                        this.setReadParameters();
                } else {
                        this.setMismatchCost(2);
                        this.setInsertionCost(3);
                        this.setDeletionCost(3);
                        this.setLength(0.5);
                        this.setSimilarity(0.8);
                        this.setOverrideDistance(false);
                        this.setMinDistance(180);
                        this.setMaxDistance(250);
                        this.setShortUngappedAlignment(true);
                        this.setShortMismatchCost(2);
                        this.setShortInsertionCost(3);
                        this.setShortDeletionCost(3);
                        this.setShortLimit(8);
                        this.setShortAlignmentMode(PowerAssemblyParameters.AlignmentMode.ALIGNMENT_LOCAL);
                        this.setShortColorErrorCost(3);
                        this.setShortColorSpaceAlignment(false);
                        this.setColorSpaceAlignment(false);
                        this.setColorErrorCost(3);
                        this.setAlignmentMode(PowerAssemblyParameters.AlignmentMode.ALIGNMENT_LOCAL);
                }
        }

        @Override
        public String getClassKey() {
                return strings[3];
        }

        @Override
        protected PowerAssemblyParameters createDefaultParms() {
                return createDefault();
        }
        
        // encoded string table
        private static final String[] strings;

        static {
            final String[] tmpstrings = new String[36];
            int stringCount = 0;
            tmpstrings[stringCount++] = decodeString("\u0017?;%T9/$)3I7<%ZI;;(/QI<;=(S5?=I2!(K\"");
            tmpstrings[stringCount++] = decodeString("-8>)(-\bW\u0004\u0004o0$7#]\u0018[\t\u0016<$>[S\"!(+XR");
            tmpstrings[stringCount++] = decodeString("\u0019%1#7\u001b\u001c#-(JH(=#9\u000f\u0003#);*ARY");
            tmpstrings[stringCount++] = decodeString("\u001f$)-\u0017@+$3!8/\u001f-=-;(=P)97");
            tmpstrings[stringCount++] = decodeString("4'7\"1DDK\u0001\u000eP\u0005PS\fXBCY");
            tmpstrings[stringCount++] = decodeString("@,1\b\u001e)/\u0004&3?RG");
            tmpstrings[stringCount++] = decodeString("?\"*-$%G\u001cGU\u001aV\u0016_]BP\u0001\u0004\u0002TT");
            tmpstrings[stringCount++] = decodeString("\u001d#-$+:'-\u0001\nV\u001aB\u0016D\u00011?*\t\u0001XG");
            tmpstrings[stringCount++] = decodeString("#Y\u0001\u000eU\u0004\u0006");
            tmpstrings[stringCount++] = decodeString("Y:-\u0018\u00189/)\u0014\u0019<#,HR@EDDA");
            tmpstrings[stringCount++] = decodeString("\u0019.+)*\u0007[!\"+#?,\n0*%7_K\u001c\u0013PC\u0001\u0012*$6!C");
            tmpstrings[stringCount++] = decodeString("4+::;\tL\u001972'\u0010%?<8I\\");
            tmpstrings[stringCount++] = decodeString("\u001d.2#\u0002=>9\u001e>%-\u001d^\\");
            tmpstrings[stringCount++] = decodeString("^@DEQ");
            tmpstrings[stringCount++] = decodeString("\u001c08/'\u000f!)!\u001b0?<\u001e$8<@^");
            tmpstrings[stringCount++] = decodeString("#/)1\u000f,$\u0012\u001b07+\u001d39/\u001d;#.]^");
            tmpstrings[stringCount++] = decodeString("^YHDT");
            tmpstrings[stringCount++] = decodeString("\u001a5.+#\u0007$,<\u000f\u00112+Z\f+$2\n\u00105*(LP");
            tmpstrings[stringCount++] = decodeString("&,(3?R\u0000\u00071*#:RO%'3\u001f\u00174*4^");
            tmpstrings[stringCount++] = decodeString("\u001e>:;4:\u0002<#");
            tmpstrings[stringCount++] = decodeString("*,8\u001e&1$\t&6\u001f\u000f^U");
            tmpstrings[stringCount++] = decodeString("*,8\u00196O/,L1\\Q");
            tmpstrings[stringCount++] = decodeString("*,8\u001f\u0017.1%\u001f3/8\u001c\u0004'/'\u0018^");
            tmpstrings[stringCount++] = decodeString("\u001f'2\u001b#$)21?3\u0010/>,");
            tmpstrings[stringCount++] = decodeString("\u001f'2\u001e\f!<,\u0014>\t(\u001b\u0001*/\"IH");
            tmpstrings[stringCount++] = decodeString("1$+78/f:1$.R)2 3");
            tmpstrings[stringCount++] = decodeString("4/9/*)X;>");
            tmpstrings[stringCount++] = decodeString("%,9>;0\u000f\u00192,:\u001eK^SBL%<*&/\u0014");
            tmpstrings[stringCount++] = decodeString("(8\"9\u001b\u001c#-(Q,08)");
            tmpstrings[stringCount++] = decodeString("Y/$9!.\"<3?\u0017\u00136-.");
            tmpstrings[stringCount++] = decodeString("*2!2\u001c26");
            tmpstrings[stringCount++] = decodeString("\u00190:-\u001d\u0007\"12:\"\"HZ");
            tmpstrings[stringCount++] = decodeString("\u001f?;%T9/$)3I9*&\u00110(#WV\u00190:-\u001d\u0007\"12:\"\"P\u0011\u000f\u0003(E+\u001c\u001cK(C5*\"V");
            tmpstrings[stringCount++] = decodeString("\u00190:-");
            tmpstrings[stringCount++] = decodeString("5/\u001b773\u000b97\u001b)5'/N");
            tmpstrings[stringCount++] = decodeString("C\u001c<\u000f<%.c\u001171*\u000f\u001f$#/\u0015");
            strings = tmpstrings;
            KEY_MASK_REFERENCE = tmpstrings[33];
            KEY_REFERENCES = tmpstrings[34];
            KEY_MASK_REFERENCE_TIP = tmpstrings[32];
            KEY_MASK_SELECTED = tmpstrings[31];
        }

        private static String decodeString(final String encoded) {
            final char[] c = encoded.toCharArray();
            for (int i = 0; i < c.length; ++i) {
                switch (i % 5) {
                case 0: c[i] ^= 16; break;
                case 1: c[i] ^= 77; break;
                case 2: c[i] ^= 31; break;
                case 3: c[i] ^= 58; break;
                default: c[i] ^= 102; break;
                }
            }
            return new String(c).intern();
        }
}
