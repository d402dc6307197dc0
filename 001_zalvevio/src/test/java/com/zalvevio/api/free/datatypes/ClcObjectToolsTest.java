/*
 * Checks that ClcObjectTools.fetchDeep returns null when a three-part path runs into an object
 * that holds nothing. It tries this once through the models registered with the shared
 * PersistenceModelManager and once through a model passed in. Both the model and the object are
 * dynamic proxies built by proxy(): the model reports every id as existing and fetches the given
 * object, while that object's own fetch gives null.
 */
package com.zalvevio.api.free.datatypes;

import static org.junit.Assert.assertNull;

import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class ClcObjectToolsTest {

    @Test
    public void missingContainedObjectGivesNull() throws Exception {
        final Object object = proxy(ClcObject.class, null);
        // Added to the shared manager so that the one-argument fetchDeep has a model to look in;
        // the registration is left in place afterwards.
        PersistenceModelManager.getInstance().addPersistenceModel(proxy(PersistenceModel.class, object));
        assertNull("an object off the path", ClcObjectTools.fetchDeep(new String[] { "top", "missing", "other" }));
    }

    @Test
    public void missingContainedObjectInAGivenModelGivesNull() throws Exception {
        PersistenceModel model = proxy(PersistenceModel.class, proxy(ClcObject.class, null));
        assertNull("an object off the path", ClcObjectTools.fetchDeep(new String[] { "top", "missing", "other" }, model));
    }

    /* A model that holds every id as the given object, or an object that contains nothing */
    private static <T> T proxy(Class<T> type, final Object object) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("equals")) {
                    return proxy == args[0];
                }
                if (name.equals("exists")) {
                    return true;
                }
                return name.equals("fetch") ? object : name.equals("getObject") ? proxy : null;
            }
        }));
    }
}
