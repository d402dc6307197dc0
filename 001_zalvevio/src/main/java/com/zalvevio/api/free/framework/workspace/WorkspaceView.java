package com.zalvevio.api.free.framework.workspace;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.framework.workspace.toolbox.ToolboxView;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

import javax.swing.JPanel;

/**
 * Represents a view for the user to control a {@link Workspace}
 */
public abstract class WorkspaceView extends JPanel implements UserSettingsStateable, Cleanupable{

    private static final long serialVersionUID = -2272279882188364023L;

    /** Global flag, false unless set elsewhere */
    public static boolean enabled;


   /**
    * Set if the calculation area should be visible.
    *
    * The calculation area contains a "drawer" that can be hidden.
    * This property controls if the drawer is shown or not.
    */
    public abstract void showCalculationArea(boolean isVisible);


    /**
     * Checks whether the calculation area is showing.
     *
     */
    public abstract boolean isCalculationVisible();


    /**
     * Toggle calculation area showing/hiding.
     *
     */
    public abstract void toggleCalculationPanelShowing();


    /**
     * Set the workspace view so that only the editors are shown.
     */
    public abstract void zoom();


    /**
     * View all parts of the workspace view i.e., undo zoom.
     */
    public abstract void unZoom();


    /**
     * Checks whether the workspace view is zoomed.
     *
     */
    public abstract boolean isZoomed();

    public abstract void addNavigator(Navigator navigator);

	/**
	 * Gets the splitable editor area for this main windows view
	 * @return an editor area view
	 */
	public abstract EditorArea getEditorArea();

    public abstract void addTabListener(WorkspaceViewTabListener listener);

    public abstract void removeTabListener(WorkspaceViewTabListener listener);

    public abstract int getCurrentNavigatorIndex();

    /**
     * Creates an editor for the <code>objectsToShow</code> and config.
     *
     * @param objectsToShow the objects to show in the editor
     * @param config that configures the editor
     * @see ClcObject
     */
    public abstract void edit(ClcObject[] objectsToShow, Editor config);


	public abstract void initCalculationActions();

    
	public abstract ToolboxView getCalculationPanel();


    public abstract void setCurrentNavigatorIndex(int selectedIndex);
}
