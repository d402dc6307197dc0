package com.zalvevio.datatypes;

import com.zalvevio.api.clc.datatypes.report.AbstractReport;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.CLCObjectImplValue;
import com.zalvevio.data.framework.CLCReportValue;
import com.zalvevio.data.framework.ReportFieldValue;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A report of the older storage format. Its persisted form holds only the common object fields
 * (name, description, history, annotations), so a restored report has no elements.
 */
public final class ClcReport extends AbstractReport implements Replaceable {
    private static final long serialVersionUID = 1L;

    /**
     * Used by the resolver when reading the stored report.
     */
    public ClcReport() {
        // Starts with no elements, and restoreState does not add any.
        super(new ArrayList<ReportElement>());
    }

    public String getClassKey() {
        return "clcreport";
    }

    public String getHelpSetName() {
        return null;
    }

    public String getHelpSetId() {
        return null;
    }

    /**
     * The report is written as a CLCReportValue, so its elements are not stored.
     */
    public Object writeReplace() throws ObjectStreamException {
        final CLCReportValue value = new CLCReportValue();
        super.writeReplaceClcObject(value);
        return value;
    }

    public void restoreState(final Object value) throws ObjectStreamException {
        // Any other value type throws a ClassCastException here.
        super.restoreStateClcObject((CLCObjectImplValue) value);
    }

    /**
     * The fields of a report of the older format. Their stored form carries no data.
     */
    public static final class ReportFields implements Replaceable, Serializable {
        private static final long serialVersionUID = 1L;

        public Object writeReplace() throws ObjectStreamException {
            // The value has no fields, so nothing of this instance is stored.
            return new ReportFieldValue();
        }

        /**
         * Nothing to restore, because the value carries no data.
         */
        public void restoreState(final Object value) throws ObjectStreamException {
        }
    }
}
