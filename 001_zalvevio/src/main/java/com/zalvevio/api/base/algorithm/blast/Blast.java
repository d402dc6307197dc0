package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Top level interface for BLAST algorithms. This interface defines the basic methods to be implemented
 * when building BLAST algorithms; both local and remote/external BLAST algorithms.
 *
 */
public interface Blast {
    /**
     * Query sequences uploaded as sequence.
     *
     * @param querySequences
     *            List of sequences to be used as query against BLAST.
     */
    void setQuerySequences(List<? extends BasicSequence> querySequences);

    /**
     * Query sequences uploaded as sequence of sequence list.
     *
     * @param queryObjects
     *            List of Sequence (one sequence or aligned sequences)
     *            [or reliable sequences] to be used as query against BLAST.
     */
    void setQueryObjects(List<? extends ClcObject> queryObjects);

    /**
     * This method should take the query sequences and BLAST regions of sequences (if local BLAST) or BLAST them against
     * a remote server.
     *
     * @param context
     *            context to be used for the blast. Contains user and more.
     * @param progress
     *            The BLAST algorithm should provide updates on the
     *            progress (this may also result in user interaction) This
     *            object will keep track of the user wanting to cancel the run
     *            and can throw a CancelledException if that happens. THE BLAST
     *            algorithm MUST RESPECT CANCELLATIONS!!!
     * @param outputHandler
     *            Handler receiving messages and status updates.
     * @return The query results from the blast - these should be
     *         saved in appropriate data formats in the internal data model.
     * @throws IOException
     *             Exception reading files.
     * @throws InterruptedException
     *             Exception waiting for algorithm.
     * @throws ParserConfigurationException
     *             Exception parsing BLAST output.
     * @throws SAXException
     *             Exception parsing BLAST output.
     * @throws BlastException
     *             if anything prevents the algorithm from being executed
     * 
     */
    BlastResult blast(ApplicationContext context, Activity progress, BlastOutputHandler outputHandler)
            throws IOException, InterruptedException, ParserConfigurationException, SAXException, BlastException;
}
