/*
 * Offers the same extract-sequence action from the toolbox, in the sequence analysis group. Unlike
 * the canvas variant, it takes its input from the user's selection. The restrictor limits that
 * selection to objects that expose a basic sequence accessor, and the action reports itself as a
 * toolbox action.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.publickeys.PublicActionGroupKeys;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.EmptyIcon;

public class ExtractSequenceToolBoxAction extends ExtractSequenceAction {

	private static final long serialVersionUID = 9068792308171752619L;
	/**
	 * Decoded once when the class loads and read by index in the methods below.
	 */
	private static final String[] strings = decode("", "", "", "");

    /**
     * Reverses the XOR obfuscation applied to the string table, cycling through a five value mask.
     */
    private static String[] decode(final String... encoded) {
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                final int mask;
                // Uses the same five-step cycle as the other actions but with its own masks; for
                // example, position 3 uses 59.
                switch (position % 5) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 59;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    protected void initInner() {
    	// Superclass setup runs first, so the property stored next wins over any value the
    	// superclass put under the same key.
    	super.initInner();
        putValue(strings[1],
                new Integer(82));
    }

    @Override
    public int getPreferredMenuLocation() {
        return 1;
    }

    @Override
    public MultiSelectRestrictor createRestrictor(final AlgoAction.WarningReceptor warningReceptor) {
        // Rejects objects that do not implement BasicSequenceAccessible, using the table entry at
        // index 2 as the message and an empty icon.
        return new MultiSelectClassRestrictor(new Class[]{BasicSequenceAccessible.class}, strings[2], EmptyIcon.getInstance());
    }

    @Override
    public String getClassKey() {
        return strings[0];
    }

    protected String getHelpPropertyID() {
        return strings[3];
    }

    protected void addToActionGroup() {
        // The group lookup has no null check, so the sequence analysis group must already be
        // registered when this runs.
        manager.getActionManager().findActionGroup(PublicActionGroupKeys.SEQUENCE_ANALYSIS_ACTIONGROUP_KEY).addAction(this);
    }

    @Override
    public boolean isToolBoxAction()
    {
      // Marks this as the toolbox entry, in contrast to the context-menu variant.
      return true;
    }
}
