/*
 * Runnable that records one report in its owner's batch log. When run, it builds a BatchLogEntry
 * titled with the owner's report name, the static separator and this adder's name, an empty third
 * field and the current time as text.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.BatchLogEntry;

import java.util.Date;

class ReportLogEntryAdder implements Runnable {
	
	ReportLogEntryAdder(final AbstractMultiReportAlgorithm owner, final ClcObject report, final String name) {
		this.owner = owner;
		this.report = report;
		this.name = name;
	}

	
	@Override
	public void run() {
		// Reads owner.log and owner.reportName when run rather than at construction, so the owner
		// must have set them by then.
		this.owner.log
				.addBatchLogEntry(
						new BatchLogEntry(this.report,  this.owner.reportName + reportNameSeparator
                                + this.name, "", new Date().toString()), 
						this.report);
	}

	private static final String reportNameSeparator;
	final ClcObject report;
	final String name;
	final AbstractMultiReportAlgorithm owner;
	
	
	static
	{
		// XOR-decodes the stored separator with a repeating five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 46;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 6;
					break;
			}
			// Key position cycles with i % 5; for example, index 7 gives 2, so it uses 28.
			chars[i] = (char) (chars[i] ^ key);
		}
		reportNameSeparator = new String(chars).intern();
	}
	
}
