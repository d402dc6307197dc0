/*
 * Registers the sequence-editor info providers with four static groups: restriction sites,
 * residues, alignment and BLAST. For each provider, init builds one prototype and adds it to a
 * group. Most prototypes are followed by filters built for that provider, which limit it by
 * alphabet, by editor class or by BLAST program. Nothing is registered when
 * WorkbenchManager.CLEANMODE is set. Constructor texts and the class key come from a static table
 * that decode fills at class load; the same static block also assigns PLUGIN_GROUP.
 */
package com.zalvevio.plugins.init;

import com.zalvevio.api.clc.plugins.editors.graphics.cloning.CloningEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AlphabetInfoProviderGroupFilter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.EditorInfoProviderGroupFilter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderConstants;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.free.workbench.PluginInitializer;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.alignment.FreeAlignmentEditor;
import com.zalvevio.plugins.editors.graphics.circular.FreeCircularSequenceEditor;
import com.zalvevio.plugins.editors.graphics.sequence.info.AlphabetColorPickInfoProvider;
import com.zalvevio.plugins.editors.graphics.sequence.info.AnnotationColorSchemeInfoProvider;
import com.zalvevio.plugins.editors.graphics.sequence.info.Config;
import com.zalvevio.plugins.editors.graphics.sequence.info.ConservationColorInfoProvider;
import com.zalvevio.plugins.editors.graphics.sequence.info.ConsensusInfoProvider;
import com.zalvevio.plugins.editors.graphics.sequence.info.ConsensusInfoProvider2;
import com.zalvevio.plugins.editors.graphics.sequence.info.GapColorPickInfoProvider;
import com.zalvevio.plugins.editors.graphics.sequence.info.GapInfoProvider;
import com.zalvevio.plugins.editors.graphics.sequence.info.ResidueMatchColorInfoProvider;
import com.zalvevio.plugins.editors.graphics.sequence.info.SequenceDisableInfoProvider;
import com.zalvevio.plugins.editors.graphics.sequencecluster.BlastIdentityInfoProvider;
import com.zalvevio.plugins.editors.graphics.sequencecluster.BlastProgramFilter;
import com.zalvevio.plugins.editors.graphics.sequencecluster.ClusterColorInfoProvider;
import com.zalvevio.plugins.editors.graphics.sequencecluster.FreeAssemblyEditor;
import com.zalvevio.plugins.editors.graphics.sequencecluster.MatchWeightGradientInfoProvider;

public class FreePluginInitializer extends PluginInitializer {

    /**
     * Assigned in the static block before the string table is built.
     */
    public static final String PLUGIN_GROUP;
    public static boolean pluginEnabled;

    /**
     * Each filter that names a provider is added to the same group as that provider's prototype,
     * right after the prototype.
     */
    protected void init(WorkbenchManager manager) {

        // In clean mode the method does nothing, and the four groups are not touched.
        if (!WorkbenchManager.CLEANMODE) {
            // The same Config instance is the restriction-site prototype and also the provider for
            // which the exclude-protein filter is built.
            Config config = new Config(manager);

            StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO.addInfoProviderPrototype(config);
            StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO
                    .addFilter(AlphabetInfoProviderGroupFilter.createExcludeProteinInstance(config));

            StaticInfoProviderGroupDefinitions.RESIDUE_INFO
                    .addInfoProviderPrototype(new AlphabetColorPickInfoProvider(manager));
            // The two texts for this provider come from slots 4 and 2; it gets no filter, unlike
            // the next two.
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO.addInfoProviderPrototype(
                    new AnnotationColorSchemeInfoProvider(manager, stringTable[4], stringTable[2]));
            // The variable is reused: here it holds a provider on slots 3 and 1 that is limited to
            // protein sequences.
            AnnotationColorSchemeInfoProvider plugin = new AnnotationColorSchemeInfoProvider(manager,
                    stringTable[3], stringTable[1]);
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO.addInfoProviderPrototype(plugin);
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO
                    .addFilter(AlphabetInfoProviderGroupFilter.createRequireProteinInstance(plugin));
            // The same constructor on slots 5 and 0, paired with the opposite exclude-protein
            // filter.
            plugin = new AnnotationColorSchemeInfoProvider(manager, stringTable[5], stringTable[0]);
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO.addInfoProviderPrototype(plugin);
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO
                    .addFilter(AlphabetInfoProviderGroupFilter.createExcludeProteinInstance(plugin));
            // Gap colour picking is allowed only in the two editor classes listed in the array.
            GapColorPickInfoProvider gcpip = new GapColorPickInfoProvider(manager);
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO
                    .addInfoProviderPrototype(gcpip);
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO
                    .addFilter(EditorInfoProviderGroupFilter.createAllowedEditorsInstance(
                                    gcpip, new Class[]{FreeAlignmentEditor.class, FreeAssemblyEditor.class}));

            // Two filters act on one provider: the sequence editor is required and the cloning
            // editor is disallowed.
            SequenceDisableInfoProvider sdip = new SequenceDisableInfoProvider(manager);
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO.addInfoProviderPrototype(sdip);
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO.addFilter(EditorInfoProviderGroupFilter
                    .createRequiredEditorInstance(sdip, SequenceEditor.class));
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO.addFilter(EditorInfoProviderGroupFilter
                    .createDisallowedEditorInstance(sdip, CloningEditor.class));

            // Cluster colouring and the match-weight gradient below each require the assembly
            // editor.
            ClusterColorInfoProvider ccp = new ClusterColorInfoProvider(manager);
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO.addInfoProviderPrototype(ccp);
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO.addFilter(EditorInfoProviderGroupFilter
                    .createRequiredEditorInstance(ccp, FreeAssemblyEditor.class));
            MatchWeightGradientInfoProvider mwgip = new MatchWeightGradientInfoProvider(manager,
                    InfoProviderConstants.GRADIENTS);
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO.addInfoProviderPrototype(mwgip);
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO.addFilter(EditorInfoProviderGroupFilter
                    .createRequiredEditorInstance(mwgip, FreeAssemblyEditor.class));
            // Unlike the filters above, this one is built from an editor class alone, with no
            // provider argument.
            StaticInfoProviderGroupDefinitions.RESIDUE_INFO.addFilter(
                    EditorInfoProviderGroupFilter.createDisallowedEditorInstance(FreeCircularSequenceEditor.class));

            // Each alignment provider is paired with a BLAST program filter made for it; this
            // consensus provider also disallows the assembly editor.
            ConsensusInfoProvider2 cip2 = new ConsensusInfoProvider2(manager);
            StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO.addInfoProviderPrototype(cip2);
            StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO
                    .addFilter(BlastProgramFilter.forProvider(cip2));
            StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO.addFilter(
                    EditorInfoProviderGroupFilter.createDisallowedEditorInstance(cip2,
                            FreeAssemblyEditor.class));

            // This provider, the gap provider, the BLAST identity provider and the match-weight
            // provider above all receive InfoProviderConstants.GRADIENTS.
            ConsensusInfoProvider cip = new ConsensusInfoProvider(manager, InfoProviderConstants.GRADIENTS);
            StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO.addInfoProviderPrototype(cip);
            StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO
                    .addFilter(BlastProgramFilter.forProvider(cip));
            GapInfoProvider gap = new GapInfoProvider(manager, InfoProviderConstants.GRADIENTS);
            StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO
                    .addInfoProviderPrototype(gap);
            StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO
                    .addFilter(BlastProgramFilter.forProvider(gap));

            // Conservation and residue-match colouring follow the same prototype-then-BLAST-filter
            // pattern.
            ConservationColorInfoProvider conservation = new ConservationColorInfoProvider(manager);
            StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO
                    .addInfoProviderPrototype(conservation);
            StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO
                    .addFilter(BlastProgramFilter.forProvider(conservation));

            ResidueMatchColorInfoProvider residueProvider = new ResidueMatchColorInfoProvider(manager);
            StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO
                    .addInfoProviderPrototype(residueProvider);
            StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO
                    .addFilter(BlastProgramFilter.forProvider(residueProvider));

            // The BLAST group gets a single provider and no filter.
            StaticInfoProviderGroupDefinitions.BLAST_INFO
                    .addInfoProviderPrototype(new BlastIdentityInfoProvider(manager, InfoProviderConstants.GRADIENTS));
        }
    }
    
    public double getVersion() {
        return 1.0D;
    }

    /**
     * The table is declared below, but the static block fills it when the class loads, before init
     * or this method can run.
     */
    public String getClassKey() {
        return stringTable[6];
    }
    /**
     * Seven strings read by fixed slot: slots 0 to 5 feed the three annotation colour scheme
     * providers in pairs, and slot 6 is the class key.
     */
    private static final String[] stringTable;

    static {
        // PLUGIN_GROUP is final and gets its only assignment here.
        PLUGIN_GROUP = decode("");
        String[] table = new String[7];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        stringTable = table;
    }

    // Decodes a string table entry by XOR with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        // Empty input skips the loop; otherwise index mod 5 picks the key, so every fifth char
        // shares one key.
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }
}
