/*
 * SaveHandler that runs the base handling for either outcome and then calls decreaseUsage on the
 * object, so each save attempt releases one usage whether it failed or succeeded.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;

class AlgoResultSaveHandler extends CanSaveObject.SaveHandler
{

    public void savingFailed(ClcObject object)
    {
        super.savingFailed(object);
        object.decreaseUsage();
    }

    public void objectSaved(ClcObject object)
    {
        super.objectSaved(object);
        object.decreaseUsage();
    }

 final AlgoProcessResultHandler parent;

 AlgoResultSaveHandler(AlgoProcessResultHandler closure)
 {
  super();
  parent = closure;
 }
}
