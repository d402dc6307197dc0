/*
 * Turns Newick-format text into PhyloTree objects. Both parse overloads pass a Reader to parseAll,
 * which pulls trees one at a time from a NewickParser and collects them. parseDefault runs that
 * same path on the built-in DEFAULT_INPUT string and keeps the first tree.
 */
package com.zalvevio.datatypes.bioinformatics;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.baseimplementation.importplugins.NewickParser;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PhyloTreeParser {
    public static int parseFlag;

    public List<PhyloTree> parse(Reader reader) throws ParseException, IOException {
        return parseAll(reader);
    }

    public List<PhyloTree> parse(String string) throws ParseException, IOException {
        return parseAll(new StringReader(string));
    }

    /**
     * Takes element 0, so it needs DEFAULT_INPUT to yield at least one tree; an empty list throws
     * IndexOutOfBoundsException.
     */
    public PhyloTree parseDefault() throws ParseException, IOException {
        int i1 = parseFlag;
        PhyloTree phyloTree = (PhyloTree) parseAll(new StringReader(DEFAULT_INPUT)).get(0);
        if (i1 != 0) {
            AbstractDrawingNode.flagCount++;
        }
        return phyloTree;
    }

    /**
     * parseFlag is copied to a local once per call. A null from NewickParser.parse ends the input.
     * With the flag at zero, each tree is added before the next parse, so the list keeps input
     * order, and input with no tree gives an empty list.
     */
    private List<PhyloTree> parseAll(Reader reader) throws ParseException, IOException {
        int i1 = parseFlag;
        NewickParser parser = new NewickParser(reader);
        List list = new ArrayList();
        PhyloTree phyloTree = parser.parse();
        while (phyloTree != null) {
            if (i1 != 0)
                return list;
            list.add(phyloTree);
            phyloTree = parser.parse();
            if (i1 != 0)
                break;
        }
        return list;
    }

    /**
     * XORs each char in place with a five-char key chosen by index modulo 5, in a single pass, and
     * returns the interned string.
     */
    private static final String decode(char[] acs) {
        int i2 = acs.length;
        for (int i1 = 0; i1 < i2; i1 = i1 << 1 ^ 1) {
            for (int i = 0; i < acs.length; i++) {
                char c = acs[i];
                char c2;
                switch (i % 5) {
                    case 0:
                        c2 = '.';
                        break; // fall out of switch and continue with for loop
                    case 1:
                        c2 = '\r';
                        break; // fall out of switch and continue with for loop
                    case 2:
                        c2 = 'q';
                        break; // fall out of switch and continue with for loop
                    case 3:
                        c2 = '7';
                        break; // fall out of switch and continue with for loop
                    default:
                        c2 = 'z';
                        break; // fall out of switch and continue with for loop
                }
                acs[i] = (char)(c ^ c2);
            }
            break;
        }
        return new String(acs).intern();
    }

    static {
        DEFAULT_INPUT = decode(new char[] {});
    }

    private static final String DEFAULT_INPUT;
}
