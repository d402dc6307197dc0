package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.persistence.accesscontrol.Authenticator;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The <code>SeparateFolderSaver</code> saves objects in sub-folders according to their group name.
 * This makes it possible to access the objects later, since each output group is saved in its own sub-folder.
 * Objects can also be saved in the root of the destination container.
 *
 */
public final class SeparateFolderSaver {

    private PersistenceContainer destination;
    private Map<String, PersistenceContainer> containerMap = new HashMap<String, PersistenceContainer>();

    /**
     * Constructor taking a the root container to insert output objects in.
     *
     * @param destination The container to insert in.
     */
    public SeparateFolderSaver(PersistenceContainer destination) {
        this.destination = destination;
    }

    /**
     * Inserts an object in a sub container of the destination with the container name equal to the <i>groupName</i>.
     * Each group will be saved in its own container.
     *
     * @param object Object to be saved in persistence.
     * @param groupName This parameter is interpreted as the name of a subcontainer where the object will be saved.
     * @param userContext The user to perform the operation as.
     * @return Returns the insertion position of the object.
     * @throws PersistenceException If anything goes wrong saving the object.
     * @throws AuthenticationFailureException If the user is changed in the mean time that the save operation is done,
     * we might not be allowed to do the operation. The username
     * is passed to the operation instead of being tied to the connection. Hence the username may change between
     * insertion of two objects within one SeparateFolderSaver loop. If the username is changed this exception will be
     * thrown when insert is called for the second time after the change.
     */
    public PersistenceStructure insert(ClcObject object, String groupName, ApplicationContext userContext) throws PersistenceException, AuthenticationFailureException {
        PersistenceContainer container = containerMap.get(groupName);
        if(container == null) {
            try {
                beginSession(destination.getPersistenceModel(), userContext);
                PersistenceTransaction transaction = null;
                PersistenceStructure before = null;
                container = destination.createContainerBefore(groupName, transaction, before);
            }
            finally {
                endSession(destination.getPersistenceModel());
            }
            containerMap.put(groupName, container);
        }
        return insert(object, userContext, container);
    }

    private PersistenceStructure insert(ClcObject object, ApplicationContext userContext, PersistenceContainer container) throws AuthenticationFailureException, PersistenceException {
        object.increaseUsage();
        try {
            beginSession(container.getPersistenceModel(), userContext);
            PersistenceTransaction transaction = null;
            PersistenceStructure before = null;
            PersistenceStructure ps = container.insertBefore(object, transaction, before);
            return ps;
        }
        finally {
            object.decreaseUsage();
            endSession(container.getPersistenceModel());
        }
    }

    /**
     * Inserts an object in a sub container of the destination with the container name equal to the
     * <code>ClcObject.getName()</code>.
     * Each object will be saved in its own container.
     * This method is shorthand for <code>insert(ClcObject,String,ApplicationContext)</code>, where the group name is
     * taken to be the name of the object inserted.
     *
     * @param object Object to be saved in persistence.
     * @return Returns the insertion position of the object.
     * @throws AuthenticationFailureException If the user is changed in the mean time that the save operation is done,
     * we might not be allowed to do the operation. The username
     * is passed to the operation instead of being tied to the connection. Hence the username may change between
     * insertion of two objects within one SeparateFolderSaver loop. If the username is changed this exception will be
     * thrown when insert is called for the second time after the change.
     */
    public PersistenceStructure insert(ClcObject object, ApplicationContext userContext) throws PersistenceException, AuthenticationFailureException {
        return insert(object, object.getName(), userContext);
    }

    /**
     * Save an object in the root of the destination. This method
     * makes it possible to save additional objects in the root of the destination working folder.
     *
     * @param object Object to be saved.
     * @param userContext The user used for saving.
     * @return Position where the object is saved.
     * @throws PersistenceException
     * @throws AuthenticationFailureException
     */
    public PersistenceStructure insertAtDestinationRoot(ClcObject object, ApplicationContext userContext) throws PersistenceException, AuthenticationFailureException {
        return insert(object, userContext, destination);
    }

    /**
     * Sets the destination container to write output to. This method will reset this
     * <code>SeparateFolderSaver</code>
     * by empty the internal structures. Group names saved in one destination may be saved again in a new destination.
     * @param destination
     */
    public void setDestination(PersistenceContainer destination) {
        containerMap.clear();
        this.destination = destination;
    }

    private static void endSession(PersistenceModel persistenceModel) {
        Authenticator auth = persistenceModel.getAuthenticator();
        if (auth != null) {
            auth.endSession();
        }
    }

    private static void beginSession(PersistenceModel persistenceModel, ApplicationContext userContext) throws AuthenticationFailureException {
        Authenticator auth = persistenceModel.getAuthenticator();
        if (auth != null) {
            String passwordString = "";
            char[] passwordArray = userContext.getUserContext().getPassword();
            if (passwordArray != null) {
                passwordString = new String(passwordArray);
            }
            auth.beginSession(userContext.getUserContext().getUsername(), passwordString);
        }
    }

}
