/*
 * A tree for the persistence model navigator that refuses edits and some clipboard operations on
 * the recycle bin, recycled structures and models, and defers other cases to ClipTree. Selection,
 * delete permission and deletion come from the navigator given at construction.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.gui.tree.ClipTree;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

class NavigatorTree extends ClipTree
{    
    private PersistenceModelNavigator navigator;


    public NavigatorTree(WorkbenchManager wbm, PersistenceModelNavigator navigator)
    {
        super(wbm);
        this.navigator = navigator;
		// Swing trees show tooltips only once registered with the shared tooltip manager.
		ToolTipManager.sharedInstance().registerComponent(this);
       
        
            // Repaint on focus changes
            addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                    // Repainting on both focus changes refreshes any rendering that depends on
                    // focus.
                    repaint();
                }
                @Override
                public void focusLost(FocusEvent e) {
                    repaint();
                }
            });


    }
    
    @Override
    public boolean isPathEditable(TreePath path){
        NavigatorNode node = (NavigatorNode)path.getLastPathComponent();
        
        // Renaming is refused for the bin, anything recycled and whole models; other nodes fall
        // back to the base rule.
        if ( node.getStructure() instanceof RecycleBin )
            return false;
        
        
        if ( PersistenceUtil.isRecycled(node.getStructure()) )
            return false;
        
        if ( node.getStructure() instanceof PersistenceModel )
            return false;
            
        return super.isPathEditable(path);
        
    }
    
   public boolean canDoClipOperation( String op )
   {  
      // A null or empty selection refuses every operation.
      NavigatorNode[] tni = navigator.getSelectedNodes(true);
      if ( tni == null)
         return false;
      
      if (tni.length == 0) 
         return false;

      for (int i=0;i<tni.length;i++){
          NavigatorNode n = tni[i];
          
        // Delete is settled by the navigator for the whole selection on the first pass, before any
        // per-node check.
        if ( ClipBoardSupport.isDelete( op ) )
            return navigator.canDeleteSelection();
          
        // Each early return ends the loop, so the first node that meets a rule decides for the
        // whole selection; a recycled first node makes cut return true without checking the rest.
        if ( n.getStructure() instanceof RecycleBin )
            return false;
        
        if ( PersistenceUtil.isRecycled( n.getStructure()) ){
            if ( ClipBoardSupport.isCut( op ) )
                return true;
            return false;
        }
        
        // A model blocks cut and copy but lets other operations continue to the next node.
        if ( n.getStructure() instanceof PersistenceModel){
            if ( ClipBoardSupport.isCut( op ) )
                return false;
            if ( ClipBoardSupport.isCopy( op ) )
                return false;
        }

      }
      return true;
   }
   
   public void deleteSelection(){
       navigator.deleteSelection();
   }

    private static final long serialVersionUID = 2675888089947427341L;
}
