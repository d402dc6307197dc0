/*
 * Holds display settings for Java serialization: colours and opacities for atoms, bonds, cartoon
 * and model, sizes for atoms and bonds, and a raw map of display options.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The persisted form of a NodeAppearance.
 */
public class NodeAppearanceValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Color atomColor;
    public int atomOpacity;
    public int atomSize;
    public int atomSizeBy;
    public Color bondColor;
    public int bondOpacity;
    public int bondSize;
    public Color cartoonColor;
    public int cartoonOpacity;
    public HashMap displayOptions;
    public Color modelColor;
    public int modelOpacity;
    /**
     * Boxed Boolean, so unlike the int fields it can be null.
     */
    public Boolean modelRandomCols;
    public int modelToDisplay;
}
