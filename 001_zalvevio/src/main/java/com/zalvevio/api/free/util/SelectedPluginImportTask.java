/*
 * Runnable that imports a file with the plugin held in one shared reference and stores the
 * imported objects in another. Any of the four checked import failures leaves the result reference
 * untouched.
 */
package com.zalvevio.api.free.util;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.ClcXml;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

final class SelectedPluginImportTask implements Runnable
{
	final AtomicReference clcObjectsRef;
	final AtomicReference pluginRef;
	final File file;
	final Map properties;
	SelectedPluginImportTask(AtomicReference atomicreference, AtomicReference atomicreference1, File file,
			Map properties)
	{
		clcObjectsRef = atomicreference;
		pluginRef = atomicreference1;
		this.file = file;
		this.properties = properties;
	}
	
	@Override
	public void run()
	{
		try
		{
			// pluginRef must already hold an ImportPlugin when run is called; the file's name is
			// passed as the import name, and a fresh progress measurer is used.
			clcObjectsRef.set(((ImportPlugin)pluginRef.get()).doImport(file, file.getName(), ClcXml.class, properties, new ProgressMeasurer()));
		}
		catch (IOException ioexception) { }
		catch (PersistenceException persistenceexception) { }
		catch(ParseException e) {}
		catch (InterruptedException e) { }
	}
}
