package com.zalvevio.api.free.datatypes.batch;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.BatchLogEntryValue;

import java.io.ObjectStreamException;

/**
 * One line of a {@link BatchLogTable}: an object that a batch run made or changed, with a
 * name, a description and the date.
 */
public class BatchLogEntry implements Replaceable {

    private static final long serialVersionUID = -6080546327549213440L;

    private String objectId;

    private String name;

    private String description;

    private String date;

    public BatchLogEntry(ClcObject object, String name, String description, String date) {
        // Only the id of the object is kept. A null object gives a null id.
        this.objectId = object == null ? null : object.getId();
        this.name = name;
        this.description = description;
        this.date = date;
    }

    /**
     * Leaves all fields null until restoreState fills them.
     */
    @Deprecated
    public BatchLogEntry() {
    }

    /** The id of the object the entry is about, or null. */
    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        BatchLogEntryValue value = new BatchLogEntryValue();
        value.objectId = objectId;
        value.name = name;
        value.description = description;
        value.date = date;
        return value;
    }

    @Deprecated
    public void restoreState(Object state) {
        BatchLogEntryValue value = (BatchLogEntryValue) state;
        objectId = value.objectId;
        name = value.name;
        description = value.description;
        date = value.date;
    }

}
