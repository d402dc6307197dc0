/*
 * Stores a site's type, id and description, an Object field app, and a raw ArrayList of its
 * residue ids.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The persisted form of an ActiveSite.
 */
public class ActiveSiteValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String id;
    public String description;
    public Object app;
    public ArrayList siteResidueIds;
}
