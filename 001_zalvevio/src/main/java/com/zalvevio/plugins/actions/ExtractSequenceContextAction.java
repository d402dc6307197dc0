/*
 * Adds the extract-sequence action to the right-click menus of sequence canvas editors. The
 * framework passes the action its editor through setContext. getInputObjectsFromAction then gives
 * that editor's single object to the algorithm, and cleanup drops the reference, so input can only
 * be built between those two calls. Registration joins the alignment, sequence list and cluster
 * canvas action groups. No selection restrictor is supplied because the input comes from the
 * editor context, not from a selection.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.SequenceTypeCanvasAction;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.plugins.editors.graphics.alignment.actions.AlignmentCanvasActionGroup;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceClusterCanvasActionGroup;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListCanvasActionGroup;

public class ExtractSequenceContextAction extends ExtractSequenceAction implements SequenceTypeCanvasAction {
	private static final long serialVersionUID = -6861600283648496646L;
	/**
	 * Editor whose object becomes the action's input; setContext sets it and cleanup sets it back
	 * to null.
	 */
	private SequenceTypeEditor sequenceTypeEditor;
    /**
     * Decoded once when the class loads; the help ID and the class key are read from it by index.
     */
    private static final String[] strings = decode("", "", "", "", "");

    /**
     * Reverses the XOR obfuscation applied to the string table, cycling through a five value mask.
     */
    private static String[] decode(final String... encoded) {
        // The output keeps the input order, with one decoded string for each argument.
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                final int mask;
                // The mask repeats every five characters, so position 7 falls in case 2 and is
                // XORed with 51.
                switch (position % 5) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 51;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            // Interning makes equal decoded keys share one instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    protected void addToActionGroup() {
        final int flag = RestrictionSitesStepView1.controlFlag;
        // When the control flag is zero, each of the three groups is looked up in turn and the
        // action is added to every one that exists; a missing alignment or list group is skipped
        // by its own null check.
        ActionGroup actionGroup = manager
                .getActionManager()
                .findActionGroup(
                        AlignmentCanvasActionGroup.ID);
        if ((flag) == 0) {
            if (actionGroup != null) {
                actionGroup.addAction(this);
            }
            actionGroup = manager.getActionManager().findActionGroup(
                    SequenceListCanvasActionGroup.ID);
        }
        if ((flag) == 0) {
            if (actionGroup != null) {
                actionGroup.addAction(this);
            }
            actionGroup = manager.getActionManager().findActionGroup(
                    SequenceClusterCanvasActionGroup.ID);
        }

        // This guards only the last lookup, the cluster group; returning here leaves the action
        // out of that group.
        if ((flag) == 0 && actionGroup == null)
            return;

        actionGroup.addAction(this);
    }

    @Override
    public MultiSelectRestrictor createRestrictor(final AlgoAction.WarningReceptor warningReceptor) {
        // Null means no restriction on the selection, since the input is taken from the editor
        // context.
        return null;
    }

    @Override
    public boolean isToolBoxAction()
    {
      // Keeps this variant out of the toolbox; the toolbox subclass returns true instead.
      return false;
    }

    protected ClcObject[] getInputObjectsFromAction() {
        // Throws a NullPointerException if called before setContext or after cleanup, because the
        // editor field is null then.
        return new ClcObject[]{sequenceTypeEditor.getObject()};
    }

    public boolean invokesDialog() {
        return true;
    }

    protected String getHelpPropertyID() {
        return strings[0];
    }

    @Override
    public String getClassKey() {
        return strings[4];
    }

    @Override
    public void cleanup() {
        // Drops the editor reference so the action does not keep it reachable after its context
        // ends.
        sequenceTypeEditor = null;
    }

    @Override
    public void setContext(final SequenceTypeEditor sequenceTypeEditor) {
        this.sequenceTypeEditor = sequenceTypeEditor;
    }
}
