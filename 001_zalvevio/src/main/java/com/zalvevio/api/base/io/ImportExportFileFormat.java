package com.zalvevio.api.base.io;

/**
 * File formats that the import and export plugins can be registered for, and that
 * {@link FileFormatSniffer} recognises from the contents of a file.
 */
public enum ImportExportFileFormat {
    /**
     * The plugin managers keep one plugin per constant in an EnumMap.
     */
    fasta,
    ace,
    gcg,
    embl
}
