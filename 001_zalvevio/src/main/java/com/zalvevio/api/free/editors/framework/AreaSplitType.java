package com.zalvevio.api.free.editors.framework;

/**
 * This type represents a split type in the WorkspaceEditorArea.
 * For example, when adding the first Editor to the Area it is laid out using TABAREA. When adding a second
 * Editor you can add the editor to either the left, right, top, or bottom of the existing Editor.
 *
 */
public final class AreaSplitType
{
  public final static AreaSplitType LEFTSPLIT = new AreaSplitType();
	public final static AreaSplitType RIGHTSPLIT = new AreaSplitType();
	public final static AreaSplitType TOPSPLIT = new AreaSplitType();
	public final static AreaSplitType BOTTOMSPLIT = new AreaSplitType();
	public final static AreaSplitType TABAREA = new AreaSplitType();
	
	private AreaSplitType()
	{
		
	}
}
