/*
 * Builds a protein sequence statistics report as one top-level composite holding three captioned
 * sub-composites: sequence information, a feature list and a distribution table, each produced by
 * inherited calculator methods. Captions come from a static string table filled once at class
 * load. Between sections the code checks for a stop request and reports progress at 0, 0.33, 0.67
 * and 1.
 */
package com.zalvevio.plugins.algorithms.report;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.algorithms.report.AbstractIndividualProteinSequenceStatisticsReportCalculator;
import com.zalvevio.api.clc.datatypes.report.ReportCompositeElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.Collections;
import java.util.List;

public class ProteinSequenceStatisticsReport extends AbstractIndividualProteinSequenceStatisticsReportCalculator
{
	private static final String[] strings;

	/**
	 * Fills the caption table once per class load; each entry is transformed character by
	 * character and interned, so any caption index used below must stay below the encoded array's
	 * length.
	 */
	static
	{
		String[] encoded = { "", "", "", "" };
		String[] tempstring = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// each character is XORed with a key that repeats every five positions
			if (chars.length > 0) do
			{
				int key;
				// The key depends only on pos % 5, so positions 0, 5 and 10 all use the same key.
				switch (pos % 5)
				{
					case 0:
						key = 31;
						break;
					case 1:
						key = 103;
						break;
					case 2:
						key = 16;
						break;
					case 3:
						key = 71;
						break;
					default:
						key = 105;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			tempstring[index] = new String(chars).intern();
		}
		strings = tempstring;
	}
	
	public ProteinSequenceStatisticsReport(WorkbenchManager manager, ProteinSequence sequence, boolean calculateTotalOnly, String m_strUrl) throws PersistenceException, InterruptedException{
		super(manager, sequence, calculateTotalOnly, m_strUrl);
	}

	@Override
	protected List<ReportElement> createReportElements() throws InterruptedException{
		ReportCompositeElement composite = new ReportCompositeElement();
		composite.setCaption(strings[2]);
		checkStop();
		setProgress(0.);
		ReportCompositeElement featureDistrComposite = new ReportCompositeElement();
		featureDistrComposite.setCaption(strings[3]);
		ReportElement seqInfo = getSeqInfo();
		featureDistrComposite.addReportElement(seqInfo);
		composite.addReportElement(featureDistrComposite);
		checkStop();
		setProgress(0.33);
		ReportCompositeElement sequencePointComposite = new ReportCompositeElement();
		// Caption indices are used in the order 2, 3, 0, 1 rather than array order, so moving a
		// section means moving its index with it.
		sequencePointComposite.setCaption(strings[0]);
		ReportElement pointTable = getFeatureList();
		sequencePointComposite.addReportElement(pointTable);
		composite.addReportElement(sequencePointComposite);
		checkStop();
		setProgress(0.67);
		ReportCompositeElement intervalComposite = new ReportCompositeElement();
		intervalComposite.setCaption(strings[1]);
		ReportElement intervalTable = getDistributionTable();
		intervalComposite.addReportElement(intervalTable);
		composite.addReportElement(intervalComposite);
		checkStop();
		setProgress(1.);
		// The whole report is handed back as a single-element list, with the three sections nested
		// inside the one composite.
		return Collections.singletonList((ReportElement)composite);
	}
}
