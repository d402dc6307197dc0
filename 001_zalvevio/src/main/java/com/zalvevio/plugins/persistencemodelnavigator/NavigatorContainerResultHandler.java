package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.free.framework.persistence.PersistenceContainerResultHandlerEventThread;

/*Stores the loaded container in the result array.
 * On a PersistenceException, stores Boolean.TRUE instead.
 */
final class NavigatorContainerResultHandler extends PersistenceContainerResultHandlerEventThread {

    /**
     * The caller reads result[0]. It is a PersistenceContainer on success and Boolean.TRUE on
     * failure, so the two can be told apart by type.
     */
    final Object[] result;

    NavigatorContainerResultHandler(Object aobj[]) {
        result = aobj;
    }

    protected void handleResult(PersistenceContainer persistencecontainer) {
        result[0] = persistencecontainer;
    }

    /*If exception occur, store true*/
    protected void handleException(PersistenceException persistenceexception) {
        result[0] = Boolean.valueOf(true);
        persistenceexception.printStackTrace();
    }
}
