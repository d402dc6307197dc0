/*
 * Provides the default graphical editor for a single sequence list. On initialization it builds
 * one SequenceListNode over the editor's sequence list and adds it to the canvas. From then on it
 * forwards block rebuilding, view-position saving, scaling, width queries, print mode and cleanup
 * to that node. Before the node exists, most forwarding methods return early or give a neutral
 * value (width 0, scale 1); the print hooks have no such check. Labels, help id, menu icon, class
 * key and hover-message text come from a seven-entry static string table filled once at class
 * load.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListIndexer;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.newsequence.BaseSequenceGuiProvider;

public class FreeSequenceListEditor extends AbstractSequenceListEditor {
    public static int UNOBFUSCATED;
    /**
     * Null until initGraphicsEditorInstance runs; every delegating method below depends on it
     * being set.
     */
    private SequenceListNode sequenceListPanel;
    private ClcObject[] clcObjects;
    /**
     * Position-indexed labels: 0 side title, 1 name, 2 and 3 wrap the hover message, 4 help id, 5
     * menu icon, 6 class key.
     */
    private static final String[] strings;

    // Decodes the string table used by this editor.
    static {
        String[] decoded = new String[7];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextState = -1;
        // Each pass of the outer loop produces one string and stores it at target[slot]. The
        // starting state -1 takes the default branch and fills slot 0. States 0 to 4 then fill
        // slots 1 to 5. State 5 fills slot 6, publishes the array to strings and leaves the loop.
        outer: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int decodedFlag;
            if (length == 1) {
                decodedFlag = 0;
            } else {
                decodedFlag = 1;
            }
            while (true) {
                if (decodedFlag == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        // The XOR key used on each character is chosen by its position modulo 5,
                        // so five key values repeat along the string.
                        switch (pos % 5) {
                            case 0:
                                key = 110;
                                break;
                            case 1:
                                key = 23;
                                break;
                            case 2:
                                key = 58;
                                break;
                            case 3:
                                key = 28;
                                break;
                            default:
                                key = 82;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    decodedFlag = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    // The result is interned, so equal strings share one instance.
                    String value = new String(buffer).intern();
                    int index = limit;
                    switch (state) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextState = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextState = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextState = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextState = 4;
                            continue outer;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            nextState = 5;
                            continue outer;
                        case 5:
                            target[slot] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextState = 0;
                            continue outer;
                    }
                }
                decodedFlag = 0;
            }
        }
    }

    @Override
    protected void initGraphicsEditorInstance(WorkbenchManager wbm, ClcObject[] clcObjects, Workspace ws) {
        // Base initialization runs first, before the node is built from getSequenceList() and
        // attached with getCanvas().
        super.initGraphicsEditorInstance(wbm, clcObjects, ws);
        this.clcObjects = clcObjects;
        sequenceListPanel = new SequenceListNode(this, getSequenceList());
        getCanvas().addChild(sequenceListPanel);
    }

    @Override
    public MultiIndexer getMultiIndexer() {
        // Before initialization there is no node. The method then falls back to a fresh
        // SequenceListIndexer over the list, or returns null when there is no list yet.
        if (sequenceListPanel == null) {
            if (getSequenceList() == null) {
                return null;
            }
            return new SequenceListIndexer(getSequenceList());
        }
        return sequenceListPanel.getMultiIndexer();
    }

    @Override
    public boolean isDefaultEditor() {
        return true;
    }

    @Override
    public String getClcHelpId() {
        return strings[4];
    }

    @Override
    public String getSideTitle() {
        return strings[0];
    }

    @Override
    protected EditorGuiProvider createEditorGuiProvider() {
        return new SequenceListGuiProvider(new BaseSequenceGuiProvider(this));
    }

    @Override
    public boolean canEdit(Class<?>[] clazzes) {
        if (clazzes == null) {
            return false;
        }
        // True only for exactly one class that is SequenceList or a subtype of it. An empty array
        // or two classes both give false.
        boolean sequenceListOK = clazzes.length != 1 ? false : SequenceList.class.isAssignableFrom(clazzes[0]);
        return sequenceListOK;
    }

    @Override
    public String getName() {
        return strings[1];
    }

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(strings[5]);
    }

    public double getVersion() {
        return 1.0d;
    }

    @Override
    public String getClassKey() {
        return strings[6];
    }

    @Override
    public int getPreferredLocation() {
        return 10;
    }

    @Override
    protected String getMessageForPositionRange(MousePositionRange range) {
        // The locator is cast to IndexSequenceLocator, and its index picks the sequence under the
        // mouse. That sequence's name is placed between strings[3] and strings[2] ahead of the
        // region text.
        Sequence s = getSequenceList().getSequence(((IndexSequenceLocator) range.locator()).index);
        return getMessageForRegion(strings[3] + s.getName() + strings[2], range.asRegion(), true, false);
    }

    @Override
    protected void recreateBlocks() {
        if (sequenceListPanel == null) {
            return;
        }
        sequenceListPanel.recreateBlocks();
    }

    @Override
    protected void repopulateBlocks() {
        if (sequenceListPanel == null) {
            return;
        }
        sequenceListPanel.repopulateBlocks();
    }

    @Override
    protected void saveViewPosition() {
        if (sequenceListPanel == null) {
            return;
        }
        sequenceListPanel.saveViewPosition();
    }

    @Override
    protected void restoreViewPosition() {
        if (sequenceListPanel == null) {
            return;
        }
        sequenceListPanel.restoreViewPosition();
    }

    @Override
    protected void prepareForGraphicsPrintOrExport(PrintSetting ps, boolean color) {
        super.prepareForGraphicsPrintOrExport(ps, color);
        // The VIEW setting leaves print mode unchanged; any other setting turns it on here. This
        // call needs the node to exist already.
        if (ps == PrintSetting.VIEW) {
            return;
        }
        sequenceListPanel.setPrintMode(true);
    }

    @Override
    protected void cleanupAfterGraphicsPrintOrExport(PrintSetting ps) {
        super.cleanupAfterGraphicsPrintOrExport(ps);
        // Mirrors prepareForGraphicsPrintOrExport: print mode is switched back off only for
        // settings that switched it on.
        if (ps == PrintSetting.VIEW) {
            return;
        }
        sequenceListPanel.setPrintMode(false);
    }

    @Override
    protected void cleanupInner() {
        // Base cleanup runs before the node's own cleanup, and also runs when no node was ever
        // built.
        super.cleanupInner();
        if (sequenceListPanel == null) {
            return;
        }
        sequenceListPanel.cleanup();
    }

    @Override
    protected double getFullStretchableWidth() {
        if (sequenceListPanel == null) {
            return 0.0d;
        }
        return sequenceListPanel.getFullStretchableWidth();
    }

    @Override
    protected double getNonStretchableWidth(boolean fullWidth) {
        if (sequenceListPanel == null) {
            return 0.0d;
        }
        return sequenceListPanel.getNonStretchableWidth(fullWidth);
    }

    @Override
    protected double getScale() {
        if (sequenceListPanel == null) {
            return 1.0d;
        }
        // Only the node's horizontal scale is reported. Before initialization the result is the
        // identity scale 1.
        return sequenceListPanel.getScaleX();
    }

    @Override
    protected double getStretchableWidth() {
        if (sequenceListPanel == null) {
            return 0.0d;
        }
        return sequenceListPanel.getStretchableWidth();
    }

    @Override
    protected void setMinScaleX(double min) {
        if (sequenceListPanel == null) {
            return;
        }
        sequenceListPanel.setMinScaleX(min);
    }

    @Override
    protected void setScale(double s) {
        if (sequenceListPanel == null) {
            return;
        }
        // Only the horizontal factor changes; the node's current vertical scale is passed back
        // unchanged.
        sequenceListPanel.setScale(s, sequenceListPanel.getScaleY());
    }
}
