/*
 * Represents a set of kinds of change as the bits of a long, paired with a name for messages.
 * Constants give the single kinds and some combinations, and union and intersection build new
 * sets. Because the constructor is private, every instance comes from these. Equality and hashing
 * use the bits alone, so two sets with the same bits but different names are equal.
 */
package com.zalvevio.api.free.datatypes.framework.permission;

import java.io.Serializable;

/**
 * A set of kinds of change to an object. {@link PermissionController}s answer with such
 * sets which changes they deny, warn about, want to be notified of or reserve.
 */
public final class Permissions implements Serializable {

    private static final long serialVersionUID = -5260717339187203811L;

    /**
     * Union and intersection return this instance whenever their result has no bits.
     */
    public static final Permissions NO_PERMISSIONS = new Permissions(0L, "");

    public static final Permissions CLC_OBJECT_CHANGE_FIELDS = new Permissions(1L << 0, "");

    public static final Permissions SEQUENCE_CHANGE_RESIDUES = new Permissions(1L << 1, "");

    public static final Permissions SEQUENCE_INSERT_DELETE_RESIDUES = new Permissions(1L << 2, "");

    public static final Permissions SEQUENCE_ADD_FEATURES = new Permissions(1L << 3, "");

    /**
     * Holds bit 3 as well as bit 4, so changing features includes adding them:
     * contains(SEQUENCE_ADD_FEATURES) is true for this set.
     */
    public static final Permissions SEQUENCE_CHANGE_FEATURES = new Permissions((1L << 4) | (1L << 3), "");

    public static final Permissions SEQUENCE_CHANGE_CIRCULARITY = new Permissions(1L << 5, "");

    /**
     * Bits 0 to 5 together; adding features is covered through the bit 3 inside
     * SEQUENCE_CHANGE_FEATURES.
     */
    public static final Permissions SEQUENCE_ANY_CHANGE = new Permissions(
            SEQUENCE_CHANGE_RESIDUES.bits | SEQUENCE_INSERT_DELETE_RESIDUES.bits | SEQUENCE_CHANGE_FEATURES.bits
                    | SEQUENCE_CHANGE_CIRCULARITY.bits | CLC_OBJECT_CHANGE_FIELDS.bits, "");

    public static final Permissions ALIGNMENT_CHANGE_ALIGNMENT = new Permissions(1L << 6, "");

    public static final Permissions ALIGNMENT_DELETE_SEQUENCES = new Permissions(1L << 7, "");

    public static final Permissions ALIGNMENT_REARRANGE_SEQUENCES = new Permissions(1L << 8, "");

    public static final Permissions SEQUENCE_LIST_INSERT_SEQUENCES = new Permissions(1L << 9, "");

    public static final Permissions SEQUENCE_LIST_DELETE_SEQUENCES = new Permissions(1L << 10, "");

    public static final Permissions SEQUENCE_LIST_REARRANGE_SEQUENCES = new Permissions(1L << 11, "");

    public static final Permissions TABLE_DELETE_ROW = new Permissions(1L << 12, "");

    public static final Permissions TREE_CHANGE_TOPOLOGY = new Permissions(1L << 13, "");

    public static final Permissions TREE_CHANGE_BRANCH_LENGTH = new Permissions(1L << 14, "");

    public static final Permissions TREE_CHANGE_CHILD_ORDER = new Permissions(1L << 15, "");

    public static final Permissions TREE_INSERT_PART = new Permissions(1L << 16, "");

    public static final Permissions TREE_DELETE_PART = new Permissions(1L << 17, "");

    public static final Permissions TREE_MOVE_ROOT = new Permissions(1L << 18, "");

    /**
     * All 64 bits are set, so this set contains every other set, including any bit that has no
     * constant.
     */
    public static final Permissions ALL_PERMISSIONS = new Permissions(~0L, "");

    private final long bits;

    private final String editName;

    private Permissions(long bits, String editName) {
        this.bits = bits;
        this.editName = editName;
    }

    /**
     * The kinds of change in any of the given sets.
     */
    public static Permissions union(Permissions... permissions) {
        long bits = 0L;
        StringBuilder name = new StringBuilder();
        for (Permissions p : permissions) {
            // Null entries and sets that add no new bit are skipped, so their names are left out.
            // For example, union(SEQUENCE_CHANGE_FEATURES, SEQUENCE_ADD_FEATURES) keeps bits 3 and
            // 4 and only the first name.
            if (p == null || (bits | p.bits) == bits) {
                continue;
            }
            bits |= p.bits;
            if (name.length() > 0) {
                name.append("");
            }
            name.append(p.editName);
        }
        return bits == 0L ? NO_PERMISSIONS : new Permissions(bits, name.toString());
    }

    /**
     * The kinds of change in both sets.
     */
    public static Permissions intersection(Permissions a, Permissions b) {
        long bits = a.bits & b.bits;
        if (bits == 0L) {
            return NO_PERMISSIONS;
        }
        // The name of a is kept when the common bits are all of a, otherwise the name of b. For
        // example, intersection(SEQUENCE_ADD_FEATURES, SEQUENCE_CHANGE_FEATURES) gives bit 3 with
        // the first set's name.
        return new Permissions(bits, bits == a.bits ? a.editName : b.editName);
    }

    public boolean isEmpty() {
        return bits == 0L;
    }

    /**
     * True if this set holds every kind of change in {@code other}.
     */
    public boolean contains(Permissions other) {
        // Every bit of other must be present here, so an empty other is contained in any set.
        return (bits & other.bits) == other.bits;
    }

    /**
     * The changes in words, for messages ("change residues").
     */
    public String getEditName() {
        return editName;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Permissions && ((Permissions) obj).bits == bits;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits together with XOR, using only the bits, as equals does.
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return editName;
    }

}
