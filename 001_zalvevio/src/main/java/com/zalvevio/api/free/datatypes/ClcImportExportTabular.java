package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

import java.util.Collection;

/**
 * Tabular import and export of elements.
 *
 * @param <E> The element type.
 */
public interface ClcImportExportTabular<E> {

    /**
     * Checks whether the given drag content is supported by the importer.
     *
     * @param dragEvent The drag event to check.
     *
     * @return {@code true} if this is a supported content.
     */
    boolean canImport(Object dragEvent);

    Permissions getNecessaryPermissionsToAdd();

    void addClcObjects(Collection<? extends E> elms);

    E getElmAt(int i);

    void removeElmAt(int[] is);

    Permissions getNecessaryPermissionsToRemove();

}
