/*
 * Keeps one graphlet's column values and its region together, so that rows can be held in an
 * IoList. The private setters are called only from the constructor, so each field is set once, and
 * the values map is stored by reference rather than copied.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.io.Serializable;
import java.util.Map;

/*
 * Serializable row of table values together with its region.
 */
final class TableRow implements Serializable {

    // CONSTRUCTION

    public TableRow(final Map<String, Object> values, final Region r) {
    	setTable(values);
    	setRegionField(r);
    }

    // PRIVATE

    private static final long serialVersionUID = 6003160548776177123L;

	private Map<String, Object> values;
	private Region regionField;
	
	Map<String, Object> getTable() {
		return values;
	}
	private void setTable(Map<String, Object> values) {
		this.values = values;
	}	
	Region getRegion() {
		return regionField;
	}
	private void setRegionField(Region regionField) {
		this.regionField = regionField;
	}
}
