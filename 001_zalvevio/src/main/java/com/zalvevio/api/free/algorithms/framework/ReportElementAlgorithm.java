/*
 * Algorithm that produces one report element of a multi-report; its name is appended to its wizard
 * step descriptions, and it reports whether it may modify its input.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.algorithms.HistoryInfoProvider;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public interface ReportElementAlgorithm extends GuiAlgorithm, HistoryInfoProvider {
  public boolean mayModifyInput();
  public ReportElement getReportElement(WorkbenchManager workbenchMgr);
  public String getName();
}
