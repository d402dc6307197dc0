package com.zalvevio.api.clc.search;

import com.zalvevio.api.clc.search.ncbi.GenbankTools;
import com.zalvevio.api.clc.search.swissprot.SwissProtTools;

/**
 * The factory of the tools of the online sequence databases: GenBank and its structures (NCBI Entrez)
 * and Swiss-Prot (UniProt).
 */
public class SeqDbToolsFactoryImpl extends SeqDbToolsFactory {

    /**
     * One instance per database kind, created with the factory and returned on every call; the two
     * GenBank tools differ only in their default database.
     */
    private final SeqDbTools genBankTools = new GenbankTools(GenbankTools.NUCLEOTIDE_DB);
    private final SeqDbTools genBankStructureTools = new GenbankTools(GenbankTools.STRUCTURE_DB);
    private final SeqDbTools swissProtTools = new SwissProtTools();

    @Override
    public SeqDbTools getSwissProtTools() {
        return swissProtTools;
    }

    @Override
    public SeqDbTools getGenBankTools() {
        return genBankTools;
    }

    @Override
    public SeqDbTools getGenBankStructureTools() {
        return genBankStructureTools;
    }
}
