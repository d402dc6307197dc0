/*
 * Table model for the recycle bin of a folder's persistence model, with five columns: icon, name,
 * removal time, user and original container path. The last three come only when the bin supports
 * restore information. Otherwise, or when a lookup throws a PersistenceException, the cell is
 * null.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.base.persistence.model.RecycleBinRestoreSupport;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.Date;

import javax.swing.Icon;

public class RecycleBinTableModel extends FolderTableModel
{
	private static final long serialVersionUID = -1758785543841006851L;
	private static Integer[] emptyIntegers;
	/**
	 * Taken from the folder's persistence model at construction; every column after the name is
	 * read through it.
	 */
	RecycleBin recycleBin;
	/**
	 * Column headers, used in the order 1, 3, 0, 2, 4.
	 */
	private static final String[] strings;

	// Decodes the string table.
	static
	{
		String[] decoded = new String[5];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		// Same per-character scheme as the other tables. The marker walks -1 to 3 to fill indexes
		// 0 to 4, and marker 3 also creates the empty Integer array before publishing.
		outer: while (true)
		{
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1)
			{
				state = 0;
			}
			else
			{
				state = 1;
			}
			while (true)
			{
				if (state == 0)
				{
					char[] work = buffer;
					int at = position;
					while (true)
					{
						char c = work[at];
						int key;
						switch (position % 5)
						{
						case 0:
							key = 15;
							break;
						case 1:
							key = 92;
							break;
						case 2:
							key = 121;
							break;
						case 3:
							key = 72;
							break;
						default:
							key = 63;
							break;
						}
						work[at] = (char)(c ^ key);
						position++;
						if ((limit = limit) != 0)
						{
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= position)
				{
					String value = new String(buffer).intern();
					int at = limit;
					switch (current)
					{
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						encoded = "";
						next = 1;
						continue outer;
					case 1:
						target[index] = value;
						target = decoded;
						index = 3;
						encoded = "";
						next = 2;
						continue outer;
					case 2:
						target[index] = value;
						target = decoded;
						index = 4;
						encoded = "";
						next = 3;
						continue outer;
					case 3:
						target[index] = value;
						strings = decoded;
						emptyIntegers = new Integer[] {};
						break outer;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						next = 0;
						continue outer;
					}
				}
				state = 0;
			}
		}
	}

	public RecycleBinTableModel(WorkbenchManager manager, FolderObject folder, FolderEditor editor)
	{
		super(manager, folder, editor);
		boolean flag = FolderEditor.guardFlag;
		// Headers and classes are parallel arrays: index k of each describes column k of
		// getValueAt, so column 2 is a Date holding the removal time.
		this.columnNames = new String[] { strings[1], strings[3], strings[0], strings[2], strings[4] };
		this.columnClasses = new Class[] { Icon.class, String.class, Date.class, String.class, String.class };

		// Looked up once here and reused by every getValueAt call.
		this.recycleBin = folder.getPersistenceContainer().getPersistenceModel().getRecycleBin();
		// When the guard flag is set, it only bumps a shared counter on AbstractDrawingNode.
		if (flag)
		{
			int count = AbstractDrawingNode.guardCounter;
			count++;
			AbstractDrawingNode.guardCounter = count;
		}
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		// Resolves the row to a structure, then picks by column; column 4 and any higher index
		// fall to the default branch.
		PersistenceStructure structure = structureAt(row);
		switch (column)
		{
		case 0:
			return structure.getIcon();
		case 1:
			return structure.getName();
		case 2:
		{
			Date date = null;
			// Without restore support the removal time is unknown, so the cell is null.
			if (!(this.recycleBin instanceof RecycleBinRestoreSupport))
			{
				return date;
			}
			// A failed lookup also yields null instead of propagating the exception.
			try
			{
				date = ((RecycleBinRestoreSupport)this.recycleBin).getRemoveTime(structure);
			}
			catch (PersistenceException e)
			{
			}
			return date;
		}
		case 3:
			// The user column follows the same rule: null without restore support or on failure.
			if (!(this.recycleBin instanceof RecycleBinRestoreSupport))
			{
				return null;
			}
			try
			{
				return ((RecycleBinRestoreSupport)this.recycleBin).getUser(structure);
			}
			catch (PersistenceException e)
			{
			}
			return null;
		default:
		{
			// Turned into a path string on success; with no support or on failure, the null
			// container is returned, so the cell is null.
			PersistenceContainer container = null;
			if (!(this.recycleBin instanceof RecycleBinRestoreSupport))
			{
				return container;
			}
			try
			{
				container = ((RecycleBinRestoreSupport)this.recycleBin).getOriginalContainer(structure);
				return PersistenceUtil.getPath(container);
			}
			catch (PersistenceException e)
			{
			}
			return container;
		}
		}
	}
}
