/*
 * Holds the display settings for one node of a 3D structure view: colors, opacities and sizes for
 * the cartoon, atom, bond and model renderings, plus a map of on/off switches for each rendering
 * style. Each getter takes a useDefault flag. Without it, the getter returns the raw stored value,
 * where -1 or null means unset. With it, an unset value is replaced by a fallback. Whenever
 * StructureNode.flowFlag is nonzero, most getters skip the stored state and return fixed values
 * instead. For serialization, writeReplace copies the state into a NodeAppearanceValue, and
 * restoreState copies it back in the same field order.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.NodeAppearanceValue;

import java.awt.Color;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NodeAppearance implements Replaceable {
    /**
     * Unset markers: a Color field is null and an int field is -1 (UNDEFINED) until a setter runs.
     * Getters called with useDefault true map these markers to defaults.
     */
    private Color cartoonColor = null;
    private int cartoonOpacity = -1;
    private Color atomColor = null;
    private int atomOpacity = -1;
    private int atomSize = -1;
    private int atomSizeBy = -1;
    private Color bondColor = null;
    private int bondOpacity = -1;
    private int bondSize = -1;
    private Color modelColor = null;
    /**
     * A null Boolean means unset, and getMultipleModelRandomColors(true) then yields
     * DEFAULT_MODEL_RANDOM_COLORS.
     */
    private Boolean modelRandomCols = null;
    private int modelOpacity = -1;
    private int modelToDisplay = -1;
    /**
     * Raw map from the static key strings (CARTOON, BONDS, ATOMS, MULTIPLE, PIPES, STICKS) to
     * Boolean switches. The constructor fills it, and restoreState can replace it as a whole.
     */
    private HashMap displayOptions = new HashMap();
    /**
     * Values intended for atomSizeBy. The getter's fallback of 1 equals atomSizeByVDW.
     */
    public static final int atomSizeByVDW = 1;
    public static final int atomSizeByAbsolute = 2;
    public static final int colorBySelColor = 3;
    public static final int colorByAtom = 4;
    public static final int colorByRainbow = 5;
    public static final int UNDEFINED = -1;
    /**
     * Fallbacks for unset fields. The int getters return the literals 100, 25 and 1 directly
     * rather than reading these constants, so changing a constant here does not change those
     * getters' results. The color getters and display getters do read their constants.
     */
    public static final int DEFAULT_RENDERING_QUALITY = 0;
    public static final int DEFAULT_ATOM_SIZE = 25;
    public static final Color DEFAULT_ATOM_COLOR = null;
    public static final int DEFAULT_ATOM_OPACITY = 100;
    public static final int DEFAULT_ATOM_SIZE_BY = 1;
    public static final Boolean DEFAULT_ATOM_DISPLAY = Boolean.FALSE;
    public static final Color DEFAULT_CARTOON_COLOR = null;
    public static final int DEFAULT_CARTOON_OPACITY = 100;
    public static final Boolean DEFAULT_CARTOON_DISPLAY = Boolean.TRUE;
    public static final Color DEFAULT_BOND_COLOR = null;
    public static final int DEFAULT_BOND_OPACITY = 100;
    public static final int DEFAULT_BOND_SIZE = 100;
    public static final Boolean DEFAULT_BOND_DISPLAY = Boolean.FALSE;
    public static final Boolean DEFAULT_STICKMODEL_DISPLAY = Boolean.FALSE;
    public static final Boolean DEFAULT_MULTIPLEMODEL_DISPLAY = Boolean.FALSE;
    public static final Boolean DEFAULT_PIPE_DISPLAY = Boolean.FALSE;
    public static final int DEFAULT_MODEL_TO_DISPLAY = 1;
    public static final Color DEFAULT_MODEL_COLOR = null;
    public static final Boolean DEFAULT_MODEL_RANDOM_COLORS = Boolean.FALSE;
    public static final int DEFAULT_MODEL_OPACITY = 100;
    /**
     * Map keys assigned by the static initializer below. Class initialization completes before any
     * constructor runs, so instances always see the assigned keys.
     */
    private static String CARTOON = null;
    private static String BONDS = null;
    private static String ATOMS = null;
    private static String MULTIPLE = null;
    private static String PIPES = null;
    private static String STICKS = null;

    public void setAtomOpacity(int atomOpacity) {
        this.atomOpacity = atomOpacity;
    }

    public void setAtomSize(int atomSize) {
        this.atomSize = atomSize;
    }

    public void setBondColor(Color bondColor) {
        this.bondColor = bondColor;
    }

    /**
     * Resolution order: a nonzero flowFlag returns 1 or 0 depending on useDefault. Otherwise a raw
     * request returns the field as stored, and a defaulted request returns the field unless it is
     * -1. For example, with atomSizeBy = -1 and flowFlag 0, getAtomSizeBy(true) returns 1 and
     * getAtomSizeBy(false) returns -1.
     */
    public int getAtomSizeBy(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return useDefault ? 1 : 0;
        if (!useDefault) return this.atomSizeBy;
        if (this.atomSizeBy != -1) return this.atomSizeBy;
        return 1;
    }

    public void setAtomSizeBy(int atomSizeBy) {
        this.atomSizeBy = atomSizeBy;
    }

    /**
     * DEFAULT_BOND_COLOR is null, so a null field yields null with or without useDefault. Callers
     * must handle a null color.
     */
    public Color getBondColor(boolean useDefault) {
        if (useDefault) {
            if (this.bondColor == null) return DEFAULT_BOND_COLOR;
        }
        return this.bondColor;
    }

    public void setBondOpacity(int bondOpacity) {
        this.bondOpacity = bondOpacity;
    }

    public int getBondOpacity(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return useDefault ? 1 : 0;
        if (!useDefault) return this.bondOpacity;
        if (this.bondOpacity != -1) return this.bondOpacity;
        return 100;
    }

    /**
     * Converts the percent opacity to the 0..1 range. For example, bondOpacity 40 gives 0.4f. An
     * unset value gives 1.0f when defaulted and -1.0f when raw. With a nonzero flowFlag, the
     * result is 0.01f or 0.0f.
     */
    public float getBondOpacityFloat(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return (useDefault ? 1 : 0) / 100.0f;
        if (useDefault && this.bondOpacity == -1) {
            return 1.0f;
        }
        if (this.bondOpacity == -1) return -1.0f;
        return (float)this.bondOpacity / 100.0f;
    }

    public void setBondSize(int bondSize) {
        this.bondSize = bondSize;
    }

    public void setCartoonColor(Color cartoonColor) {
        this.cartoonColor = cartoonColor;
    }

    public void setCartoonOpacity(int cartoonOpacity) {
        this.cartoonOpacity = cartoonOpacity;
    }

    public Color getCartoonColor(boolean useDefault) {
        if (useDefault) {
            if (this.cartoonColor == null) return DEFAULT_CARTOON_COLOR;
        }
        return this.cartoonColor;
    }

    /**
     * Same scheme as getBondOpacityFloat: cartoonOpacity 75 gives 0.75f, and an unset value gives
     * 1.0f when defaulted and -1.0f when raw.
     */
    public float getCartoonOpacityFloat(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return (useDefault ? 1 : 0) / 100.0f;
        if (useDefault && this.cartoonOpacity == -1) {
            return 1.0f;
        }
        if (this.cartoonOpacity == -1) return -1.0f;
        return (float)this.cartoonOpacity / 100.0f;
    }

    public int getAtomOpacity(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return useDefault ? 1 : 0;
        if (!useDefault) return this.atomOpacity;
        if (this.atomOpacity != -1) return this.atomOpacity;
        return 100;
    }

    public float getAtomOpacityFloat(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return (useDefault ? 1 : 0) / 100.0f;
        if (useDefault && this.atomOpacity == -1) {
            return 1.0f;
        }
        if (this.atomOpacity == -1) return -1.0f;
        return (float)this.atomOpacity / 100.0f;
    }

    public void setAtomColor(Color atomColor) {
        this.atomColor = atomColor;
    }

    public Color getAtomColor(boolean useDefault) {
        if (useDefault) {
            if (this.atomColor == null) return DEFAULT_ATOM_COLOR;
        }
        return this.atomColor;
    }

    /**
     * Reads the ATOMS switch from displayOptions. A raw request can return null if the map lacks
     * the key, for instance after restoreState installs a map without it.
     */
    public Boolean displayAtoms(boolean useDefault) {
        if (useDefault) {
            if (this.displayOptions.get(ATOMS) == null) return DEFAULT_ATOM_DISPLAY;
        }
        return (Boolean)this.displayOptions.get(ATOMS);
    }

    public Boolean displayBonds(boolean useDefault) {
        if (useDefault) {
            if (this.displayOptions.get(BONDS) == null) return DEFAULT_BOND_DISPLAY;
        }
        return (Boolean)this.displayOptions.get(BONDS);
    }

    public Boolean displayCartoon(boolean useDefault) {
        if (useDefault) {
            if (this.displayOptions.get(CARTOON) == null) return DEFAULT_CARTOON_DISPLAY;
        }
        return (Boolean)this.displayOptions.get(CARTOON);
    }

    /**
     * The primitive argument is autoboxed to Boolean and replaces any earlier value under the key.
     */
    public void setDisplayCartoon(boolean b) {
        this.displayOptions.put(CARTOON, b);
    }

    public void setDisplayAtoms(boolean b) {
        this.displayOptions.put(ATOMS, b);
    }

    public void setdisplayBonds(boolean b) {
        this.displayOptions.put(BONDS, b);
    }

    /**
     * Seeds all six display switches with their defaults, so a fresh instance returns a non-null
     * Boolean from each display getter even when useDefault is false.
     */
    public NodeAppearance() {
        this.displayOptions.put(CARTOON, DEFAULT_CARTOON_DISPLAY);
        this.displayOptions.put(BONDS, DEFAULT_BOND_DISPLAY);
        this.displayOptions.put(ATOMS, DEFAULT_ATOM_DISPLAY);
        this.displayOptions.put(MULTIPLE, DEFAULT_MULTIPLEMODEL_DISPLAY);
        this.displayOptions.put(PIPES, DEFAULT_PIPE_DISPLAY);
        this.displayOptions.put(STICKS, DEFAULT_STICKMODEL_DISPLAY);
    }

    /**
     * With a nonzero flowFlag, the map is ignored and the useDefault argument itself is returned
     * as the switch state.
     */
    public Boolean displayPipes(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return useDefault;
        if (!useDefault) return (Boolean)this.displayOptions.get(PIPES);
        if (this.displayOptions.get(PIPES) == null) {
            return DEFAULT_PIPE_DISPLAY;
        }
        return (Boolean)this.displayOptions.get(PIPES);
    }

    public Boolean displayMultiple(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return useDefault;
        if (!useDefault) return (Boolean)this.displayOptions.get(MULTIPLE);
        if (this.displayOptions.get(MULTIPLE) == null) {
            return DEFAULT_MULTIPLEMODEL_DISPLAY;
        }
        return (Boolean)this.displayOptions.get(MULTIPLE);
    }

    public Boolean displayStickModel(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return useDefault;
        if (!useDefault) return (Boolean)this.displayOptions.get(STICKS);
        if (this.displayOptions.get(STICKS) == null) {
            return DEFAULT_STICKMODEL_DISPLAY;
        }
        return (Boolean)this.displayOptions.get(STICKS);
    }

    /**
     * Serialization writes the returned NodeAppearanceValue instead of this object. Only the map
     * reference is assigned, so the value object and this instance hold the same HashMap.
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
        NodeAppearanceValue nav = new NodeAppearanceValue();
        nav.atomColor = this.atomColor;
        nav.atomOpacity = this.atomOpacity;
        nav.atomSize = this.atomSize;
        nav.atomSizeBy = this.atomSizeBy;
        nav.bondColor = this.bondColor;
        nav.bondOpacity = this.bondOpacity;
        nav.bondSize = this.bondSize;
        nav.cartoonColor = this.cartoonColor;
        nav.cartoonOpacity = this.cartoonOpacity;
        nav.displayOptions = this.displayOptions;
        nav.modelColor = this.modelColor;
        nav.modelOpacity = this.modelOpacity;
        nav.modelRandomCols = this.modelRandomCols;
        nav.modelToDisplay = this.modelToDisplay;
        return nav;
    }

    /**
     * Unset size falls back to 25 when defaulted. For example, atomSize -1 gives 25, and atomSize
     * 40 gives 40 either way.
     */
    public int getAtomSize(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return useDefault ? 1 : 0;
        if (!useDefault) return this.atomSize;
        if (this.atomSize != -1) return this.atomSize;
        return 25;
    }

    /**
     * Unset bond size falls back to 100 when defaulted. A nonzero flowFlag returns 1 or 0 instead.
     */
    public int getBondSize(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return useDefault ? 1 : 0;
        if (!useDefault) return this.bondSize;
        if (this.bondSize != -1) return this.bondSize;
        return 100;
    }

    /**
     * Inverse of writeReplace. It casts the argument to NodeAppearanceValue, so any other type
     * throws ClassCastException, and it adopts the value's displayOptions map directly.
     */
    public void restoreState(Object o) throws ObjectStreamException {
        NodeAppearanceValue nav = (NodeAppearanceValue)o;
        this.atomColor = nav.atomColor;
        this.atomOpacity = nav.atomOpacity;
        this.atomSize = nav.atomSize;
        this.atomSizeBy = nav.atomSizeBy;
        this.bondColor = nav.bondColor;
        this.bondOpacity = nav.bondOpacity;
        this.bondSize = nav.bondSize;
        this.cartoonColor = nav.cartoonColor;
        this.cartoonOpacity = nav.cartoonOpacity;
        this.displayOptions = nav.displayOptions;
        this.modelColor = nav.modelColor;
        this.modelOpacity = nav.modelOpacity;
        this.modelRandomCols = nav.modelRandomCols;
        this.modelToDisplay = nav.modelToDisplay;
    }

    /**
     * Switching pipes also records which model to show. getModelToDisplay and the pipe section of
     * toString read that model number.
     */
    public void setDisplayPipes(boolean displayPipesb, int modelToDisplayb) {
        this.displayOptions.put(PIPES, displayPipesb);
        this.modelToDisplay = modelToDisplayb;
    }

    /**
     * Takes no useDefault flag. When flowFlag is 0, an unset -1 becomes 1. When flowFlag is
     * nonzero, the raw field is returned, so -1 can come back.
     */
    public int getModelToDisplay() {
        if (StructureNode.flowFlag != 0) return this.modelToDisplay;
        if (this.modelToDisplay != -1) return this.modelToDisplay;
        return 1;
    }

    public void setDisplayStickmodel(boolean b) {
        this.displayOptions.put(STICKS, b);
    }

    public void setDisplayMultipleModels(boolean b) {
        this.displayOptions.put(MULTIPLE, b);
    }

    public void setModelColor(Color modelColor) {
        this.modelColor = modelColor;
    }

    public Color getModelColor(boolean useDefault) {
        if (useDefault) {
            if (this.modelColor == null) return DEFAULT_MODEL_COLOR;
        }
        return this.modelColor;
    }

    public void setMultipleModelRandomColors(Boolean b) {
        this.modelRandomCols = b;
    }

    /**
     * Returns the stored Boolean, or DEFAULT_MODEL_RANDOM_COLORS (false) when unset and defaulted.
     */
    public Boolean getMultipleModelRandomColors(boolean useDefault) {
        if (useDefault) {
            if (this.modelRandomCols == null) return DEFAULT_MODEL_RANDOM_COLORS;
        }
        return this.modelRandomCols;
    }

    public void setModelOpacity(int i) {
        this.modelOpacity = i;
    }

    /**
     * Unset model opacity falls back to 100 when defaulted, as for the other opacities.
     */
    public int getModelOpacity(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return useDefault ? 1 : 0;
        if (!useDefault) return this.modelOpacity;
        if (this.modelOpacity != -1) return this.modelOpacity;
        return 100;
    }

    public int getCartoonOpacity(boolean useDefault) {
        if (StructureNode.flowFlag != 0) return useDefault ? 1 : 0;
        if (!useDefault) return this.cartoonOpacity;
        if (this.cartoonOpacity != -1) return this.cartoonOpacity;
        return 100;
    }

    @Override
    public String toString() {
        return this.toString("");
    }

    /**
     * Builds a text summary with one section per enabled rendering, in this order: atoms, bonds,
     * multiple models, pipes, cartoon, stick model. Each section starts with the prefix and a
     * header from labelStrings and lists its entries joined by commaSeparate. It ends with
     * labelStrings[8]. All values are read with useDefault true, so unset fields appear as their
     * defaults.
     */
    public String toString(String prefix) {
        StringBuffer out = new StringBuffer();
        // One list is reused by every section. It works only because commaSeparate empties it
        // after joining, so entries do not carry into the next section.
        ArrayList contentlist = new ArrayList();
        Boolean bstate = this.displayAtoms(true);
        // with the structure flag set only the stick model section header is written
        if (StructureNode.flowFlag != 0) {
            if (!bstate.booleanValue()) return out.toString();
            out.append(prefix + labelStrings[6]);
            this.getCartoonOpacity(true);
            out.append(this.commaSeparate(contentlist));
            out.append(labelStrings[8]);
            return out.toString();
        }
        // Each display getter called with useDefault true substitutes a default for a missing map
        // entry, so bstate is non-null here whenever flowFlag is 0.
        if (bstate != null) {
            bstate = this.displayAtoms(true);
            if (bstate.booleanValue()) {
                out.append(prefix + labelStrings[12]);
                Color atomCol = this.getAtomColor(true);
                Color atomColbis = atomCol;
                if (atomColbis != null) {
                    atomCol = this.getAtomColor(true);
                    // A color entry holds its label, then the red, green and blue components. It
                    // is added only when the resolved color is non-null, which with null defaults
                    // means only an explicitly set color.
                    contentlist.add(labelStrings[3] + atomCol.getRed() + labelStrings[0] + atomCol.getGreen() + "" + atomCol.getBlue() + "");
                }
                int opaci = this.getAtomOpacity(true);
                // With useDefault true, an unset opacity resolves to 100, so an atom section with
                // no opacity set still lists opacity 100.
                if (opaci != -1) {
                    opaci = this.getAtomOpacity(true);
                    contentlist.add(labelStrings[2] + opaci + "");
                }
                opaci = this.getAtomSize(true);
                if (opaci != -1) {
                    opaci = this.getAtomSize(true);
                    // The atom size entry is followed by labelStrings[5]. The bond size entry
                    // below has no such suffix.
                    contentlist.add(labelStrings[1] + opaci + labelStrings[5]);
                }
                out.append(this.commaSeparate(contentlist));
                out.append(labelStrings[8]);
            }
        }
        bstate = this.displayBonds(true);
        if (bstate != null) {
            bstate = this.displayBonds(true);
            if (bstate.booleanValue()) {
                out.append(prefix + labelStrings[11]);
                Color bondCol = this.getBondColor(true);
                Color bondColbis = bondCol;
                if (bondColbis != null) {
                    bondCol = this.getBondColor(true);
                    contentlist.add(labelStrings[3] + bondCol.getRed() + labelStrings[0] + bondCol.getGreen() + "" + bondCol.getBlue() + "");
                }
                int opaci = this.getBondOpacity(true);
                if (opaci != -1) {
                    opaci = this.getBondOpacity(true);
                    contentlist.add(labelStrings[2] + opaci + "");
                }
                opaci = this.getBondSize(true);
                if (opaci != -1) {
                    opaci = this.getBondSize(true);
                    contentlist.add(labelStrings[1] + opaci);
                }
                out.append(this.commaSeparate(contentlist));
                out.append(labelStrings[8]);
            }
        }
        bstate = this.displayMultiple(true);
        if (bstate != null) {
            bstate = this.displayMultiple(true);
            if (bstate.booleanValue()) {
                // The multiple-model section reports the shared model color and model opacity,
                // with no size entry.
                out.append(prefix + labelStrings[4]);
                Color modcol = this.getModelColor(true);
                Color modcolbis = modcol;
                if (modcolbis != null) {
                    modcol = this.getModelColor(true);
                    contentlist.add(labelStrings[3] + modcol.getRed() + labelStrings[0] + modcol.getGreen() + "" + modcol.getBlue() + "");
                }
                int opaci = this.getModelOpacity(true);
                if (opaci != -1) {
                    opaci = this.getModelOpacity(true);
                    contentlist.add(labelStrings[2] + opaci + "");
                }
                out.append(this.commaSeparate(contentlist));
                out.append(labelStrings[8]);
            }
        }
        bstate = this.displayPipes(true);
        if (bstate != null) {
            bstate = this.displayPipes(true);
            if (bstate.booleanValue()) {
                out.append(prefix + labelStrings[7]);
                // The pipe section first lists the model number from setDisplayPipes, which
                // defaults to 1 when unset. It then lists the same model color and opacity that
                // the multiple-model section uses.
                int modeltoshow = this.getModelToDisplay();
                if (modeltoshow != -1) {
                    modeltoshow = this.getModelToDisplay();
                    contentlist.add(labelStrings[9] + modeltoshow);
                }
                Color modcol = this.getModelColor(true);
                Color modcolbis = modcol;
                if (modcolbis != null) {
                    modcol = this.getModelColor(true);
                    contentlist.add(labelStrings[3] + modcol.getRed() + labelStrings[0] + modcol.getGreen() + "" + modcol.getBlue() + "");
                }
                int opaci = this.getModelOpacity(true);
                if (opaci != -1) {
                    opaci = this.getModelOpacity(true);
                    contentlist.add(labelStrings[2] + opaci + "");
                }
                out.append(this.commaSeparate(contentlist));
                out.append(labelStrings[8]);
            }
        }
        bstate = this.displayCartoon(true);
        if (bstate != null) {
            bstate = this.displayCartoon(true);
            if (bstate.booleanValue()) {
                // The cartoon section lists cartoon color when set and cartoon opacity, which
                // defaults to 100.
                out.append(prefix + labelStrings[10]);
                Color cartooncol = this.getCartoonColor(true);
                Color cartooncolbis = cartooncol;
                if (cartooncolbis != null) {
                    cartooncol = this.getCartoonColor(true);
                    contentlist.add(labelStrings[3] + cartooncol.getRed() + labelStrings[0] + cartooncol.getGreen() + "" + cartooncol.getBlue() + "");
                }
                int opaci = this.getCartoonOpacity(true);
                if (opaci != -1) {
                    opaci = this.getCartoonOpacity(true);
                    contentlist.add(labelStrings[2] + opaci + "");
                }
                out.append(this.commaSeparate(contentlist));
                out.append(labelStrings[8]);
            }
        }
        bstate = this.displayStickModel(true);
        if (bstate == null) {
            return out.toString();
        }
        bstate = this.displayStickModel(true);
        if (!bstate.booleanValue()) return out.toString();
        // The stick-model section has its own header but reports the cartoon color and cartoon
        // opacity, so changing those settings changes both sections.
        out.append(prefix + labelStrings[6]);
        Color cartooncol = this.getCartoonColor(true);
        Color cartooncolbis = cartooncol;
        if (cartooncolbis != null) {
            cartooncol = this.getCartoonColor(true);
            contentlist.add(labelStrings[3] + cartooncol.getRed() + labelStrings[0] + cartooncol.getGreen() + "" + cartooncol.getBlue() + "");
        }
        int opaci = this.getCartoonOpacity(true);
        if (opaci != -1) {
            opaci = this.getCartoonOpacity(true);
            contentlist.add(labelStrings[2] + opaci + "");
        }
        out.append(this.commaSeparate(contentlist));
        out.append(labelStrings[8]);
        return out.toString();
    }

    /**
     * Concatenates the list's entries with labelStrings[0] between neighbours and then clears the
     * list for the next section. For example, entries A and B give A, separator, B, and an empty
     * list gives an empty string.
     */
    private String commaSeparate(ArrayList list) {
        String out = "";
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            out = out + iter.next();
            if (!iter.hasNext()) continue;
            out = out + labelStrings[0];
            // With a nonzero flowFlag, the join stops after the first separator and returns before
            // the list is cleared.
            if (StructureNode.flowFlag != 0) return out;
        }
        list.clear();
        return out;
    }

    /**
     * Thirteen strings used by toString: index 0 is the separator, 8 the section terminator, and
     * the others headers and entry labels.
     */
    private static final String[] labelStrings = new String[13];

    static {
        // label strings and display option keys are stored XOR-encoded
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        // Each label is decoded once at class initialization, before any toString call can index
        // the array.
        for (int i = 0; i < encoded.length; i++) {
            labelStrings[i] = decode(encoded[i]);
        }
        CARTOON = decode("");
        BONDS = decode("");
        ATOMS = decode("");
        MULTIPLE = decode("");
        PIPES = decode("");
        STICKS = decode("");
    }

    /**
     * XORs each character with a key that cycles through five values by position (i % 5). XOR is
     * its own inverse, so the same routine both encodes and decodes. The result is interned, so
     * equal keys share one String instance when used in the map.
     */
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
