package com.zalvevio.api.base.plugin;

import com.zalvevio.api.base.framework.PolicyDenialException;
import com.zalvevio.api.base.framework.installables.Downloadable;
import com.zalvevio.api.base.misc.TaskMonitor;
import com.zalvevio.api.base.util.Named;

import java.io.IOException;
import java.util.List;

public interface DownloadableManager extends Named {
	/**
	 * Get the downloadables.
	 * 
	 * @return list of downloadables
	 */
	public List<Downloadable> getDownloadables() throws IOException, PolicyDenialException;

	
	/**
	 * Does the directory for downloadables support installing of new downloadable plugins at this point in time.
	 * 
	 * @return true if the directory with downloadable plugins is writable
	 */
	public boolean isLocallyWriteable();
	
	/**
	 * Is there a locally installed version of a downloadable?
	 * 
	 * @param downloadable the desired downloadable
	 * @return true if there is a locally installed version of the desired downloadable
	 */
	public boolean exists(Downloadable downloadable);
	
	/**
	 * Download a downloadable from its URL and install it.
	 * 
	 * @param downloadable the downloadable to download and install
	 * 
	 * @param taskMonitor the monitor that will act on progress of task
	 * 
	 * @throws Exception on error
	 */
	public void installFromUrl(Downloadable downloadable, TaskMonitor taskMonitor) throws Exception;
	
}
