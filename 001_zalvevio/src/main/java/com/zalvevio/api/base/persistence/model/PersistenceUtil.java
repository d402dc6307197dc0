package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.framework.persistence.model.PersistenceModelDescriptionBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Helper methods on the persistence structures.
 */
public final class PersistenceUtil {

    private static final String PATH_SEPARATOR = "/";

    private PersistenceUtil() {
    }

    /**
     * @return a new id, unique among all objects
     */
    public static String getNextId() {
        // A random UUID needs no shared counter. Two equal ids are very unlikely, though not ruled
        // out.
        return UUID.randomUUID().toString();
    }

    /**
     * Tell whether the structure lies in a recycle bin.
     *
     * @param structure a structure, may be null
     * @return true if the structure or one of its parents is a recycle bin
     */
    public static boolean isRecycled(PersistenceStructure structure) {
        // A null structure is not recycled.
        for (PersistenceStructure s = structure; s != null; s = s.getParent()) {
            if (s instanceof RecycleBin) {
                return true;
            }
        }
        return false;
    }

    /**
     * The path of a container: the names of the containers from the persistence model down to
     * the container itself, separated by "/".
     *
     * @param container the container
     * @return the path of the container
     */
    public static String getPath(PersistenceContainer container) {
        StringBuilder path = new StringBuilder();
        for (PersistenceStructure s = container; s != null; s = s.getParent()) {
            // The path stops at the root. A model adds its name with no leading "/", so model "M"
            // with folders "a" and "b" gives "M/a/b".
            if (s instanceof PersistenceModelManager) {
                break;
            }
            path.insert(0, s.getName());
            if (!(s instanceof PersistenceModel)) {
                path.insert(0, PATH_SEPARATOR);
            }
        }
        return path.toString();
    }

    /**
     * The container an object stands for: a folder object stands for its container, another object
     * for the container it is saved in.
     *
     * @param object the object
     * @return the container
     */
    public static PersistenceContainer asContainer(ClcObject object) {
        // A folder object is tested first, so it gives its container and not its parent.
        if (object instanceof FolderObject) {
            return ((FolderObject) object).getPersistenceContainer();
        }
        if (object instanceof PersistenceContainer) {
            return (PersistenceContainer) object;
        }
        return object.getParent();
    }

    /**
     * Create the persistence model described by the bean: the model class's static
     * <code>create(Object[])</code> is called with the arguments of the bean.
     *
     * @param bean the description of the model, as written by the model's getArgumentsToStaticCreate
     * @return the persistence model
     * @throws IllegalArgumentException if the model class or its create method cannot be found
     */
    public static PersistenceModel createPersistenceModel(PersistenceModelDescriptionBean bean) {
        try {
            Class<?> modelClass = Class.forName(bean.getModelClass());
            Method create = modelClass.getMethod("create", Object[].class);
            // The arguments are wrapped in one more array, so they reach create as its single
            // Object[] parameter and are not spread out as separate arguments. The target is null
            // because create is static.
            return (PersistenceModel) create.invoke(null, new Object[] { bean.getArguments() });
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("" + bean.getModelClass(), e);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("" + bean.getModelClass(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("" + bean.getModelClass(), e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Runtime exceptions thrown by create pass through as they are. Checked ones are
            // wrapped.
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalArgumentException("" + bean.getModelClass(), cause);
        }
    }
}
