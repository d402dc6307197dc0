/*
 * Adapts the sequence cluster editor to assembly clusters. It narrows `getCluster` and
 * `getMultiIndexer` by casting what the parent returns, caps horizontal zoom at 4.0, opens at
 * maximum zoom and lays sequences out with `ContigClusterLayout`. Typed '.', space and ',' drive
 * the side panel's inconsistency search, and every other key goes to the parent. Its canvas and
 * selection menus join the assembly action groups to the inherited ones. Names, keys and icon come
 * from a seven-slot string table that the static block builds.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.plugins.editors.graphics.newsequence.actions.AssemblySelectionActionGroup;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.AssemblyCanvasActionGroup;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.AssemblyEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ConsensusIndexer;
import com.zalvevio.api.free.editors.framework.ZoomType;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.KeyEvent;

public class FreeAssemblyEditor extends FreeSequenceClusterEditor implements AssemblyEditor {
	@Override
	public AssemblySidePanelModel getAssemblySidePanelModel()
	{
		return assemblyModel;
	}
	
	@Override
	public AssemblySequenceCluster getCluster()
	{
		// The cast throws `ClassCastException` if the parent holds a cluster that is not an
		// `AssemblySequenceCluster`.
		return (AssemblySequenceCluster) super.getCluster();
	}	
	
	@Override
	public ConsensusIndexer getMultiIndexer()
	{
		return (ConsensusIndexer) super.getMultiIndexer();
	}
	
	@Override
	protected void initGraphicsEditorInstance( WorkbenchManager manager, ClcObject[] clusters,	Workspace workspace)
	{
		super.initGraphicsEditorInstance( manager, clusters, workspace );
		// The cap is set after the parent's initialisation, so it replaces whatever maximum that
		// call left on `clusterView`.
		clusterView.setMaxScaleX(4.0);
	}	
	
	@Override
	public void dispatchKeyEvent(KeyEvent e) {
		// While the shared flag is set, every key event is dropped here, including those the
		// parent would handle.
		if (FreeSequenceClusterEditor.disabledFlag)
			return;
		boolean isConsumed = false;

		int iD = e.getID();

		// Only `KEY_TYPED` events are checked. Pressed and released events always reach the
		// parent, so typing '.' fires a forward search and that typed event is not passed on.
		if (iD == KeyEvent.KEY_TYPED) {		
			char keyChar = e.getKeyChar();
			if (keyChar=='.' || keyChar == ' ') {					
				getAssemblyModel().fireInconsistencySearchForward();
				isConsumed=true;
			}
			else
				if (keyChar==',') {					
					getAssemblyModel().fireInconsistencySearchBackward();
					isConsumed=true;
				}
		}
		// Any key not handled above, such as a typed 'a' or any key press, falls through to the
		// parent editor.
		if (!isConsumed)
			super.dispatchKeyEvent(e);
	}
	
	@Override
	protected AssemblySidePanelModel createAssemblySidePanelModel() {
		// The side panel model stores its settings under slot 2 of the table.
		return new AssemblySidePanelModel(strings[2]);
	}

	@Override
	public boolean isDefaultEditor() {
		return true;
	}	

	public String getSideTitle() {
		return getName();
	}

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(strings[6]);
    }	
	
	@Override
	public String getName() {
		return strings[1];
	}

	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return strings[0];
	}	
 
	@Override
	protected ActionGroup getCanvasActionGroup() {
		// The assembly group found by its ID is passed first and the parent's canvas group second.
		return getCombinedGroup(manager.getActionManager().findActionGroup(AssemblyCanvasActionGroup.ID), super.getCanvasActionGroup());
	}

	@Override
	protected ActionGroup getSelectionActionGroup() {
		return getCombinedGroup(manager.getActionManager().findActionGroup(AssemblySelectionActionGroup.ID), super.getSelectionActionGroup());
	}
	
	@Override
	public boolean canEdit( Class<?>[] classes ) { 
		boolean disabled = FreeSequenceClusterEditor.disabledFlag;
		if ( disabled )
			return ( classes.length & 1 ) != 0;
		// Only a single class is accepted. A null array or two classes return false, and a single
		// class passes only if it is a `SequenceCluster` subtype and not a `BlastOutput` subtype.
		if ( classes == null || classes.length != 1 )
			return false;
		if ( !SequenceCluster.class.isAssignableFrom( classes[0] ) )
			return false;
		return !BlastOutput.class.isAssignableFrom( classes[0] );
	}

	
	public static int UNOBFUSCATED = 0;
	
	@Override
	protected EditorGuiProvider createEditorGuiProvider() {
		// The base sequence GUI provider, bound to this editor, is wrapped in the contig layout.
		return new ContigClusterLayout(new com.zalvevio.plugins.editors.graphics.newsequence.BaseSequenceGuiProvider(this));	
	}	
	
	@Override
	protected ZoomType getInitialZoom() {
		return ZoomType.ZOOM_MAX;
	}
	

    @Override
    public String getClcHelpId() {
        return strings[3];
    }
    
    @Override
    public int getPreferredLocation() {
        return 7;
    }


private static final String strings[];
static {
    // Seven slots built by the same XOR loop as the other tables with its own key. Cases 0 to 4
    // fill slots 1 to 5, and case 5 fills slot 6 and stops.
    String[] values = new String[7];
    String[] array = values;
    int index = 0;
    String result = "";
    int type = -1;
    mark11: while (true) {
        int v = type;
        char[] p = result.toCharArray();
        int j = 0;
        // each character is decoded while any are left
        if (p.length > 0) do {
            char c = p[j];
            int a;
            switch (j % 5) {
            case 0:
                a = 68;
                break;
            case 1:
                a = 56;
                break;
            case 2:
                a = 57;
                break;
            case 3:
                a = 50;
                break;
            default:
                a = 77;
                break;
            }
            p[j++] = (char) (c ^ a);
        } while (j < p.length);
        result = new String(p).intern();
        switch (v) {
            case 0:
                array[index] = result;
                array = values;
                index = 2;
                result = "";
                type = 1;
                continue mark11;
            case 1:
                array[index] = result;
                array = values;
                index = 3;
                result = "";
                type = 2;
                continue mark11;
            case 2:
                array[index] = result;
                array = values;
                index = 4;
                result = "";
                type = 3;
                continue mark11;
            case 3:
                array[index] = result;
                array = values;
                index = 5;
                result = "";
                type = 4;
                continue mark11;
            case 4:
                array[index] = result;
                array = values;
                index = 6;
                result = "";
                type = 5;
                continue mark11;
            case 5:
                array[index] = result;

                break mark11;
       }
        array[index] = result;
        array = values;
        index = 1;
        result = "";
        type = 0;
    }
    strings = values;
}
}
