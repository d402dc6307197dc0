/*
 * Swaps the right panel of the owning CalculationWorkspaceView when its editor area becomes empty
 * or filled again. An empty area shows the view's emptyPanel, clears the current editor and makes
 * the current workspace's current navigator the current container. A filled area shows the main
 * editor area's view. A static string is built at class load with the same per-character XOR
 * scheme as the other classes here.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.editor.WorkspaceEditor;

class CalculationWorkspaceEditor extends WorkspaceEditor {

    final CalculationWorkspaceView view;
    private static final String layoutConstraint;

    CalculationWorkspaceEditor(CalculationWorkspaceView view, WorkbenchManager manager, EditorArea area, Workspace workspace) {
        super(manager, area, workspace);
        this.view = view;
    }

    /**
     * b is true when the editor area has become empty. With CalculationWorkspaceView.controlFlag 0
     * the panel is cleared first, so it ends up with exactly one child, either the placeholder or
     * the editor area.
     */
    @Override
    public void fireEmpty(boolean b) {
        int controlFlag = CalculationWorkspaceView.controlFlag;
        if (controlFlag == 0) {
            view.rightPanel.removeAll();
            if (b) {
                view.rightPanel.add(view.emptyPanel);
                // With no editor left, the current editor is set to null and the navigator becomes
                // the current container, so container-based actions then act on the navigator.
                view.workbenchManager.getEditorManager().setCurrentEditor(null);
                Navigator nav = view.workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentNavigator();
                view.workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().setCurrentContainer(nav);
            } else
                view.rightPanel.add(view.mainEditorArea.getView());
        } else
            view.rightPanel.add(view.mainEditorArea.getView());
        // After its children change, the panel must be revalidated and repainted, or Swing keeps
        // laying out and painting the old content.
        view.rightPanel.revalidate();
        view.rightPanel.repaint();
    }

    static {
        char chars[] = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // each character is XOR-ed with a key that repeats every five positions
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 30;
                    break;

                case 1:
                    key = 13;
                    break;

                case 2:
                    key = 14;
                    break;

                case 3:
                    key = 84;
                    break;

                default:
                    key = 81;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while (index < length);

        layoutConstraint = (new String(chars)).intern();
    }
}
