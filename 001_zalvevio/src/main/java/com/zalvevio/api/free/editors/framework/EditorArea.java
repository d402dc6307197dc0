/*
 * Declares a workbench region that holds editors as tabs and can be split into two nested areas
 * and later merged back. The child and parent accessors let callers walk the nesting, and the
 * recursive methods act on an area together with the areas below it. Editors are added, selected,
 * moved, replaced and removed either by tab index or by instance. An area can also report which
 * editors and objects it holds, including dirty ones, and it carries user settings through
 * UserSettingsStateable.
 */
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.Collection;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public interface EditorArea extends UserSettingsStateable {
    JPanel getView();

    WorkbenchManager getManager();

    ClcTabbedPane getTabs();

    ActionGroup getContextActionGroup();

    Collection<Editor> getEditorsRecursive();

    /**
     * Two overloads request a split: one takes an AreaSplitType and the other an int state, and
     * both take the same boolean second argument.
     */
    void splitArea(AreaSplitType splitType, boolean fromPreviouslyClosedEditor);

    boolean setCurrentArea();

    void splitArea(int state, boolean fromPreviouslyClosedEditor);

    void cleanup();

    void fusionateArea();

    void setCurrentRecursively();

    /**
     * getArea1 and getArea2 lead down into the nested areas and getParentArea leads back up, which
     * lets the recursive methods visit the whole nesting.
     */
    EditorArea getArea1();

    EditorArea getArea2();

    EditorArea getParentArea();

    void fusionateIfEmpty();

    void fusionateIfEmptyRecursively();

    void removeAllEditors(boolean removeCreatedEditors);

    void fireEmpty(boolean fireEvent);

    int getTabIndexForEditor(Editor editor);

    void setCurrentEditorIndex(int index);

    void selectTab(int index);

    void addEditor(Editor editor, int index);

    void addEditor(Editor editor);

    void moveLastTab(int newIndex);

    EditorArea getNeighbour();

    boolean removeEditor(Editor editor, boolean userInitiated);

    boolean removeEditor(Editor editor, boolean userInitiated, boolean allowEmptyWorkBench);

    void replaceEditor(Editor oldEditor, Editor newEditor, boolean sidePanel);

    EditorArea getAreaForEditor(Editor editor);

    Editor getEditorForObject(ClcObject object);

    Collection<Editor> getEditorsForObject(ClcObject object);

    Editor getCurrentEditor();

    int getCurrentEditorIndex();

    boolean setCurrentEditor(Editor editor);

    /**
     * The three flags choose whether locked objects count, whether the search stays within this
     * area's own editors, and whether descendants are checked.
     */
    Set<ClcObject> getDirtyObjects(boolean includingLocked,
            boolean directThisAreaOnly, boolean checkDescendants);

    Set<ClcObject> getAllEditingObjects();

    boolean isSplit();

    Collection<Editor> getEditorList();

    int getSplitOrientation();

    void cleanUpAllEditors();

    void clearWholeArea();

    Editor doBottomSplit(ClcObject[] objectList, Editor editor);

    Editor doBottomSplit(ClcObject[] originals);

    void ensureCurrentEditor();

    Editor getEditorForTab(int i);

    JSplitPane getSplitter();

    void transferEditorFromArea(EditorArea fromArea, Editor editor);
}
