/*
 * Holds match-stack display options: seven as named properties and one as a fixed boolean. The
 * getters read the current property value on each call, so edits made through the bundle from
 * getProperties are seen by later calls. Property names come from a static strings array built
 * once at class load. Any property change reports REVALIDATE.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.graphics.EffectOfChange;
import com.zalvevio.api.clc.gui.binding.DefaultProperty;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.AbstractMatchStackModel;

public class MatchStackSettings extends AbstractMatchStackModel {

    /**
     * The constructor picks names from this array by fixed slot, and slot order differs from
     * property order (slot 6 for the row limit, slot 0 for the scroll step), so reordering entries
     * renames properties.
     */
    private static final String[] strings;
    /**
     * A plain field rather than a Property, so it is absent from getProperties and cannot change
     * after construction.
     */
    private final boolean heightLayoutFlag;
    private final Property<Integer> stackRowLimitProp;
    private final Property<Boolean> showMismatchesProp;
    private final Property<Boolean> prioritizeMismatchesProp;
    private final Property<Boolean> showMatchingAsDotProp;
    private final Property<Boolean> showUnalignedEndsProp;
    private final Property<Boolean> pairsDisconnectedProp;
    private final Property<Integer> scrollStepProp;

    // Decode the XOR-encoded strings
    static {
        // Each character is XORed with one of five keys picked by index % 5, so the key pattern
        // repeats every five characters; index 5 reuses the key of index 0. The length check is
        // needed because a do-while runs at least once, and a zero-length entry would otherwise
        // throw on chars[0].
        final String[] encoded = {"", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int index = 0;
            if (chars.length > 0) do {
                final int key;
                switch (index % 5) {
                    case 0:
                        key = 15;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 98;
                        break;
                    case 3:
                        key = 27;
                        break;
                    default:
                        key = 67;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            // Interned, so equal names share one String instance.
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * Every argument except heightDeterminesLayout seeds one DefaultProperty, typed with
     * Integer.class or Boolean.class to match its boxed value.
     */
    public MatchStackSettings(boolean heightDeterminesLayout, int stackRowLimit, boolean showMismatches, final boolean prioritizeMismatches, final boolean showMatchingAsDot, final boolean showUnalignedEnds, final boolean pairsDisconnected, final int scrollStep) {
        this.heightLayoutFlag = heightDeterminesLayout;
        this.stackRowLimitProp = new DefaultProperty<Integer>(strings[6], Integer.class, stackRowLimit);
        this.showMismatchesProp = new DefaultProperty<Boolean>(strings[3], Boolean.class, showMismatches);
        this.prioritizeMismatchesProp = new DefaultProperty<Boolean>(strings[2], Boolean.class, prioritizeMismatches);
        this.showMatchingAsDotProp = new DefaultProperty<Boolean>(strings[5], Boolean.class, showMatchingAsDot);
        this.showUnalignedEndsProp = new DefaultProperty<Boolean>(strings[1], Boolean.class, showUnalignedEnds);
        this.pairsDisconnectedProp = new DefaultProperty<Boolean>(strings[4], Boolean.class, pairsDisconnected);
        this.scrollStepProp = new DefaultProperty<Integer>(strings[0], Integer.class, scrollStep);
    }

    @Override
    public boolean heightDeterminesLayout() {
        return this.heightLayoutFlag;
    }

    @Override
    public int getStackRowLimit() {
        // The Integer value is unboxed; if the property ever held null this would throw
        // NullPointerException.
        return this.stackRowLimitProp.getValue();
    }

    @Override
    public boolean isShowMismatches() {
        return this.showMismatchesProp.getValue();
    }

    @Override
    public boolean isPrioritizeMismatches() {
        return this.prioritizeMismatchesProp.getValue();
    }

    @Override
    public boolean isShowMatchingAsDot() {
        return this.showMatchingAsDotProp.getValue();
    }

    @Override
    public boolean isShowUnalignedEnds() {
        return this.showUnalignedEndsProp.getValue();
    }

    @Override
    public boolean isPairsDisconnected() {
        return this.pairsDisconnectedProp.getValue();
    }

    @Override
    public int getScrollStep() {
        return this.scrollStepProp.getValue();
    }

    @Override
    public Properties getProperties() {
        // Bundles the seven properties in this order; heightLayoutFlag is left out, so it cannot
        // be edited this way.
        return Properties.create(this.stackRowLimitProp, this.showMismatchesProp, this.prioritizeMismatchesProp, this.showMatchingAsDotProp, this.showUnalignedEndsProp, this.pairsDisconnectedProp, this.scrollStepProp);
    }

    @Override
    public EffectOfChange getEffectOfChange(final Property<?> property) {
		// The argument is not inspected, so every property, including one not owned here, maps to
		// REVALIDATE.
		return EffectOfChange.REVALIDATE;
    }

}
