package com.zalvevio.api.clc.search;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.clc.io.parser.PDBParseException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.IOException;
import java.text.ParseException;

/**
 * Talks to one online sequence database: fetches entries by their download ids
 * ({@link SeqDbSummary#getDownloadId()}) and parses them into objects.
 * The implementations come from {@link SeqDbToolsFactory}.
 */
public abstract class SeqDbTools {

    /**
     * Fetches the entries of the database db with the given ids.
     *
     * @param db the database name, as {@link DatabaseChoice#getDbName()} gives it
     * @param ids the download ids of the entries
     * @param process the process that downloads; the download stops when it is done or stopped
     * @return the parsed entries
     * @throws IOException when the database cannot be reached or read
     * @throws ParseException when an entry cannot be parsed
     * @throws PDBParseException when a structure entry cannot be parsed
     */
    public abstract ClcObject[] download(String db, String[] ids, ClcProcess process)
            throws IOException, ParseException, PDBParseException;

    public abstract SeqDbSearchResult search(SeqDbQuery query) throws IOException;
}
