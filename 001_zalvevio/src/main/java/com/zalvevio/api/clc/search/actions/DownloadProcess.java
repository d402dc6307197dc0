package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.clc.search.SeqDbTools;
import com.zalvevio.api.clc.search.SeqDbToolsFactory;
import com.zalvevio.api.clc.search.ncbi.EntrezQuery;
import com.zalvevio.api.clc.search.swissprot.SwissProtQuery;
import com.zalvevio.api.free.datatypes.BusyClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.logging.Logger;

/**
 * Downloads entries of an online database in the background, saves them into the busy object's
 * destination folder if it has one and hands them to the busy object,
 * whose editor, where one is open, then takes them.
 */
public class DownloadProcess extends ClcProcess {

    final Logger logger = Logger.getLogger(DownloadProcess.class.getName());
    final WorkbenchManager manager;
    final String db;
    final String[] ids;
    final BusyClcObject busyObject;
    final int count;
    volatile int progress = NOPROGRESS;
    private boolean openAtEnd;

    public DownloadProcess(WorkbenchManager manager, String db, String[] ids, BusyClcObject busyObject, int count) {
        super(manager);
        this.manager = manager;
        this.db = db;
        this.ids = ids;
        this.busyObject = busyObject;
        this.count = count;
    }

    /**
     * Whether the downloaded objects are to be opened (true) or only saved (false).
     */
    public void setOpenAtEnd(boolean openAtEnd) {
        this.openAtEnd = openAtEnd;
    }

    public boolean isOpenAtEnd() {
        return openAtEnd;
    }

    /**
     * The tools of the database the entries come from.
     */
    SeqDbTools getSeqDbTools() {
        SeqDbToolsFactory factory = SeqDbToolsFactory.getInstance();
        if (SwissProtQuery.SWISSPROT.getDbName().equalsIgnoreCase(db) || SwissProtQuery.TREMBL.getDbName().equalsIgnoreCase(db)) {
            return factory.getSwissProtTools();
        }
        if (EntrezQuery.STRUCTURE.getDbName().equalsIgnoreCase(db)) {
            return factory.getGenBankStructureTools();
        }
        return factory.getGenBankTools();
    }

    @Override
    public synchronized void start() {
        manager.getProcessManager().addProcess(this);
        super.start();
    }

    @Override
    public void run() {
        new DownloadProcessBody(this).run();
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public String getDescription() {
        return "" + count + (count == 1 ? "" : "") + "" + db;
    }

    @Override
    public String getDescToolTip() {
        return getDescription();
    }

    @Override
    public boolean isStoppable() {
        return true;
    }

    @Override
    public boolean isSuspendable() {
        return false;
    }

    @Override
    public void cleanup() {
    }
}
