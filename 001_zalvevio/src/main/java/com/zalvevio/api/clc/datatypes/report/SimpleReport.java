/*
 * Holds a report built from a list of report elements, together with a help ID and a help set
 * name. For Java serialization, writeReplace converts it into a SimpleReportValue, letting the
 * superclass fill in the element data. restoreState rebuilds the report from either that value
 * type or one of several older sequence and statistics value types. Older types get their element
 * list adopted and a fixed help ID from the decoded string table. For the comparative types, every
 * table's left column is also marked fixed, including tables nested in composite elements.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.DNAComparativeStatisticsValue;
import com.zalvevio.data.bioinformatics.report.DNAStatisticsValue;
import com.zalvevio.data.bioinformatics.report.ProteinComparativeStatisticsValue;
import com.zalvevio.data.bioinformatics.report.ProteinStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SequenceReportValue;
import com.zalvevio.data.bioinformatics.report.SimpleDNAComparativeStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SimpleDNAStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SimpleProteinComparativeStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SimpleProteinStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SimpleReportValue;

import java.io.ObjectStreamException;
import java.util.List;

/**
 * This class represents a simple report. Is implemented as a list of
 * {@link ReportElement}s.
 */
public final class SimpleReport extends AbstractReport implements Replaceable {
	private static final long serialVersionUID = -6439117318277796813L;

	/**
	 * gets the className to be used to store this class.
	 * 
	 * @return the classname
	 */
	public String getClassKey() {
		// Returns table entry 2, which is decoded once when the class loads.
		return stringTable[2];
	}

	private String helpId = null;
	/**
	 * Only the three-argument constructor sets this field, so it stays null otherwise.
	 */
	private String helpSetName = null;
	
	/**
	 * Returns the current helpSetName.
	 *
	 * @return the helpSetName
	 */
	@Override
	public String getHelpSetName() {
		return helpSetName;
	}
	
	/**
	 * Returns the current helpId.
	 *
	 * @return the helpId
	 */
	@Override
	public String getHelpSetId() {
		return helpId;
	}

	public SimpleReport(final List<? extends ReportElement> elements,
			final String helpId)
	{
		super(elements);
		this.helpId = helpId;
	}
	
	public SimpleReport(final List<? extends ReportElement> elements,
			final String helpId, final String helpSetName)
	{
		super(elements);
		this.helpId = helpId;
		this.helpSetName = helpSetName;
	}

	/**
	 * Leaves both help fields null and relies on the superclass no-argument constructor.
	 */
	@Deprecated
	public SimpleReport() {
	}

	/**
	 * Replaces this object by a {@link SimpleReportValue} for Java serialization.
	 *
	 * @return the Object used for serialization.
	 * @throws ObjectStreamException
	 */
	@Override
	@Deprecated
	public Object writeReplace() throws ObjectStreamException
	{
		final SimpleReportValue result = new SimpleReportValue();
		// The superclass copies its own state into the value object before the help ID is added.
		super.writeReplaceAbstractReport(result);
		result.helpId = helpId;
		return result;
	}

	/**
	 * Restores this report from a {@link SimpleReportValue} or from one of the
	 * older report value types.
	 */
	@Deprecated
	public void restoreState(final Object state) {
		SimpleReportValue result;
		// A current-format value is used as is. Any other state is converted below into a fresh
		// SimpleReportValue.
		if (state instanceof SimpleReportValue) {
			result = (SimpleReportValue) state;
			helpId = result.helpId;
		} else {
			result = null;
		}
		if(result == null) {
			result = new SimpleReportValue();
			if(state instanceof SequenceReportValue) {
				result.elements = ((SequenceReportValue)state).elements;
				// Sequence reports get table entry 1, while every statistics variant gets entry 0.
				// A state matching none of these types leaves the fresh value's elements and help
				// ID at their defaults.
				result.helpId = stringTable[1];
			} else if(state instanceof DNAStatisticsValue) {
				result.elements = ((DNAStatisticsValue)state).reportElements;
				result.helpId = stringTable[0];
			}  else if(state instanceof DNAComparativeStatisticsValue) {
				result.elements = ((DNAComparativeStatisticsValue)state).reportElements;
				result.helpId = stringTable[0];
				// Only the comparative variants have their tables patched, which happens before
				// the superclass consumes the elements.
				patchFixedLeftTableColumns(result.elements);
			} else if(state instanceof ProteinStatisticsValue) {
				result.elements = ((ProteinStatisticsValue)state).reportElements;
				result.helpId = stringTable[0];
			} else if(state instanceof ProteinComparativeStatisticsValue) {
				result.elements = ((ProteinComparativeStatisticsValue)state).reportElements;
				result.helpId = stringTable[0];
				patchFixedLeftTableColumns(result.elements);
			}  else if(state instanceof SimpleDNAStatisticsValue) {
				result.elements = ((SimpleDNAStatisticsValue)state).reportElements;
				result.helpId = stringTable[0];
			}  else if(state instanceof SimpleDNAComparativeStatisticsValue) {
				result.elements = ((SimpleDNAComparativeStatisticsValue)state).reportElements;
				result.helpId = stringTable[0];
				patchFixedLeftTableColumns(result.elements);
			} else if(state instanceof SimpleProteinStatisticsValue) {
				result.elements = ((SimpleProteinStatisticsValue)state).reportElements;
				result.helpId = stringTable[0];
			} else if(state instanceof SimpleProteinComparativeStatisticsValue) {
				result.elements = ((SimpleProteinComparativeStatisticsValue)state).reportElements;
				result.helpId = stringTable[0];
				patchFixedLeftTableColumns(result.elements);
			}
		}
		// On every path, the help ID comes from the value that is finally restored.
		this.helpId = result.helpId;
		super.restoreStateAbstractReport(result);
	}

	/**
	 * Walks the list depth-first, recursing into composite elements so nested tables are reached
	 * too. Element types that are neither tables nor composites are left unchanged, and the list
	 * must not be null.
	 */
	private final void patchFixedLeftTableColumns(List<ReportElement> leftTableColumns) {
		for(ReportElement element : leftTableColumns)
	    {
	    	if(element instanceof ReportTableElement) {
	    		((ReportTableElement)element).setLeftColumnFixed(true);
	    	} else if(element instanceof ReportCompositeElement) {
	    		patchFixedLeftTableColumns(((ReportCompositeElement)element).getReportElementList());
	    	}
	    }
	}

	/**
	 * Static initialization fills this before any constructor or method can run, so its position
	 * below the methods that read it does not matter.
	 */
	private static final String[] stringTable = { decode(""), decode(""), decode("") };

	/** XORs each character with a repeating five-value key. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 34;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 25;
					break;
			}
			// XOR is its own inverse, so applying the same key sequence again restores the input.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
