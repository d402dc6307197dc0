package com.zalvevio.api.base.algorithm.blast;

import java.io.Serializable;
import java.util.Date;

/**
 * This interface represents a BLAST database entry.
 *
 */
public interface BlastDatabaseEntry extends Serializable {
    /**
     * Gets the name of the database.
     *
     * @return The name of the database - this name is used to identify the database.
     */
    String getName();

    /**
     * Gets an optional description for the database.
     *
     * @return A human readable description for the database.
     */
    String getDescription();

    /**
     * Gets the date the database was created.
     *
     * @return The date the database was created.
     */
    Date getDate();

    /**
     * Returns the number of sequences in the database entry. The database type determines which kind of sequences can
     * be
     * stored in the database.
     *
     * @return The number of sequences in the database entry.
     */
    long getNumberOfSequences();

    /**
     * Get the type of database. The database type determines which kind of sequences can be stored in the database.
     *
     * @return The type of database
     */
    BlastDatabaseType getType();

    /**
     * Get the number of residues the database consists of. The BLAST database type determines which kind of sequences
     * can be stored in the database.
     *
     * @return The number of residues the database consists of.
     */
    long getNumberOfResidues();

    /**
     * Get the absolute local file path of the database.
     *
     * @return Path of the database (in combination with name, the location on this computer).
     */
    String getLocation();
}
