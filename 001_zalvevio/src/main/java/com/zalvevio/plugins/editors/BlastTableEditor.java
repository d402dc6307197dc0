/*
 * Offers a table view for a single BLAST output object and lets its rows be copied out as
 * tab-separated text. canEdit decides which input types the editor accepts. The name, icon, help
 * id and class key are read from a string table that the static initializer builds once through
 * decode. The transfer handler offers copying only, refuses every import, and renders the editor's
 * table as text when the data is requested.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.util.TableUtil;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class BlastTableEditor extends GeneralTableEditor {

    public static int UNOBFUSCATED;

    @Override
    public boolean canEdit(Class<?>[] cls) {
        // With SearchEditor.flowFlag set, the result depends only on whether the array length is
        // odd: length 3 gives true, and length 2 gives false.
        boolean b = SearchEditor.flowFlag;
        if (!b) {
            if (cls == null) {
                return false;
            }
        }
        if (b) {
            return (cls.length & 1) != 0;
        }
        // Otherwise exactly one class is accepted, and it must be BlastOutput or a subtype. Two
        // classes, or one unrelated class, yield false.
        boolean b2 = cls.length == 1;
        if (b2) {
            b2 = BlastOutput.class.isAssignableFrom(cls[0]);
            if (b) {
                return b2;
            }
            if (b2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return BlastTableEditor.strings[2];
    }

    public double getVersion() {
        return 1.0;
    }

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(BlastTableEditor.strings[3]);
    }

    @Override
    public String getClcHelpId() {
        return BlastTableEditor.strings[0];
    }

    @Override
    public String getClassKey() {
        return BlastTableEditor.strings[1];
    }

    @Override
    protected TransferHandler getTransferHandler() {
        return new TransferHandler() {

            private static final long serialVersionUID = 4514168723857984561L;

            @Override
            public int getSourceActions(final JComponent c) {
                // The value 1 is TransferHandler.COPY, so the table can be copied out but not
                // moved.
                return 1;
            }

            @Override
            public boolean canImport(final JComponent comp, final DataFlavor[] data) {
                // Rejecting every flavor keeps drops and pastes from changing the table.
                return false;
            }

            @Override
            protected Transferable createTransferable(final JComponent c) {
                return new Transferable() {

                    @Override
                    public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException, IOException {
                        {
                            // The comparison is by identity, so a caller must pass the
                            // DataFlavor.stringFlavor constant itself, which is the instance
                            // getTransferDataFlavors offers.
                            if (flavor == DataFlavor.stringFlavor) {
                                // The text is built when the data is requested, so it reflects the
                                // table's contents at that moment rather than when the copy
                                // started.
                                return TableUtil.createSeparatedValuesString(BlastTableEditor.this.table, "\t", true, true, true);
                            }
                        }
                        throw new UnsupportedFlavorException(flavor);
                    }

                    @Override
                    public boolean isDataFlavorSupported(final DataFlavor flavor) {
                        return DataFlavor.stringFlavor == flavor;
                    }

                    @Override
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] { DataFlavor.stringFlavor };
                    }
                };
            }
        };
    }

    /**
     * Filled once in the static initializer. Indices 0 to 3 feed getClcHelpId, getClassKey,
     * getName and getMenuIcon.
     */
    private static final String[] strings;

    static {
        final String[] array = new String[4];
        array[0] = decode("");
        array[1] = decode("");
        array[2] = decode("");
        array[3] = decode("");
        strings = array;
    }

    /**
     * Reverses the XOR masking of an embedded string.
     */
    private static String decode(final String masked) {
        // Each character is XORed with a mask chosen by its position, so applying the same
        // operation twice restores the input. The guard keeps a zero-length input out of the
        // do-while loop.
        final char[] chars = masked.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            chars[index] = (char) (chars[index] ^ maskFor(index));
            ++index;
        } while (index < chars.length);
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    private static int maskFor(final int index) {
        // The masks repeat with period five. For example, index 7 gives 7 % 5 = 2 and mask 60,
        // while index 4 falls to the default, 86.
        switch (index % 5) {
            case 0: {
                return 1;
            }
            case 1: {
                return 64;
            }
            case 2: {
                return 60;
            }
            case 3: {
                return 24;
            }
            default: {
                return 86;
            }
        }
    }
}
