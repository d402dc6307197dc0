/*
 * Checks that the table model of an MLST scheme shows the sequence types of the newly selected
 * gene after a switch. A scheme is restored from a value object holding two genes, each with one
 * allele. It also holds a profile in which each sequence type carries the not-found code at a
 * different gene position.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst.table;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.AlleleProfile;
import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.MlstScheme;
import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.Profile;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.data.bioinformatics.mlst.MlstSchemeValue;
import com.zalvevio.data.bioinformatics.mlst.ProfileValue;

import java.util.HashMap;

import org.junit.Test;

public class SchemeGenesAllelesTableModelTest {

    @Test
    public void switchingGeneShowsTheSequenceTypesOfTheNewGene() throws Exception {
        FactoryManager.setInstance(new FactoryManagerImpl());
        // the alleles carry no allelic type, so each matches the profiles holding the not-found code
        String type = String.valueOf(AlleleProfile.NotMatchedSequence.NOT_FOUND.getCode());
        ProfileValue profile = new ProfileValue();
        profile.denotation = new String[] { "a", "b" };
        profile.profiles = new HashMap<Integer, String[]>();
        // Type 5 has the not-found code for gene a and 9 for gene b, and type 7 is the reverse, so
        // each gene matches exactly one type.
        profile.profiles.put(5, new String[] { type, "9" });
        profile.profiles.put(7, new String[] { "3", type });
        MlstSchemeValue value = new MlstSchemeValue();
        value.alleles = new HashMap<String, SequenceList>();
        value.alleles.put("a", allele("a1"));
        value.alleles.put("b", allele("b1"));
        value.profile = new Profile();
        ((Profile) value.profile).restoreState(profile);
        MlstScheme scheme = new MlstScheme();
        // The scheme is rebuilt from the value, taking both the allele lists and the restored
        // profile.
        scheme.restoreState(value);

        SchemeGenesAllelesTableModel model = new SchemeGenesAllelesTableModel("a", scheme);
        // Column 4 of row 0 holds 5 while gene a is shown and must change to 7 once the model is
        // switched to gene b.
        assertEquals("5", model.getValueAt(0, 4));
        model.setGene("b");
        assertEquals("7", model.getValueAt(0, 4));
    }

    /**
     * Wraps one four-base DNA sequence in a list of the same name, giving a gene a single allele.
     */
    private static SequenceList allele(String name) {
        return FactoryManager.getInstance().getSequenceListFactory().createSequenceListWith(name,
                FactoryManager.getInstance().getSequenceFactory().createBasicSequence(name, "ACGT", AlphabetTools.DNATYPE));
    }
}
