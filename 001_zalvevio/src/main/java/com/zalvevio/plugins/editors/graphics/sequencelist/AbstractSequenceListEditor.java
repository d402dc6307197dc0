/*
 * Provides the shared behaviour of editors that draw a sequence list as linear graphics.
 * validateInit takes the first object as the list and rejects an empty one.
 * initGraphicsEditorInstance then builds a transfer handler and a delete action tied to the list's
 * active sequence. It also registers a listener that keeps the status line, delete action and
 * clipboard actions in step with list events, and cleanupInner removes that listener. The
 * remaining hooks supply a list-bound searcher, a fixed layout model and view, and action groups
 * looked up by ID; their texts come from a string table filled once at class load.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist;

import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListFeatureActionGroup;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListNameActionGroup;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListCanvasActionGroup;
import com.zalvevio.algorithms.search.SequenceListSearcherImpl;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.algorithms.search.SequenceListSearcher;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutView;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.AbstractSequenceSelectionTransferHandler;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.DeleteSequenceSelectionAction;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListSelectionActionGroup;

import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

/**
 * A base class for implementing various sequence list editors. This editor implements most of the generic functionality
 * found in this type of editor.
 *
 */
public abstract class AbstractSequenceListEditor extends AbstractLinearSequenceTypeEditor implements SequenceListEditor {

  /**
   * Assigned in validateInit and null before that, which is why cleanupInner and hasSelection test
   * it for null.
   */
  private SequenceList sequenceList;
  /**
   * The same instance must be passed to removeListener in cleanupInner, so it is kept as a field.
   */
  private ObjectListener selectionListener;
  private TransferHandler transferHandler;
  private DeleteSequenceSelectionAction deleteAction;


  /**
   * Returns false if the superclass rejects the input or the list has no sequences; only the empty
   * case shows an error view. The cast assumes objects[0] is a SequenceList, the single type
   * canEdit accepts.
   */
  protected boolean validateInit(WorkbenchManager manager, ClcObject[] objects) {
    if (!super.validateInit(manager, objects)) return false;
    sequenceList = (SequenceList) objects[0];
    // The double negation means size() == 0.
    if (!(sequenceList.size() != 0)) {
      setErrorView(stringTable[1]);
      return false;
    }
    return true;
  }

  @SuppressWarnings({"serial"})
  protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
    super.initGraphicsEditorInstance(manager, objects, workspace);

    // getSelectedSequence asks for the active sequence on each call, so a transfer works on
    // whichever sequence is active at that moment.
    transferHandler = new AbstractSequenceSelectionTransferHandler(this) {
      private static final long serialVersionUID = -7485771349317069558L;

      protected Sequence getSelectedSequence() {
        return sequenceList.getActiveSequence();
      }
    };
    // The action starts with no sequence in its context; the selection listener below fills one in
    // on the first list event.
    deleteAction = new DeleteSequenceSelectionAction();
    deleteAction.attachToWorkbench(manager);
    deleteAction.setContext(this, null, null);

    // keep the status information, the delete action and the clipboard actions in step with the selection
    selectionListener = new ObjectListener() {
      public void eventOccurred(ObjectEvent objectEvent) {
        // Events that arrive after the editor stops being valid are ignored.
        if (!isValid()) return;
        if (objectEvent instanceof SequenceSelectionChangedEvent) {
          Sequence sequence = ((SequenceSelectionChangedEvent) objectEvent).getSequence();
          showSelectionInfo(sequence);
        }
        // This runs for every list event, not only selection changes, so the delete action also
        // follows a change of active sequence.
        deleteAction.setContext(AbstractSequenceListEditor.this, sequenceList.getActiveSequence(), null);
        updateClipBoardActions();
      }
    };
    sequenceList.addListener(selectionListener);
    // The canvas measures distances horizontally only, matching the linear layout.
    getCanvas().setDistanceMode(ClcCanvas.DISTANCE_HORIZONTAL);
  }

  @Override
  protected final AbstractLocalSearchListener createSearchListener() {
    // The searcher is bound to the list assigned in validateInit, so this needs that list to be
    // set first.
    SequenceListSearcher searcher = new SequenceListSearcherImpl();
    searcher.setSequenceList(sequenceList);
    return new SequenceListEditorSearchListener(this, searcher, searchModel);
  }

  @Override
  protected void cleanupInner() {
    super.cleanupInner();
    // The list is null when validateInit never assigned it, and then there is no listener to
    // remove.
    if (!(sequenceList == null)) {
      sequenceList.removeListener(selectionListener);
    }
  }


  public String getSideTitle() {
    return stringTable[3];
  }

  /**
   * Handles key presses only. Ctrl or Command+A with an active sequence of length 120 sets its
   * selection to Region(0, 120). Because the key is A, the arrow branches below do nothing for it.
   * Shift+Right or Shift+Left moves the last selected interval by +1 or -1. Every event is still
   * passed to the superclass afterwards.
   */
  public void dispatchKeyEvent(KeyEvent keyEvent) {
    if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
      int keyCode = keyEvent.getKeyCode();
      boolean special = false;
      if (keyCode == KeyEvent.VK_A && Platform.isControlOrCommandDown(keyEvent)) {
        // Without an active sequence there is nothing to select, so only the Shift state decides
        // whether the arrow handling below is reached.
        if (sequenceList.getActiveSequence() == null) special = keyEvent.isShiftDown();
        else {
          sequenceList.getActiveSequence().getSelection().setRegion(new Region(0, sequenceList.getActiveSequence().getLength()));
          special = true;
        }
      } else special = keyEvent.isShiftDown();
      if (special) {
        // With no active sequence there is no selection to move.
        if (sequenceList.getActiveSequence() == null) {
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
          sequenceList.getActiveSequence().getSelection().moveLastInterval(1);
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT) {
          sequenceList.getActiveSequence().getSelection().moveLastInterval(-1);
        }
      }
    }
    super.dispatchKeyEvent(keyEvent);
  }

  public final SequenceList getSequenceList() {
    return sequenceList;
  }


  protected final Collection<String> getFeatureTypes() {
    // The feature types are read from the list's statistics rather than from a single sequence.
    return sequenceList.getStatistics().getFeatureTypes();
  }

  public final Alphabet getAlphabet() {
    return sequenceList.getAlphabet();
  }

  public boolean canEdit(Class<?>[] classes) {
    // True only for an array of exactly one class that is SequenceList or a subtype; null, empty
    // or longer arrays give false.
    return classes != null && classes.length == 1 && SequenceList.class.isAssignableFrom(classes[0]);
  }


  protected final TransferHandler getTransferHandler() {
    return transferHandler;
  }

  public final boolean hasSelection() {
    // True only when a list exists, it has an active sequence, and that sequence's selection is
    // not empty.
    return sequenceList != null && sequenceList.getActiveSequence() != null && !sequenceList.getActiveSequence().getSelection().isEmpty();
  }

  protected final Action getDeleteAction() {
    return deleteAction;
  }

  @Override
  protected SequenceLayoutModel createSequenceLayoutModel() {
    // The model is built with the nucleotide flag and whether the edited object is an Alignment.
    // The overrides pin the wrap mode to 0 and keep numbers unlocked whatever the settings say.
    return new SequenceLayoutModel(getManager(), isNucleotide(), getObject() instanceof Alignment) {
      @Override
      public int getWrapMode() {
        return 0;
      }

      @Override
      public boolean isNumbersLocked() {
        return false;
      }
    };
  }

  protected ActionGroup getCanvasActionGroup() {
    // Each action-group getter looks up a list-specific group by its ID in the manager's action
    // manager.
    return getManager().getActionManager().findActionGroup(SequenceListCanvasActionGroup.ID);
  }

  protected ActionGroup getNameActionGroup() {
    return getManager().getActionManager().findActionGroup(SequenceListNameActionGroup.ID);
  }

  protected ActionGroup getFeatureActionGroup() {
    return getManager().getActionManager().findActionGroup(SequenceListFeatureActionGroup.ID);
  }

  protected ActionGroup getSelectionActionGroup() {
    return getManager().getActionManager().findActionGroup(SequenceListSelectionActionGroup.ID);
  }

  public final SequenceLayoutView createSequenceLayoutView() {
    return new SequenceLayoutView(getLayoutModel(), false) {
      private static final long serialVersionUID = -4356580323716530367L;

      @Override
      protected void setPanel() {
        panel = new ParameterPanel();
        panel.addPair(spacingModeBox);
        if (((SequenceLayoutModel) getModel()).isNucleotide()) {
          panel.addPair(isDoubleStrandedBox);
        }
        panel.addPair(isTickedBox);
        panel.addPair(tickPair);
        if (((SequenceLayoutModel) getModel()).isNucleotide()) {
          panel.addPair(ticksOnPositiveStrandBox);
        }
        panel.addPair(namesHideBox);
        panel.addPair(namesLockBox);
        panel.addPair(new JLabel(labelText));
        panel.addPair(sequenceFormatterBox);

      }

    };
  }

  @Override
  protected final void objectHighlighted(Object oldObject, Object object) {
    // The superclass handles the highlight first; the status line is updated only when the
    // highlighted object is a SequenceSelection.
    super.objectHighlighted(oldObject, object);
    if (!(object instanceof SequenceSelection)) return;
    showSelectionInfo(((SequenceSelection) object).getSequence());
  }

  private final void showSelectionInfo(Sequence sequence) {
    // The message surrounds the sequence name with table entries 4 and 5 and reports the
    // sequence's current selection region.
    manager.getMainFrame()
        .postInformation(getMessageForRegion(stringTable[4] + sequence.getName() + stringTable[5],
            sequence.getSelection().getRegion(), true, true));
  }

  private static final String labelText;

  /**
   * Filled in the static block below; the code reads entries 1, 3, 4 and 5.
   */
  private static final String[] stringTable = new String[7];

  static {
    // the texts are stored XOR-masked with a repeating five-value key
    String[] masked = {"", "", "", "", "", "", ""};
    // Each character is XOR-ed with a key picked by its position modulo 5, so characters 0 and 5
    // share a key. The result is interned.
    for (int n = 0; n < masked.length; n++) {
      char[] chars = masked[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
        case 0:
          key = 75;
          break;
        case 1:
          key = 51;
          break;
        case 2:
          key = 98;
          break;
        case 3:
          key = 38;
          break;
        default:
          key = 116;
          break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      stringTable[n] = new String(chars).intern();
    }

    // The label text uses its own five-value key, separate from the table's key.
    char[] labelChars = "".toCharArray();
    for (int i = 0; i < labelChars.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 4;
        break;
      case 1:
        key = 114;
        break;
      case 2:
        key = 28;
        break;
      case 3:
        key = 108;
        break;
      default:
        key = 43;
        break;
      }
      labelChars[i] = (char) (labelChars[i] ^ key);
    }
    labelText = new String(labelChars).intern();
  }

}
