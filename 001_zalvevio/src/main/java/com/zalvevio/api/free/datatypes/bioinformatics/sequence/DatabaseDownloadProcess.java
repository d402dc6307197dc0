package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.session.ApplicationContext;

/**
 * A process for downloading sequence or structure information off a sequence database.
 */
public abstract class DatabaseDownloadProcess extends ClcProcess
{

    /**
     * Creates a DatabaseDownloadProcess with the given context.
     * @param c the context
     */
    public DatabaseDownloadProcess(ApplicationContext c)
    {
        super(c);
    }

    /**
     * @return the database to download from
     */
    public abstract String getDb();

    /**
     * @param b true to open the sequence once download has completed.
     */
    public abstract void setOpenAtEnd(boolean b);

    /**
     * @return true if the sequences should be opened in the UI once download has completed.
     */
    public abstract boolean openAtEnd();

    /**
     * @return true if this download obtains structure information.
     */
    public abstract boolean isStructureDownload();

}
