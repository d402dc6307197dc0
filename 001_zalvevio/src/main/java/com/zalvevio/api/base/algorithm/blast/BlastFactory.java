package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

import java.util.List;

/**
 * Factory used for creating instances of different kinds of BLAST related classes.
 *
 */
public abstract class BlastFactory {

    /**
     * Strings stored in encoded form; decoded before the instance is created.
     */
    private static final String[] strings = { decode(""), decode("") };

    /**
     * Instance of BlastFactory.
     */
    private static final BlastFactory instance = createInstance();
    /**
     * Remote instance of BlastFactory, created on first use.
     */
    private static BlastFactory remoteInstance = null;

    /**
     * Decodes a string stored in XOR-encoded form.
     * 
     * @param encoded
     *            encoded string.
     * @return decoded string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 27;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    // ---------------------------------------------------------------------------------------
    // Blast factory creation
    // ---------------------------------------------------------------------------------------
    /**
     * Creates instance of blast factory.
     * 
     * @return Instance of Blast factory.
     */
    private static BlastFactory createInstance() {
        try {
            return (BlastFactory) Class.forName(
                    strings[1], true, Thread.currentThread().getContextClassLoader()).newInstance();
        } catch (final InstantiationException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates instance of remote blast factory.
     * 
     * @return Instance of Blast factory.
     * 
     */
    private static BlastFactory createRemoteInstance() {
        try {
    	    return (BlastFactory) Class.forName(
    	            strings[0], true, Thread.currentThread().getContextClassLoader()).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns instance of BLAST factory.
     * 
     * @return instance of BLAST factory.
     */
    public static BlastFactory getInstance() {
        return instance;
    }

    /**
     * Returns instance of remote BLAST factory.
     * 
     * @return instance of remote BLAST factory.
     */
    public static BlastFactory getRemoteInstance() {
        if (!BlastParameterDefinitions.a) {
            if (remoteInstance == null) {
                remoteInstance = createRemoteInstance();
            }
            return remoteInstance;
        }
        return remoteInstance;
    }

    /**
     * Creates an instance of the external BLAST Algorithm. This method does not set the parameters for the algorithm
     * they need to be set in advance using the
     * {@link com.zalvevio.api.base.algorithm.blast.ExternalBlast#setParameters(com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters)}
     * method.<br>
     * 
     * @param blastProgram
     *            Program to run BLAST with.
     * @return The external BLAST Algorithm
     */
    public abstract ExternalBlast getExternalBlast(BlastProgram blastProgram);

    /**
     * Creates an instance of the local {@link com.zalvevio.api.base.algorithm.blast.LocalBlast}
     * algorithm. This method does not set the parameters for the algorithm
     * they need to be set in advance using the
     * {@link com.zalvevio.api.base.algorithm.blast.LocalBlast#setParameters(com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters)}
     * method. <br>
     * 
     * @param blastProgram
     *            Program to run BLAST with.
     * @return An instance of the local
     *         {@link com.zalvevio.api.base.algorithm.blast.LocalBlast} algorithm.
     */
    public abstract LocalBlast getLocalBlast(BlastProgram blastProgram);

    /**
     * Creates an instance of the {@link com.zalvevio.api.base.algorithm.blast.ExternalBlast} class. This algorithm is
     * meant for running the external {@link com.zalvevio.api.base.algorithm.blast.ExternalBlast#blast} algorithm. This
     * method does not set the parameters for the algorithm they need to be set in advance using the {@link com.zalvevio.api.base.algorithm.blast.ExternalBlast#setParameters}
     * method. <br>
     * 
     * @param context
     *            Application context (ie. providing user)
     * @return An instance of the external
     *         {@link com.zalvevio.api.base.algorithm.blast.ExternalBlast#blast} algorithm.
     */
    public abstract Algo getExternalBlastAlgo(ApplicationContext context);

    /**
     * Creates an instance of the Local {@link com.zalvevio.api.base.algorithm.blast.LocalBlast} Algorithm. This
     * algorithm is meant for running the local BLAST algorithm. This method does not set the parameters for the
     * algorithm they need to be set in advance using the {@link com.zalvevio.api.base.algorithm.blast.LocalBlast#setParameters}
     * method. <br>
     * 
     * @param context
     *            Application context (ie. providing user)
     * @return An instance of the {@link com.zalvevio.api.base.algorithm.blast.LocalBlast} algorithm.
     */
    public abstract Algo getLocalBlastAlgo(ApplicationContext context);

    /**
     * Method for retrieving all database related to Context.
     * 
     * @param context
     *            Context to find databases for (ie owner)
     * @return A list of all database entries related to Context.
     * 
     */
    public abstract List<BlastDatabaseEntry> getDatabaseEntries(ApplicationContext context);

    /**
     * Method for retrieving the sequence from a database listed for the Context.
     * 
     * @param context
     *            Context of the Blast database entry
     * @param blastDatabaseEntry
     *            BLAST database entry.
     * @param sequenceIdentifiers
     *            List of sequence identifiers.
     * @param activity
     *            Activity used for tracking progress.
     * @return List of sequences.
     * 
     */
    public abstract SequenceList extractSequencesFromDatabase(ApplicationContext context, BlastDatabaseEntry blastDatabaseEntry,
            List<String> sequenceIdentifiers, Activity activity);

    /**
     * Method for retrieving the database locations for the Context.
     * 
     * @param context
     *            Context to find database locations for.
     * @return List of database locations.
     * 
     */
    public abstract List<String> getDatabaseLocations(ApplicationContext context);

    /**
     * Method for retrieving all BLAST databases found in database location(s).
     * 
     * @param context
     *            Application context used to retrieve databases related to context.
     * @param activity
     *            Activity used for progress and cancellation.
     * @return A list of all database entries found in the database location(s).
     */
    public abstract List<BlastDatabaseEntry> getDatabaseEntries(ApplicationContext context, Activity activity);
}
