package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.BusyCLCObjectValue;

import java.io.ObjectStreamException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands for objects that a running process (for example a download) is still making. It is
 * shown and opened in their place; when the process delivers the objects, the listeners get them.
 */
public class BusyClcObject extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = -8546010331284557120L;

    /**
     * Told when the objects that a busy object stands for are ready.
     */
    public interface BusyCLCObjectListener {

        /**
         * @param model the objects the process made.
         */
        public void gModelDone(ClcObject[] model);
    }

    /**
     * These fields are transient, and writeReplace writes a BusyCLCObjectValue in place of this
     * object. So the process, destination, model and listeners are kept only in memory.
     */
    private transient ClcProcess controllingProcess;

    private transient PersistenceContainer destination;

    private transient ClcObject[] containedModel;

    /**
     * Copy-on-write lets a listener add or remove listeners while gModelDone runs, because each
     * loop walks a snapshot.
     */
    private final transient List<BusyCLCObjectListener> busyListeners = new CopyOnWriteArrayList<BusyCLCObjectListener>();

    /**
     * Private, so instances come only from createNamed and createUninitialized.
     */
    private BusyClcObject() {
        super();
    }

    /**
     * A busy object with the name shown while the process runs.
     */
    public static BusyClcObject createNamed() {
        BusyClcObject result = new BusyClcObject();
        result.getObjectHolder().setName("");
        return result;
    }

    /**
     * An empty busy object, to be restored from its persisted form.
     */
    public static BusyClcObject createUninitialized() {
        return new BusyClcObject();
    }

    public ClcProcess getControllingProcess() {
        return controllingProcess;
    }

    public void setControllingProcess(ClcProcess controllingProcess) {
        this.controllingProcess = controllingProcess;
    }

    /**
     * The folder where the objects are to be saved, or null if they are to be opened only.
     */
    public PersistenceContainer getDestination() {
        return destination;
    }

    public void setDestination(PersistenceContainer destination) {
        this.destination = destination;
    }

    /**
     * The objects the process made, or null while it runs.
     */
    public ClcObject[] getContainedModel() {
        return containedModel;
    }

    /**
     * Called by the process with the objects it made; tells the listeners.
     */
    public void setContainedModel(ClcObject[] model) {
        // The model is stored before listeners run, so they can read it back. Listeners added
        // later are not called and must check getContainedModel.
        this.containedModel = model;
        for (BusyCLCObjectListener listener : busyListeners) {
            listener.gModelDone(model);
        }
    }

    public void addBusyListener(BusyCLCObjectListener listener) {
        busyListeners.add(listener);
    }

    public void removeBusyListener(BusyCLCObjectListener listener) {
        busyListeners.remove(listener);
    }

    @Override
    public String getClassKey() {
        return "busy_object";
    }

    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        // Serialization writes this value object instead of the busy object itself.
        BusyCLCObjectValue value = new BusyCLCObjectValue();
        writeReplaceClcObject(value);
        return value;
    }

    @Override
    @Deprecated
    public void restoreState(Object state) throws ObjectStreamException {
        restoreStateClcObject((BusyCLCObjectValue) state);
    }

}
