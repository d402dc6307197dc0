package com.zalvevio.api.clc.actions;

/**
 * Class keys of actions that other code refers to by key.
 */
public final class ActionsKeys {

    /** The action that searches the UniProt (Swiss-Prot and TrEMBL) database. */
    public static final String SWISSPROT_SEARCH = "swissprot_search";

    /**
     * The class only holds keys and is never instantiated.
     */
    private ActionsKeys() {
    }
}
