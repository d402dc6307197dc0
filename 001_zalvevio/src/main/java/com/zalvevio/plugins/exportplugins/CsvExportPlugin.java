/*
 * CSV export that accepts only arrays of one tabular class and writes every object, one after
 * another, into the same stream.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.CsvWriter;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Map;

public class CsvExportPlugin extends com.zalvevio.baseimplementation.exportplugins.CsvExportPlugin
{
	
	/**
	* method canExport
	*/
	@Override
	public boolean canExport(Class<?>[] o) {
		if (o == null || o.length == 0) return false;
		Class cls = null;
		// Only the first class is checked for being tabular, and every later one must be the
		// identical class, so {A, A} passes and {A, B} fails.
		for (Class c : o) {
			if (cls == null) {
				if (!TabularTools.isTabular(c)) return false;
				cls = c;
			} else {
				if (c != cls) return false;
			}
		}
		return true;
	}
    
	@Override
	public boolean doExport(ClcObject[] object, BufferedOutputStream bufferedOutputstream, Map properties, Activity progressMeasurer) throws IOException, PersistenceException {
		try {
			for (ClcObject obj : object) {
				// A new writer is made for each object, and the stream is closed only after the
				// last object has been written.
				CsvWriter writer = new CsvWriter();
				writer.write(obj, bufferedOutputstream);
			}
			bufferedOutputstream.close();
			return true;
		} catch (IOException ex) {
			throw ex;
		}
	}
	

	
}
