package com.zalvevio.api.clc.search;

import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.clc.io.parser.PDBParseException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

    /**
     * Asks a database server for the address.
     *
     * @return the connection, whose answer is 200 OK
     * @throws IOException when the server cannot be reached or answers with an error
     */
    protected static HttpURLConnection connect(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Waits 30 s to connect and 2 min per read before an IOException.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(120000);
        // getResponseCode sends the request, so a failing server already fails here, with the
        // address in the message.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage() + "" + address);
        }
        return connection;
    }

    /**
     * Fetches the entries at the address and reads them with the import plugin.
     *
     * @param name the name of the imported data
     * @return the objects read, none when the answer holds no entry
     */
    protected static ClcObject[] importEntries(SequenceImportPlugin plugin, String address, String name)
            throws IOException, ParseException {
        // The connection's stream is closed in finally, also when the import throws.
        InputStream in = connect(address).getInputStream();
        try {
            // Without an Activity, the import cannot be stopped midway.
            ClcObject[] objects = plugin.doImport(new BufferedInputStream(in), name, (Activity) null);
            // A null result becomes an empty array, so callers can always iterate the result.
            return objects == null ? new ClcObject[0] : objects;
        } catch (PersistenceException e) {
            // Persistence failures are reported as IOException, with the address kept in the
            // message.
            throw new IOException("" + address + ": " + e.getMessage(), e);
        } finally {
            in.close();
        }
    }
}
