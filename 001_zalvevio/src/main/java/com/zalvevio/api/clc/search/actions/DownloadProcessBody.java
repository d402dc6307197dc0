/*
 * Runs the download for its process, inserts the results into the busy object's destination when
 * there is one, and reports any failure to the user on the Swing event thread.
 */
package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.clc.io.parser.PDBParseException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.IOException;
import java.text.ParseException;

import javax.swing.SwingUtilities;

/**
 * The body of a {@link DownloadProcess}: fetches the entries and reports failures to the user.
 */
class DownloadProcessBody implements Runnable {

	final DownloadProcess downloadProcess;

	DownloadProcessBody(DownloadProcess downloadProcess) {
		this.downloadProcess = downloadProcess;
	}

	@Override
	public void run() {
		ClcObject[] objects = null;
		try {
			objects = downloadProcess.getSeqDbTools().download(downloadProcess.db, downloadProcess.ids, downloadProcess);
			PersistenceContainer destination = downloadProcess.busyObject.getDestination();
			// A process that was already stopped saves nothing.
			if (destination != null && !downloadProcess.isDone()) {
				for (ClcObject object : objects) {
					destination.insertBefore(object, null, null);
				}
			}
		} catch (IOException e) {
			SwingUtilities.invokeLater(new DownloadIoErrorReporter(this, "" + downloadProcess.db + ": " + e.getMessage(), e));
		} catch (ParseException e) {
			SwingUtilities.invokeLater(new DownloadParseErrorReporter(this, e));
		} catch (PDBParseException e) {
			SwingUtilities.invokeLater(new DownloadPdbParseErrorReporter(this, e));
		} catch (Exception e) {
			SwingUtilities.invokeLater(new DownloadErrorReporter(this, e));
		} finally {
			downloadProcess.progress = 100;
			// The busy object always gets a model, even after a failure or a stop, when it gets an
			// empty array; progress is set to 100 before this and the process is stopped after it.
			downloadProcess.busyObject.setContainedModel(downloadProcess.isDone() || objects == null ? new ClcObject[0] : objects);
			downloadProcess.doStop();
		}
	}
}
