/*
 * Lets the user set or clear the paired-read settings of a nucleotide sequence list through a
 * dialog. In MODE 0 it first shows any message from the editor's paired-list check and stops
 * there. When the list is already paired, it fills the dialog from the list's stored distances and
 * orientation, and it applies the settings only after the user confirms; in other modes the
 * pairing is removed. The change is made inside one undo and event block, with a history entry
 * that records the settings before and after.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

class ClcObjectInfoEditorPairedReadsAction extends ClcObjectInfoEditor.TitleAction
{

  private static final long serialVersionUID = 1L;
  final NucleotideSequenceList list;
  final ClcObjectInfoEditor editor;

  protected void execute(ActionEvent e)
    throws Exception
  {
    String s;
    // In MODE 0, a list that cannot form a valid paired list gets an empty but non-null s. The
    // message is still shown, and the action ends without opening the dialog.
    if(ClcObjectInfoEditor.MODE != 0 || PairedSequenceListTools.canBeValidPairedSequenceList(list))
      s = editor.checkPairedList();
    else
      s = "";
    if(s != null)
    {
      ClcMessages.showInformation(manager.getMainFrame(), "" + s, "");
      if(ClcObjectInfoEditor.MODE == 0)
        return;
    }
    int validPairedList = PairedSequenceListTools.isValidPairedSequenceList(list) ? 1 : 0;
    PairedReadsDialog.PairedReadsSettings pairedreadssettings1;
    if(ClcObjectInfoEditor.MODE != 0 || validPairedList != 0)
    {
      int i = validPairedList;
      if(ClcObjectInfoEditor.MODE == 0)
        i = PairedSequenceListTools.getMinDistance(list);
      pairedreadssettings1 = PairedReadsDialog.PairedReadsSettings.create(i, PairedSequenceListTools.getMaxDistance(list), PairedSequenceListTools.getReadOrientation(list));
      if(ClcObjectInfoEditor.MODE != 0)
        pairedreadssettings1 = PairedReadsDialog.PairedReadsSettings.defaults();
    }
    else
    {
      // the list is not paired yet, start from the dialog's defaults
      pairedreadssettings1 = PairedReadsDialog.PairedReadsSettings.defaults();
    }
    PairedReadsDialog pairedreadsdialog = new PairedReadsDialog(manager.getMainFrame(), pairedreadssettings1, editor.panel.getBackground());
    pairedreadsdialog.setVisible(true);
    // If the user does not confirm, the method returns before the undo block is opened, so the
    // list stays unchanged.
    if(ClcObjectInfoEditor.MODE == 0)
      if(pairedreadsdialog.getLastUserResponse() != ClcDialog.USER_CONFIRMED)
        return;
    PairedReadsDialog.PairedReadsSettings pairedreadssettings = pairedreadsdialog.getSettings();
    // The pairing change and its history entry are grouped into one undo step and one batch of
    // events, and endUndoAndEventBlock closes the group at the end of the method.
    list.startUndoAndEventBlock("");
    HistoryEntry historyentry = new HistoryEntry("", getManager());
    // The settings the dialog started with are recorded first, then the confirmed settings in MODE
    // 0, so the history shows both the old and the new values.
    addPairedParameters(historyentry, "", pairedreadssettings1);
    if(ClcObjectInfoEditor.MODE == 0)
      addPairedParameters(historyentry, "", pairedreadssettings);
    if(ClcObjectInfoEditor.MODE == 0 && pairedreadssettings.enabled)
      PairedSequenceListTools.setPairedSequenceList(list, pairedreadssettings.orientation, pairedreadssettings.minSize, pairedreadssettings.maxSize);
    else
      PairedSequenceListTools.removePairedSequenceList(list);
    list.addHistory(historyentry);
    list.endUndoAndEventBlock();
  }

  /**
   * The enabled flag is always written. In MODE 0, disabled settings stop there, and enabled
   * settings add the minimum and maximum size. The orientation is added for enabled settings in
   * MODE 0 and for all settings in other modes.
   */
  private void addPairedParameters(HistoryEntry historyentry, String s, PairedReadsDialog.PairedReadsSettings pairedreadssettings)
  {
    historyentry.addParameterEntry(s + "", pairedreadssettings.enabled ? "" : "");
    if(ClcObjectInfoEditor.MODE == 0)
    {
      if(!pairedreadssettings.enabled)
        return;
      historyentry.addParameterEntry(s + "", Integer.toString(pairedreadssettings.minSize));
      historyentry.addParameterEntry(s + "", Integer.toString(pairedreadssettings.maxSize));
    }
    historyentry.addParameterEntry(s + "", pairedreadssettings.orientation.toString());
  }

  ClcObjectInfoEditorPairedReadsAction(ClcObjectInfoEditor editor, WorkbenchManager workbenchmanager, NucleotideSequenceList nucleotidesequencelist)
  {
    // editor.super(...) calls the constructor of the inner class TitleAction, with editor as its
    // enclosing instance.
    editor.super(workbenchmanager);
    this.editor = editor;
    list = nucleotidesequencelist;
  }
}
