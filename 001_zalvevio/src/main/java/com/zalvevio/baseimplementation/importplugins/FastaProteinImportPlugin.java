/*
 * Gives every record of a FASTA import the protein alphabet, instead of one found from the
 * residues, by overriding getAlphabet; parsing is inherited unchanged.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * Imports the records of a FASTA file as protein sequences.
 */
public class FastaProteinImportPlugin extends FastaImportPlugin
{
    @Override
    protected Alphabet getAlphabet()
    {
        return AlphabetTools.getAlphabet(AlphabetTools.PROTEINTYPE);
    }

    @Override
    public String getName()
    {
        return "";
    }

    @Override
    public String getClassKey()
    {
        return "fasta_protein_import";
    }
}
