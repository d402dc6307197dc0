package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.api.base.persistence.PersistenceException;

import java.util.Iterator;
import java.util.List;

/**
 * Model that is based on a persistence mechanism, which could be just a
 * database; an external search engine; or any mix of these. Could even be a
 * directory.
 * <p/>
 * A persistence model implementation contains the persistence element index,
 * which will be relatively expensive to create, if the number of indexed,
 * persisted elements is quite large.
 */
public interface PersistenceModel extends PersistenceContainer {

    /**
     * A persistence model does not have a static constructor but uses one from
     * the instance. This makes it possible to create new instances, as well as
     * initialize the ofline variant of the persistence model from the
     * underlying persistence model object, which delivers this.
     */
     Object[] getArgumentsToStaticCreate();
    
    /**
     * The recycle bin can be retrieved if set in the persistence model.
     * This operation returns null, if no recycle bin is available.
     */
     RecycleBin getRecycleBin();

    /**
     * Retrieves an already existing element, which has the passed id. If no
     * element exists, this will throw a PersistenceException, or other
     * exception.
     * <p/>
     * If the Id passed is actually the root of the model, then it will return
     * itself.
     */
     PersistenceStructure fetch(String id)
            throws PersistenceException;

    /**
     * Queries whether the identified structure exists on the volume. Returns
     * true if it exists, and false, if it does not exist.
     *
     * @param id - the ID of the structure to investigate
     */
    boolean exists(String id);

    /**
     * ready - checks to see if there are no currently pending actions that need
     * to be taken.
     *
     * @return - ready status of changes such that outside exclusive acess to
     *         model - that is the database, and other implied underlying modules -
     *         won't be active before this operation completes. False means there
     *         is no way to make sure this acess can be granted.
     */
     boolean isActive();

    /**
     * Updates the busy status of the model.
     */
     void updateActive();

    /**
     * Beginning an operation. It may even be possible that exclusive locking
     * should be checked for, but this could have relatively large performance
     * constraints.
     */
     PersistenceTransaction beginTransaction();

    /**
     * Get the copy of the current list of listeners, registered for this
     * PersistenceStructure object.
     */
     List<PersistenceListener> getListeners(
            PersistenceStructure persistenceStructure);

    /**
     * Adds listener for a structure. This is usually a container.
     *
     * @param s - structure to listen on changes for
     * @param listener - listener to add to the given structure. This will get
     *            different events, based on the primary structure reference
     *            reference.
     */
     void addListener(PersistenceStructure s,
                             PersistenceListener listener);

    /**
     * Removes a listener from a structure.
     */
     void removeListener(PersistenceStructure s,
                                PersistenceListener listener);

    /**
     * Establishes a row String, that describes all important characteristics and
     * state that can be identifies. This includes:
     * * describes all directly child containers (recursively)
     * * describes all elements by getDescription();
     */
     String getLongDescription();

    /**
     * Searches the model and returns the matches with their scores.
     *
     * @param count maximum number of elements to display
     */
    Iterator<PersistenceStructureScore> searchWithScore(String querystr,
                                                           int skip, int count)
            throws PersistenceException;

    /**
     * Get the status of the index
     *
     * @return one of the IndexStatus constants
     */
     IndexStatus getIndexStatus();

    /**
     * This returns the CustomAttribute for the requested id. If no such
     * CustomAttribute exists, null is returned.
     *
     * @param id unique identifier of requested CustomAttribute
     * @return CustomAttribute with given id or null if no such id
     */
    CustomAttribute getAttribute(String id)
            throws PersistenceException;

    /**
     * Get all CustomAttributes in persistence model.
     *
     * @return array of CustomAttributes in persistence model, or empty array if
     * there are none.
     */
    CustomAttribute[] getAllAttributes()
            throws PersistenceException;

    /**
     * Insert and persist CustomAttribute in persistence model. If the provided id
     * already exists in the persistence model, this will throw an exception.
     *
     * @param attribute the CustomAttribute to insert
     */
    void insertAttribute(CustomAttribute attribute)
            throws PersistenceException;

    /**
     * Remove and delete a CustomAttribute from the persistence model. If the id is not
     * already in the persistence model, nothing will be done.
     *
     * @param attribute CustomAttribute to remove
     */
    void removeAttribute(CustomAttribute attribute)
            throws PersistenceException;
}
