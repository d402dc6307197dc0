package com.zalvevio.data.persistence;

import java.io.Serializable;

/**
 * The persisted form of a ClcFileInfo.
 */
public class ClcFileInfoValue implements Serializable {

    /**
     * Has no fields; only the class is written to the stream.
     */
    private static final long serialVersionUID = 1L;
}
