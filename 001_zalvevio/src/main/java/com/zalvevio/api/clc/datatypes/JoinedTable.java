/*
 * Container object that joins several tabular children, each with a name. Both add methods set
 * this object as the child's container, append the child and its name together, and fire a
 * TableJoinedEvent, so index i of children pairs with index i of names. Serialization goes through
 * JoinedTableValue: writeReplace stores both lists after the base-class state, and restoreState
 * reads them back before the base class initializes the contained objects. The icon is taken from
 * the first child when there is one.
 */
package com.zalvevio.api.clc.datatypes;

import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.PcrFragmentTable;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.table.JoinedTableValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class JoinedTable extends AbstractClcObject implements Replaceable
{

	private static final long	serialVersionUID	= 1L;
	private List<ClcObject>		children			= new ArrayList<ClcObject>();
	private List<String>		names				= new ArrayList<String>();

	// The class key is stored XOR-encoded and decoded once on class load
	private static final String	CLASS_KEY			= decode("");

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int[] key = {10, 30, 127, 69, 51};
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	@Override
	public Icon getIcon()
	{
		// Any exception, such as IndexOutOfBoundsException when there are no children, falls back
		// to the base-class icon.
		try
		{
			return this.children.get(0).getIcon();
		}
		catch (Exception e)
		{
			return super.getIcon();
		}
	}

	public String getClassKey()
	{
		return CLASS_KEY;
	}

	public void addTableObject(GeneralClcTabular clcTable, String name)
	{
		clcTable.setContainerObject(this);
		// Child and name are appended together so their positions stay paired; duplicate names are
		// not checked.
		children.add(clcTable);
		names.add(name);
		fireEvent(new TableJoinedEvent(clcTable, name));
	}

	public void addPcrFragmentTable(PcrFragmentTable fragmentTable, String name)
	{
		fragmentTable.setContainerObject(this);
		children.add(fragmentTable);
		names.add(name);
		fireEvent(new TableJoinedEvent(fragmentTable, name));
	}

	public List<String> getNames()
	{
		// Returns the live list, so changes made by the caller alter this object's names and can
		// break the pairing with children.
		return names;
	}

	public List<ClcObject> getChildren()
	{
		// Returns a read-only snapshot, so callers cannot change children and do not see later
		// additions.
		return Collections.unmodifiableList(new ArrayList<ClcObject>(children));
	}

	@Override
	public List<ClcObject> getContainedObjects()
	{
		return getChildren();
	}

	/**
	 * Restores the internal state of the object based on the value object
	 * passed in.
	 * 
	 * @param oState
	 *            the value object, a JoinedTableValue
	 */
	public void restoreState(Object oState)
			throws ObjectStreamException
	{
		JoinedTableValue v = (JoinedTableValue) oState;
		super.restoreStateClcObject(v);
		// Takes over the value's lists directly instead of copying them; contained objects are
		// initialized only after both lists are in place.
		children = v.children;
		this.names = v.names;

		super.initializeContainedObjects();
	}

	/**
	 * Returns the object used for serialising the object.
	 * 
	 * @return A serialization object that is to be used for serialising the
	 *         object
	 */
	public Object writeReplace() throws ObjectStreamException
	{
		JoinedTableValue v = new JoinedTableValue();
		super.writeReplaceClcObject(v);
		// Shares this object's lists with the value instead of copying them.
		v.names = this.names;
		v.children = this.children;
		return v;
	}

	public static class TableJoinedEvent implements ObjectEvent
	{
		ClcObject	clcObject;
		String		name;

		public TableJoinedEvent(ClcObject clcTable, String name)
		{
			clcObject = clcTable;
			this.name = name;
		}

		public ClcObject getClcObject()
		{
			return clcObject;
		}

		public String getName()
		{
			return name;
		}

		/**
		 * Always returns false, and getObject returns null, so listeners read the joined table
		 * through getClcObject.
		 */
		public boolean join(ObjectEvent arg0)
		{
			return false;
		}

		public ClcObject getObject()
		{
			return null;
		}

	}
}
