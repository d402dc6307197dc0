package com.zalvevio.api.free.audit;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.audit.AuditEntry;
import com.zalvevio.api.base.util.audit.Auditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Helper class for auditing. Provides method for adding audit information from a history entry to an {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence}.</p>
 */
public class AuditHelper {
  public static int parameterSkipFlag;

  /**
   * Adds audit information to the given region if auditing is enabled.
   * @param workbenchMgr Current workbench manager
   * @param selectedSequence Selected sequence
   * @param historyEntry Current history entry
   * @param auditRangesType Region to add the audit information to
   */
  public static void addAuditInformation(WorkbenchManager workbenchMgr, BasicSequence selectedSequence, HistoryEntry historyEntry, Region auditRangesType) {
    if (workbenchMgr.isAuditEnabled()) {
        Auditor.audit(selectedSequence, convertToAuditEntry(historyEntry), auditRangesType);
      }
    }

  private static AuditEntry convertToAuditEntry(HistoryEntry historyEntry) {
    AuditEntry auditEntry = new AuditEntry();
    auditEntry.setDescription(historyEntry.getDescription());
    auditEntry.setDate(historyEntry.getDate());
    auditEntry.setUserName(historyEntry.getUserName());
    auditEntry.setParameterList(convertToAuditParameterList(historyEntry.getParameterList()));
    return auditEntry;
    }

  private static List<Pair<String, String>> convertToAuditParameterList(List<ParameterEntry> parameterList) {
    List<Pair<String,String>> auditPairList = new ArrayList<Pair<String, String>>();
    for (ParameterEntry parameterEntry : parameterList) {
      if (parameterSkipFlag != 0) {
        return auditPairList;
      }
      Pair<String, String> auditParameterEntry = Pair.of(parameterEntry.getParameterName(), parameterEntry.getParameterValue());
      auditPairList.add(auditParameterEntry);
      }
    return auditPairList;
    }

  }
