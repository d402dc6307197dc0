/*
 * Pairs IsolateClcObjectsListValue with IsolateClcObjectsList; getReplaceable builds a new list
 * object through its no-argument constructor on every call instead of reusing one.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.IsolateClcObjectsList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.mlst.IsolateClcObjectsListValue;
import com.zalvevio.data.persistence.Resolvable;

final class IsolateClcObjectsListResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return IsolateClcObjectsListValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new IsolateClcObjectsList();
	}
}
