/*
 * Closes every editor except the current one across all split sub-areas, merges the splits back
 * into one area and then re-adds the current editor. The action starts disabled. Listeners for
 * editor-area changes and current-container changes recompute whether it is enabled: it is enabled
 * only when the root area is split or holds more than one editor. execute saves dirty objects
 * first and stops if that fails. It restores the zoom state afterwards if the view was zoomed.
 */
package com.zalvevio.plugins.actions.viewactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

public class CloseOtherTabsAction extends ClcAction
{

    private static final long serialVersionUID = 2803801844070224071L;
    /**
     * Stored by init, then read by the listeners and by execute.
     */
    private WorkbenchManager wbm;
    private static final String[] STRINGS;
    static {
        final String[] o = new String[4];
        // Index 0 is the class key, 1 the action key paired with VK_O, 2 the icon path and 3 the
        // name.
        o[0] = decode("");
        o[1] = decode("");
        o[2] = decode("");
        o[3] = decode("");
        STRINGS = o;
    }

    // Strings are stored masked; each char is XORed with a repeating 5-value mask
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 14;
                    break;
                default:
                    mask = 118;
                    break;
            }
            // For example, index 4 gives 4 % 5 = 4, which is the default branch, so that char is
            // XORed with 118.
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
        this.wbm = wbm;
        StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
        this.putValue(CloseOtherTabsAction.STRINGS[1], new Integer(KeyEvent.VK_O));
        // Starts disabled. updateEnabledState runs only once one of the two listeners below fires.
        setEnabled(false);
        this.wbm.getWorkspaceManager().addEditorAreaListener(new WorkspaceEditorAreaListener() {

            @Override
            public void currentEditorAreaChanged(final EditorArea oldArea, final EditorArea newArea) {
                CloseOtherTabsAction.this.updateEnabledState();
            }
        });
        this.wbm.getWorkspaceManager().addCurrentContainerListener(new CurrentContainerListener() {

            @Override
            public void currentContainerChanged(final CurrentObjectsContainer oldContainer,
                    final CurrentObjectsContainer newContainer) {
                CloseOtherTabsAction.this.updateEnabledState();
            }
        });
    }

    /**
     * Enabled when the root editor area is split, or unsplit with more than one editor. Examples:
     * split gives true, unsplit with 3 editors gives true, unsplit with 1 editor gives false, and
     * a null area gives false.
     */
    private void updateEnabledState() {
        final EditorArea ea = this.wbm.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().getEditorArea();
        boolean hasOtherEnabled = ea != null && ea.isSplit()
                || ea != null && !ea.isSplit() && ea.getEditorList().size() > 1;
        setEnabled(hasOtherEnabled);
    }

    public ClcIcon createIcon() {
        return new DefaultClcIcon(CloseOtherTabsAction.STRINGS[2]);
    }

    @Override
    public String getName() {
        return CloseOtherTabsAction.STRINGS[3];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return CloseOtherTabsAction.STRINGS[0];
    }

    @Override
    public int getPreferredMenuLocation() {
        return 11;
    }

    public boolean isInToolBar() {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return true;
    }

    public JComponent getToolbarComponent() {
        return null;
    }

    protected void execute(final ActionEvent e) {
    	
        // Saving comes before any layout change, so a false result leaves the zoom and the tabs
        // exactly as they were.
        if(!wbm.getWorkspaceManager().getCurrentWorkspace().saveAllDirtyObjects(false, true, false, false, null)) {
            return;
        }
    	
    	// The zoom state is captured before unZoom so it can be restored once the layout is
    	// rebuilt.
    	boolean zoomed = wbm.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().isZoomed();
    	wbm.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().unZoom();
    	
        // The current editor is taken from the current editor area, which may be nested, while ea
        // below is the root area of the workspace view.
        Editor currentEditor = wbm.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().getCurrentEditor();
        final EditorArea ea = wbm.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().getEditorArea();
        closeOtherEditors(ea, currentEditor);
        // After closeOtherEditors, the root is a single fused area with the current editor
        // detached, so the editor is added back here.
        ea.addEditor(currentEditor);
        if(zoomed) {
        	wbm.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().zoom();
        }
    }

    /**
     * Walks split areas depth first, emptying both children before fusionateArea merges them. Each
     * level is therefore merged only after its sub-areas are cleared.
     */
    private void closeOtherEditors(final EditorArea ea, final Editor currentEditor) {
        if(ea.isSplit()) {
            closeOtherEditors(ea.getArea1(), currentEditor);
            closeOtherEditors(ea.getArea2(), currentEditor);
            ea.fusionateArea();
        } else {
            // The current editor is removed with a false flag before removeAllEditors(true), so it
            // is not among the editors that call removes.
            ea.removeEditor(currentEditor, false);
            ea.removeAllEditors(true);
        }
    }
}
