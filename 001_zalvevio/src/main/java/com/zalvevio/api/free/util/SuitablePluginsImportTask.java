/*
 * Runnable that tries a list of import plugins on one file, recording the imported objects and the
 * plugin that produced them in shared references. When no plugin succeeds it sets the
 * external-file flag instead.
 */
package com.zalvevio.api.free.util;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.ClcXml;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

final class SuitablePluginsImportTask implements Runnable
{
	final List suitablePlugins;
	final AtomicReference clcObjectsRef;
	final File file;
	final Map properties;
	final AtomicReference pluginRef;
	final AtomicBoolean externalFileRef;

	SuitablePluginsImportTask(List list, AtomicReference atomicreference, File file1, Map map, AtomicReference atomicreference1, AtomicBoolean atomicboolean)
	{
		suitablePlugins = list;
		clcObjectsRef = atomicreference;
		file = file1;
		properties = map;
		pluginRef = atomicreference1;
		externalFileRef = atomicboolean;
	}
	
	@Override
	public void run()
	{
		boolean didImport = false;
		// Every plugin is tried, even after a success, so the last plugin that imports without
		// error decides both the result and pluginRef.
		for(Iterator iterator = suitablePlugins.iterator(); iterator.hasNext();)
		{
			ImportPlugin iplugin = (ImportPlugin)iterator.next();
			// Any Throwable from a plugin is swallowed and the loop moves on to the next plugin.
			try
			{
				clcObjectsRef.set(iplugin.doImport(file, file.getName(), ClcXml.class, properties, new ProgressMeasurer()));
				didImport = true;
				pluginRef.set(iplugin);
			}
			catch(Throwable e) { }
		}

		// An empty list, or one where each plugin fails, sets the flag; otherwise the flag keeps
		// its previous value.
		if(!didImport)
			externalFileRef.set(true);
	}
}
