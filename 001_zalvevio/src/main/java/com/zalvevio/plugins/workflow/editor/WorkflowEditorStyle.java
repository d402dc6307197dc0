package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.Identifiable;
import com.zalvevio.api.base.util.Described;
import com.zalvevio.api.base.util.Named;
import com.zalvevio.api.base.workflow.WorkflowElement;

import java.awt.Color;
import java.util.Map;

/**
 * Workflow editor. Provides a number of element editors.
 */
public interface WorkflowEditorStyle extends Named, Described, Identifiable {
     
	/**
	 * Sort key for this style among other styles; nothing in this interface fixes whether lower
	 * values come first.
	 */
	public int getOrder(); 
	
	public boolean isEnabled();
	
    /*
     * Get the element editor for given element 
     */
    public ElementEditor getElementEditor(WorkflowElement element);
    
    /*
     * Get the default element editor 
     */
    public ElementEditor getDefaultEditor();
    
    /*
     * Get the element editor when an element is selected
     */
    public ElementEditor getSelectionEditor();
    
    /*
     * Get the primary element editor, i.e. the editor to start an elementediting with.
     */
    public ElementEditor getPrimaryEditor();
    
    /*
     * Get the global properties for this editor
     */
    public Map<String, Object> getProperties();
    
    /**
     * Get the workflow background color
     */
    public Color getBackgroundColor();

    /**
     * Get the color of a workflow element
     */
    public Color getForegroundColor();
    
    /**
     * Get the border color
     */
    public Color getBorderColor();
    
}
