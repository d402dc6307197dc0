/*
 * Combines the ClcObject and Replaceable contracts into one type, adding no members.
 */
package com.zalvevio.api.base.persistence;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;

public interface ClcObjectReplaceable	extends ClcObject, Replaceable
{

}
