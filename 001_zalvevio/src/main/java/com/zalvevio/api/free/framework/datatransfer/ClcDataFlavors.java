/*
 * Defines the DataFlavor constants used for drag and drop and clipboard transfers, together with
 * the spot classes they carry. The flavor names are built once into FLAVOR_STRINGS by a static
 * block. Static initialisers run in textual order, so that block must stay above the flavor
 * constants that read it. Each spot class compares instances by a type string, except while
 * PersistenceStructureTransferHandler.skipChecks is set. In that case, any two instances of the
 * same class are equal.
 */
package com.zalvevio.api.free.framework.datatransfer;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.awt.datatransfer.DataFlavor;
import java.io.Serializable;

/**
 * The DataFlavors used for drag and drop and clipboard transfers in the
 * application.
 * 
 */

public class ClcDataFlavors extends DataFlavor {

    /**
     * Filled once by the static block below; the flavor constants read indices 0 to 3.
     */
    private static final String[] FLAVOR_STRINGS = new String[5];

    static {
        // Each entry is processed on its own: every character is XORed with a key picked by its
        // position mod 5, so positions 0 and 5 share key 39.
        String[] encoded = { "", "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] b = encoded[n].toCharArray();
            for (int i = 0; i < b.length; i++) {
                switch (i % 5) {
                case 0:
                    b[i] = (char) (b[i] ^ 39);
                    break;
                case 1:
                    b[i] = (char) (b[i] ^ 113);
                    break;
                case 2:
                    b[i] = (char) (b[i] ^ 39);
                    break;
                case 3:
                    b[i] = (char) (b[i] ^ 111);
                    break;
                default:
                    b[i] = (char) (b[i] ^ 91);
                    break;
                }
            }
            // Interning makes equal names share one String instance.
            FLAVOR_STRINGS[n] = new String(b).intern();
        }
    }

    /**
     * The DataFlavor(Class, String) constructor gives a serialized-object MIME type with
     * EditorDragSpot as representation class; the name index is 2, not declaration order.
     */
    public static final DataFlavor EditorFlavor = new DataFlavor(EditorDragSpot.class, FLAVOR_STRINGS[2]);

    public static final DataFlavor CLCObjectFlavor = new DataFlavor(ClcObjectDragSpot.class, FLAVOR_STRINGS[0]);
    public final static DataFlavor NavigatorFlavor = new DataFlavor(NavigatorSpot.class, FLAVOR_STRINGS[1]);

    /**
     * javaJVMLocalObjectMimeType limits this flavor to transfers inside the same JVM, where the
     * object is handed over by reference instead of being serialized.
     */
    public final static DataFlavor PersistenceStructureFlavor =
        new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + PersistenceStructure.class.getName(), FLAVOR_STRINGS[3]);

    /**
     * This class is used for drag and drop in the workbench.
     */
    public static final class EditorDragSpot implements Serializable {
        private static final long serialVersionUID = 5536807101354520611L;
        /**
         * Compared in equals to decide whether two drag spots match.
         */
        private String type;
        /**
         * Assigned in the static block at the end of this class, which must set it before AREASPOT
         * is built from it.
         */
        private static final String areaSpotType;
        /**
         * only one instance is needed
         */
        public static final EditorDragSpot AREASPOT;

        /**
         * Leaves the type as the empty string.
         */
        public EditorDragSpot() {
            type = "";
        }

        /**
         * Creates an instance of this class with the specified type.
         * 
         * @param ttype the type of the editor drag spot.
         */
        private EditorDragSpot(String ttype) {
            type = ttype;
        }

        /**
         * Determines if the objects are equal.
         * 
         * @param obj the object to be compared with this one.
         * 
         * @return true if the objects are equal and false otherwise.
         */
        @Override
        public boolean equals(Object obj) {
        	boolean booleanObject = obj instanceof EditorDragSpot;
        	boolean skip = PersistenceStructureTransferHandler.skipChecks;
        	// With skipChecks off, two EditorDragSpots match only if their type strings are equal;
        	// any non-EditorDragSpot, null included, gives false.
        	if(!skip){
        		if (booleanObject) {
    				return type.equals(((EditorDragSpot) obj).getType());
    			}
        	}
			// Reached when skipChecks is on, or when obj is not an EditorDragSpot; in both cases,
			// only the instanceof test decides.
			return booleanObject;
        }

        public String getType() {
            return type;
        }

        static {
            // Same XOR scheme as the outer class, with a different key cycle.
            char[] b = "".toCharArray();
            for (int i = 0; i < b.length; i++) {
                switch (i % 5) {
                case 0:
                    b[i] = (char) (b[i] ^ 88);
                    break;
                case 1:
                    b[i] = (char) (b[i] ^ 25);
                    break;
                case 2:
                    b[i] = (char) (b[i] ^ 93);
                    break;
                case 3:
                    b[i] = (char) (b[i] ^ 22);
                    break;
                default:
                    b[i] = (char) (b[i] ^ 29);
                    break;
                }
            }
            areaSpotType = (new String(b)).intern();
            // Created after areaSpotType is assigned within the same block, so the shared instance
            // never holds an unset type.
            AREASPOT = new EditorDragSpot(areaSpotType);
        }
    }

    /**
     * A ClcObjectDragSpot holds objects that are transferred under a named
     * type, and makes them accessible.
     */
    @Deprecated
    public static final class ClcObjectDragSpot implements Serializable {

        private static final long serialVersionUID = 7850556173437374096L;
        private String type = "";
        private ClcObject[] objects;

        public ClcObjectDragSpot(String type, ClcObject[] obj) {
            this.type = type;
            // The array is stored without copying, so the caller's later changes show through
            // getObjects.
            objects = obj;
        }

        /**
         * Determines if the objects have the same type.
         * @param obj the object to match
         * @return TRUE if <code>obj</code> is a ClcObjectDragSpot of the same type
         */
        @Override
        public boolean equals(Object obj) {
        	boolean booleanObject = obj instanceof ClcObjectDragSpot;
        	boolean skip = PersistenceStructureTransferHandler.skipChecks;
        	// Same rule as EditorDragSpot: the type strings decide unless skipChecks is on.
        	if(!skip){
        		if (booleanObject) {
    				return type.equals(((ClcObjectDragSpot) obj).type);
    			}
        	}
			return booleanObject;
        }

        public String getType() {
            return type;
        }

        public ClcObject[] getObjects() {
            return objects;
        }

        public static final String GMODELTYPE ;
        static {
            // GMODELTYPE and BUSYOBJECTTYPE are built by identical loops with the same five keys.
            char[] b = "".toCharArray();
            for (int i = 0; i < b.length; i++) {
                switch (i % 5) {
                case 0:
                    b[i] = (char) (b[i] ^ 47);
                    break;
                case 1:
                    b[i] = (char) (b[i] ^ 60);
                    break;
                case 2:
                    b[i] = (char) (b[i] ^ 126);
                    break;
                case 3:
                    b[i] = (char) (b[i] ^ 20);
                    break;
                default:
                    b[i] = (char) (b[i] ^ 35);
                    break;
                }
            }
            GMODELTYPE = (new String(b)).intern();
        }
        public static final String BUSYOBJECTTYPE ;
        static {
            char[] b = "".toCharArray();
            for (int i = 0; i < b.length; i++) {
                switch (i % 5) {
                case 0:
                    b[i] = (char) (b[i] ^ 47);
                    break;
                case 1:
                    b[i] = (char) (b[i] ^ 60);
                    break;
                case 2:
                    b[i] = (char) (b[i] ^ 126);
                    break;
                case 3:
                    b[i] = (char) (b[i] ^ 20);
                    break;
                default:
                    b[i] = (char) (b[i] ^ 35);
                    break;
                }
            }
            BUSYOBJECTTYPE = (new String(b)).intern();
        }

    }

    /**
     * This class is used for transfers from the navigator.
     * 
     */
    public static final class NavigatorSpot implements Serializable {
        private static final long serialVersionUID = -597887768349752158L;
        private String type = "";

        private NavigatorSpot(String key) {
            type = key;
        }

        /**
         * Keeps the field's initial empty type.
         */
        public NavigatorSpot() {
        }

        @Override
        public boolean equals(Object obj) {
        	boolean booleanObject = obj instanceof NavigatorSpot;
        	boolean skip = PersistenceStructureTransferHandler.skipChecks;
        	// Same rule as the other spot classes: with skipChecks on, any NavigatorSpot equals
        	// any other.
        	if(!skip){
        		if (booleanObject) {
    				return type.equals(((NavigatorSpot) obj).type);
    			}
        	}
			return booleanObject;
        }

        public String getType() {
            return type;
        }
    }

}
