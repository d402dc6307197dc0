package com.zalvevio.data.bioinformatics.report;

import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The fields that the persisted forms of the subclasses of AbstractReport share.
 */
public abstract class AbstractReportValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Part of every report subclass's stream; renaming it breaks reading all of them.
     */
    public List<ReportElement> elements;
}
