/*
 * Closes the current editor of the current editor area. The action is bound to the menu shortcut
 * plus W and placed in the file-close group. It starts disabled, and a current-container listener
 * enables it only while the current container is an Editor. execute returns early when there is no
 * current area or editor, and unzooms before closing an area's last editor. It then removes the
 * editor and asks the parent area, if there is one, to fuse when empty.
 */
package com.zalvevio.plugins.actions.viewactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.KeyStroke;

public class CloseTabAction extends ClcAction
{

    private static final long serialVersionUID = 2588617735009192789L;
    /**
     * Set in init and read by execute. updateEnabledState goes through getManager() instead.
     */
    private WorkbenchManager wbm;
    private static final String[] STRINGS;
    static {
        final String[] e = new String[5];
        // Index 0 is the class key, 1 the icon path, 2 the action key paired with VK_C and 4 the
        // name. Index 3 is not read in this class.
        e[0] = decode("");
        e[1] = decode("");
        e[2] = decode("");
        e[3] = decode("");
        e[4] = decode("");
        STRINGS = e;
    }

    // Strings are stored masked; each char is XORed with a repeating 5-value mask
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 80;
                    break;
            }
            // For example, index 6 gives 6 % 5 = 1, so that char is XORed with 73.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean appliesTo(final Class<?>[] classes) {
        return isEnabled();
    }

    @Override
    public void init(final WorkbenchManager wbm) {
        super.init(wbm);
        this.putValue(CloseTabAction.STRINGS[2], new Integer(KeyEvent.VK_C));
        this.putValue(ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.wbm = wbm;
        StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
        setEnabled(false);
        this.wbm.getWorkspaceManager().addCurrentContainerListener(new CurrentContainerListener() {

            @Override
            public void currentContainerChanged(final CurrentObjectsContainer oldContainer,
                    final CurrentObjectsContainer newContainer) {
                CloseTabAction.this.updateEnabledState();
            }
        });
    }

    public ClcIcon createIcon() {
        return new DefaultClcIcon(CloseTabAction.STRINGS[1]);
    }

    private void updateEnabledState() {
        final CurrentObjectsContainer coc = this.getManager().getWorkspaceManager().getCurrentWorkspace()
                .getCurrentContainerManager().getCurrentContainer();
        // instanceof is false for null, so the action is disabled when there is no current
        // container or when the container is not an editor.
        setEnabled(coc instanceof Editor);
    }

    @Override
    public String getName() {
        return CloseTabAction.STRINGS[4];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return CloseTabAction.STRINGS[0];
    }

    @Override
    public int getPreferredMenuLocation() {
        return 10;
    }

    public boolean isInToolBar() {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return true;
    }

    protected void execute(final ActionEvent e) {
        final EditorArea currentEditorArea = this.wbm.getWorkspaceManager().getCurrentWorkspace()
                .getCurrentEditorArea();
        // Either null guard makes the action do nothing, even if it was left enabled.
        if(currentEditorArea == null) {
            return;
        }
        final Editor curEd = currentEditorArea.getCurrentEditor();
        if(curEd == null) {
            return;
        }
        final Collection editors = currentEditorArea.getEditorList();
        if(editors != null) {
            final int size = editors.size();
            // A size of 1 means this close empties the area, so the zoom is dropped first. With 2
            // or more editors, the zoom is kept.
            if(size == 1) {
                this.wbm.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().unZoom();
            }
        }
        currentEditorArea.removeEditor(curEd, true);
        final EditorArea parentArea = currentEditorArea.getParentArea();
        // A null parent means the area is the root, and there is nothing to fuse into.
        if(parentArea == null) {
            return;
        }
        // Called on the parent rather than on the emptied area, so the split that holds it can
        // merge.
        parentArea.fusionateIfEmpty();
    }
}
