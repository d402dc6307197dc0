/*
 * Models one RNA secondary structure over a sequence. It holds a pairing array, where each
 * position maps to its partner or to a negative value when unpaired, and a list of atomic energy
 * elements. From these it derives per-index lookup arrays, a display tree, stems, multi-loops,
 * total energy and maximum nesting depth. Both the main constructor and restoreState feed
 * initTransientData, which wraps multi-loop minimum elements in decorators, registers elements in
 * the lookup arrays, then builds the tree by consuming one shared iterator over those arrays in
 * sequence order. Renaming and layout changes post undoable edits on a sequence, and persistence
 * swaps in an RnaStructureValue holding the unwrapped elements.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.annotation.RnaStructureAnnotation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.BasePairRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.CoaxialInteractionRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.ConnectorStemSubRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.MultiLoopArcsRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.MultiLoopBasePairRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.MultiLoopHelicesRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.MultiLoopMinimumRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.MultiLoopMinimumRnaStructureElementDecorator;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.MultiLoopSubRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.StackingRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.StemBasePairsRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.TerminalNonGCBasePairRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.TerminalStemSubRnaStructureElement;
import com.zalvevio.api.clc.util.model.ImmutableTreeNode;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.CloneableAnnotation;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.rnasecondary.RnaStructureAnnotationTools;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureValue;

import java.awt.geom.AffineTransform;
import java.io.ObjectStreamException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.undo.CannotRedoException;

public final class RnaStructure 
implements Replaceable, CloneableAnnotation, SizeEstimateable
{

    /**
     * Fixed text pieces used by the description, the feature annotation, the icon lookup, toString
     * and formatProbability; each call site picks its entry by index, so the order of entries
     * matters.
     */
    private static final String[] STRINGS = {
        decode("", 15, 116, 85, 105, 127),
        decode("", 15, 116, 85, 105, 127),
        decode("", 15, 116, 85, 105, 127),
        decode("", 15, 116, 85, 105, 127),
        decode("", 15, 116, 85, 105, 127),
        decode("", 15, 116, 85, 105, 127),
        decode("", 15, 116, 85, 105, 127),
        decode("", 15, 116, 85, 105, 127),
        decode("", 15, 116, 85, 105, 127),
        decode("", 15, 116, 85, 105, 127),
        decode("", 15, 116, 85, 105, 127)
    };

    /**
     * Pattern applied to the energy NumberFormat in ENERGY_FORMAT_HOLDER, and only when that
     * format is a DecimalFormat.
     */
    private static final String ENERGY_PATTERN = decode("", 86, 57, 117, 113, 12);

    /**
     * The two pieces placed around the structure name in the root tree node's text; index 1 goes
     * before the name and index 0 after it.
     */
    private static final String[] TREE_TEXT_STRINGS = {
        decode("", 11, 40, 82, 61, 10),
        decode("", 11, 40, 82, 61, 10)
    };

    // strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        // The key cycles with the character index, so index 0 takes key0 and index 7 takes key2 (7
        // % 5 = 2); an empty input returns an empty string.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal constants share one String instance.
        return new String(chars).intern();
    }
    
    /**
     * Shared by every non-root tree node, so the sequence set through setSequenceContextForTreeUi
     * applies to all element texts. As a field initializer it is set by both constructors,
     * including the persistence one.
     */
    private final transient SequenceUiProvider treeNodeUiProvider = new SequenceUiProvider();
    
    private String name;
    
    /**
     * Together with serialNumber this is the identity used by equals, hashCode and getID.
     */
    private Date timeStamp;

    /**
     * Combined with timeStamp, this distinguishes structures created at the same moment.
     */
    private int serialNumber;

    /**
     * Holding data on what position is paired with what position.
     * A negative value marks an unpaired position.
     */
    private int[] pairing;

    /**
     * After initTransientData, each multi-loop minimum entry is replaced by a decorator that wraps
     * it; cloneElements and writeReplace unwrap them again.
     */
    private List<RnaStructureElement> atomicStructureElements;

    /**
     * Stays NaN until setProbability is called; formatProbability prints a fixed text for NaN.
     */
    private double probability = Double.NaN;

    /**
     * Keyed by layout strategy name; arrays are stored exactly as passed to setLayoutInfo.
     */
    private Map<String, AffineTransform[]> layoutInfoMap;

    private List<RnaStructureAnnotation> structureAnnotations = new ArrayList<RnaStructureAnnotation>();

    // transient members, that will be regenerated

    private transient RnaStructureElement[] structure;

    /**
     * One slot per residue, read by getProbability(int). Multi-loop arcs are registered with null
     * in its place, so they never become providers.
     */
    private transient RnaStructureElement[] probabilityProviders;

    private transient List<StemBasePairsRnaStructureElement> stems;

    private transient List<MultiLoopArcsRnaStructureElement> multiLoops;

    /**
     * Sum of getEnergyContribution over all atomic elements, in tenths of the energy unit.
     */
    private transient int totalEnergy;

    /**
     * Largest stem nesting depth found in the tree; 0 when there are no stems.
     */
    private transient int maxNestingDepth;

    /**
     * Its value is this structure itself, and its descendants hold the elements.
     */
    private transient ImmutableTreeNode root;

    public RnaStructure(String name, int[] pairing, List<RnaStructureElement> atomicStructureElements, Date timeStamp, int serialNumber) {
        this.name = name;
        this.timeStamp = timeStamp;
        this.serialNumber = serialNumber;
        // Cloned so that later changes to the caller's array cannot alter this structure.
        this.pairing = pairing.clone();
        // Copied because duplicates are removed from this list below and decorators are set into
        // it later.
        this.atomicStructureElements = new ArrayList<RnaStructureElement>(atomicStructureElements);
        layoutInfoMap = new HashMap<String, AffineTransform[]>();
        // Duplicate detection relies on the equals and hashCode of the base-pair elements;
        // insertion order is kept.
        Set<BasePairRnaStructureElement> basePairs = new LinkedHashSet<BasePairRnaStructureElement>();
        for (Iterator it = this.atomicStructureElements.iterator(); it.hasNext();)
        {
            RnaStructureElement element = (RnaStructureElement) it.next();
            // Non-pair elements yield null, which is never added to the set, so contains is false
            // for them and they are always kept.
            BasePairRnaStructureElement pair = element instanceof BasePairRnaStructureElement ?
                (BasePairRnaStructureElement) element :
                null;
            if(basePairs.contains(pair)) {
                // drop duplicate base pairs, keeping the first occurrence
                it.remove();
            } else if(pair != null) {
                basePairs.add(pair);
            }
        }
        // Must run last because it reads the pairing and the deduplicated element list.
        initTransientData();
    }

    /**
     * Adds an annotation to this structure.
     */
    public void addStructureAnnotation(RnaStructureAnnotation annotation) {
        // No check for duplicates; the same annotation can be added twice.
        structureAnnotations.add(annotation);
    }
    
    /**
     * Returns a list of annotations of this structure.
     */    
    public List<RnaStructureAnnotation> getStructureAnnotations() {
        // A read-only view; the list changes only through addStructureAnnotation or restoreState.
        return Collections.unmodifiableList(structureAnnotations);
    }

    private void initTransientData() {
        // Sized from the pairing length, so the element indices must fit the 2 * length + 1 layout
        // described above.
        structure = new RnaStructureElement[getLength() * 2 + 1];
        probabilityProviders = new RnaStructureElement[getLength()];
        // A second array with the same layout, used only to build the tree; reading it in index
        // order yields elements in sequence order.
        RnaStructureElement[] prime = new RnaStructureElement[getLength() * 2 + 1];
        totalEnergy = 0;

        // calculate total energy, add references
        for(int i = 0, n = atomicStructureElements.size(); i < n; i++)
        {
            RnaStructureElement element = atomicStructureElements.get(i);
            // The energy is taken from the element as given, before any wrapping.
            totalEnergy += element.getEnergyContribution();

            // The first pass registers only Colocation elements, so they are in the arrays before
            // any other element registers in the second pass.
            if(element instanceof Colocation || element instanceof MultiLoopMinimumRnaStructureElement) {
                if(element instanceof Colocation)
                    element.addReferenceToStructureLists(structure, prime, probabilityProviders);
                else if(element instanceof MultiLoopMinimumRnaStructureElement) {
                    // The decorator replaces the element at the same index, and the second pass
                    // below registers that decorator instead of the raw element.
                    atomicStructureElements.set(i, new MultiLoopMinimumRnaStructureElementDecorator(this, (MultiLoopMinimumRnaStructureElement) element));
                }
            }
        }

        // colocations were added above, now add the remaining elements
        for(int i = 0, n = atomicStructureElements.size(); i < n; i++)
        {
            RnaStructureElement element = atomicStructureElements.get(i);
            if (!(element instanceof Colocation)) {
                element.addReferenceToStructureLists(structure, prime, probabilityProviders);
            }
        }
        // Every subtree factory reads from this single iterator, so each subtree must consume its
        // own atoms before its parent reads the next one.
        root = createTree(Arrays.asList(prime).listIterator());
        // find stems and multiloops
        stems = new ArrayList<StemBasePairsRnaStructureElement>();
        multiLoops = new ArrayList<MultiLoopArcsRnaStructureElement>();
        // Walks the whole tree once, filling both lists and returning the depth.
        maxNestingDepth = findStemsAndMultiLoopsAndMaxNestingDepth(root, stems, multiLoops);
        stems = Collections.unmodifiableList(stems);
        multiLoops = Collections.unmodifiableList(multiLoops);
        // Multi-loop arc elements exist only once the tree has built them, so they are registered
        // afterwards, with null for the probability array.
        for(int i = 0, n = multiLoops.size(); i < n; i++)
        {
            MultiLoopArcsRnaStructureElement multiLoopArcs = multiLoops.get(i);
            multiLoopArcs.addReferenceToStructureLists(structure, prime, null);
        }
    }

    @Override
    public int getEstimatedSizeInBytes() {
        // Example: with 3 layout strategies and 50 elements, the last term counts (2 + 3) * 50 =
        // 250 objects, added to 7 fixed objects, one int per position and one reference per array
        // slot.
        return SizeEstimateable.SizeUnit.OBJECTS.toBytes(7) +
                SizeEstimateable.SizeUnit.INTS.toBytes(pairing.length) +
                SizeEstimateable.SizeUnit.REFERENCES.toBytes(structure.length + probabilityProviders.length) +
                SizeEstimateable.SizeUnit.OBJECTS.toBytes((2 + layoutInfoMap.size()) * atomicStructureElements.size());
    }

    // maps an index in the element lists to a sequence position
    private int getPositionFromIndex(int index)
    {
        // Both slots of a position map back to it: index 6 and index 7 both give 3.
        return index / 2;
    }

    // odd indices of the structure list
    private int getIndexFromResiduePosition(int position)
    {
        // Residue 3 maps to index 7.
        return position * 2 + 1;
    }

    // even indices of the structure list
    private int getIndexFromPosition(int position)
    {
        // Position 3 maps to index 6.
        return position * 2;
    }
    
    /**
     * Pre-order walk, so the lists receive elements in tree order; only stems contribute depth,
     * and the maximum over all subtrees is returned.
     */
    private int findStemsAndMultiLoopsAndMaxNestingDepth(ImmutableTreeNode subtree, List<StemBasePairsRnaStructureElement> stems, List<MultiLoopArcsRnaStructureElement> multiLoopArcs) {
        int maxNestingDepth = 0; 
        Object value = subtree.getValue();
        if(value instanceof StemBasePairsRnaStructureElement) {
            stems.add((StemBasePairsRnaStructureElement) value);
            maxNestingDepth = ((StemBasePairsRnaStructureElement) value).getNestingDepth();
        }
        else if(value instanceof MultiLoopArcsRnaStructureElement) {
            multiLoopArcs.add((MultiLoopArcsRnaStructureElement) value);
        }
        for (Enumeration children = subtree.children(); children.hasMoreElements();) {
            ImmutableTreeNode child = (ImmutableTreeNode) children.nextElement();
            maxNestingDepth = Math.max(maxNestingDepth, findStemsAndMultiLoopsAndMaxNestingDepth(child, stems, multiLoopArcs));
        }
        return maxNestingDepth;
    }

    /**
     * Adds a feature for each element whose feature type is in the given set.
     * @param sequence the sequence to which it should be added.
     * @param featureKeys length 0 means nothing will be created.
     */
    public void addAnnotations(Sequence sequence, Set<String> featureKeys) {
        // An empty key set returns before any feature is created.
        if(featureKeys.isEmpty())
            return;
        // Iterates the atomic elements, then the stems, then the multi-loops; stems and
        // multi-loops are tree-derived, so they can also yield features.
        for (Iterator it = Comprehension.flatten(atomicStructureElements, stems, multiLoops); it.hasNext();) {
            RnaStructureElement element = (RnaStructureElement) it.next();
            String featureType = element.getFeatureType();
            if(featureKeys.contains(featureType)) {
                Feature feature = new Feature(featureType, element.getRegion(), featureType);
                // Every feature carries the whole structure's name and total energy, not the
                // energy of its own element.
                feature.setAnnotation(STRINGS[1], STRINGS[3]+getName()+STRINGS[2]+formatEnergy(totalEnergy));
                sequence.addFeature(feature);
            }
        }
    }

    public String getName()
    {
        return name;
    }

    public Date getTimeStamp()
    {
        // Returns a copy, so callers cannot change the stored time stamp that equals and hashCode
        // depend on.
        return new Date(timeStamp.getTime());
    }

    public int getSerialNumber()
    {
        return serialNumber;
    }

    /**
     * Returns a string that identifies this structure, built from
     * the time stamp of creation and the serial number.
     */
    public String getID() {
        // Plain string concatenation: a time stamp of 1000 ms with serial 7 gives "10007".
        return timeStamp.getTime() + "" + serialNumber;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof RnaStructure))
        {
            return false;
        }
        RnaStructure that = (RnaStructure) o;
        // Only time stamp and serial number count; name, pairing and elements are ignored, so a
        // clone equals its original.
        return that.timeStamp.equals(timeStamp) && that.serialNumber == serialNumber;
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals, keeping the hashCode contract.
        int result = 31;
        result = 19 * result + timeStamp.hashCode();
        result = 19 * result + serialNumber;
        return result;
    }

    public static final String ENERGY_UNIT = decode("", 15, 116, 85, 105, 127);

    public static final String ENERGY_MEASURE = decode("", 15, 116, 85, 105, 127);

    public String getDescription()
    {
        // Multi-line text joining energy, probability and creation date with the platform line
        // separator; the date uses the default date-time format.
        return STRINGS[9] + Platform.getLineSeparator() + formatEnergy(totalEnergy) + Platform.getLineSeparator() + STRINGS[8] + formatProbability(probability) + Platform.getLineSeparator() + STRINGS[10] + DATE_FORMAT_HOLDER.get().format(timeStamp);
    }

    public void rename(final Sequence sequence, String newName)
    {
        // Captured before the change so the edit can restore it.
        final String oldName = name;
        name = newName;
        sequence.postEdit(new ClcUndoableEdit(sequence)
        {
            private static final long serialVersionUID = 6386365417833559847L;

            // Holds the name that the next undo or redo will apply.
            private String undoRedoName = oldName;

            protected void performUndo() throws CannotRedoException
            {
                // Swaps the stored name with the current one, so repeated calls flip back and
                // forth; going through rename also marks the sequence dirty and fires the rename
                // event again.
                String store = undoRedoName;
                undoRedoName = RnaStructure.this.getName();
                RnaStructure.this.rename(sequence, store);
            }

            protected void performRedo() throws CannotRedoException
            {
                // Redo performs the same swap as undo.
                performUndo();
            }
        }
        );
        // The rename counts as a modification of the sequence, which is why it is marked dirty.
        sequence.setDirty(true);
        RnaStructureAnnotationTools.fireStructureRenamedEvent(sequence);
    }
    
    public AffineTransform[] getLayoutInfo(String layouterStrategy) {
        // Returns null when no info is stored for the strategy, and otherwise the stored array
        // itself.
        return layoutInfoMap.get(layouterStrategy);
    }
    
    /**
     * Stores layout info for the specified strategy and posts an undoable
     * edit on the specified sequence.
     * @param sequence the sequence to save layout info on.
     * @param layouterStrategy the layout strategy of the info.
     * @param layoutInfo the layout information.
     */
    public void setLayoutInfo(final Sequence sequence, final String layouterStrategy, AffineTransform[] layoutInfo) {
        // May be null if the strategy had no layout yet; undo then stores null back.
        final AffineTransform[] oldLayoutInfo = layoutInfoMap.get(layouterStrategy);
        // The array is stored by reference, so later changes by the caller show through.
        layoutInfoMap.put(layouterStrategy, layoutInfo);
        sequence.postEdit(new ClcUndoableEdit(sequence) {
            private static final long serialVersionUID = 2874758550349413540L;
            
            private AffineTransform[] undoRedoLayoutInfo = oldLayoutInfo;
            
            protected void performUndo() throws CannotRedoException {
                // Same swap pattern as in rename: the current info is kept for the next flip, and
                // the previous info is reapplied.
                AffineTransform[] swap = undoRedoLayoutInfo;
                undoRedoLayoutInfo = RnaStructure.this.getLayoutInfo(layouterStrategy);
                RnaStructure.this.setLayoutInfo(sequence, layouterStrategy, swap);
            }

            protected void performRedo() throws CannotRedoException {
                performUndo();
            }
        });
        // Marked dirty and announced just as a rename is.
        sequence.setDirty(true);
        RnaStructureAnnotationTools.fireStructureLayoutChangedEvent(sequence);
    }

    /**
     * Returns length of the underlying sequence.
     */
    public int getLength() {
        // The pairing array has one entry per residue of the sequence.
        return pairing.length;
    }

    public boolean isPaired(int position) {
        // Any negative value marks an unpaired position.
        return pairing[position] >= 0;
    }

    public List<StemBasePairsRnaStructureElement> getStems() {
        return stems;
    }

    public List<MultiLoopArcsRnaStructureElement> getMultiLoops() {
        return multiLoops;
    }

    public ImmutableTreeNode getTree() {
        return root;
    }

    public void setSequenceContextForTreeUi(Sequence sequence) {
        // Until this is called, the provider passes null as the sequence to each element's
        // description.
        treeNodeUiProvider.setSequence(sequence);
    }

    private static final class SequenceUiProvider implements ImmutableTreeNode.UiProvider {
        
        private Sequence sequence;
        
        public void setSequence(Sequence sequence) {
            this.sequence = sequence;
        }
        
        @Override
        public String getText(ImmutableTreeNode node)
        {
            // Only the first line of the element's energy description is shown in the tree.
            String text = ((RnaStructureElement) node.getValue()).getEnergyContributionDescription(sequence);
            int pos = text.indexOf(Platform.getLineSeparator());
            if(pos >= 0)
                text = text.substring(0, pos);
            return text;
        }

        @Override
        public Icon getClosedIcon(ImmutableTreeNode node)
        {
            return ((RnaStructureElement) node.getValue()).getIcon();
        }

        @Override
        public Icon getLeafIcon(ImmutableTreeNode node)
        {
            return ((RnaStructureElement) node.getValue()).getIcon();
        }

        @Override
        public Icon getOpenIcon(ImmutableTreeNode node)
        {
            return ((RnaStructureElement) node.getValue()).getIcon();
        }
    }

    private ImmutableTreeNode createTree(final ListIterator<RnaStructureElement> atoms) {
        // The root's value comes from createValue below, and its children come from the shared
        // atom iterator.
        return new ImmutableTreeNode(null, new ImmutableTreeNode.NodeContentsFactory() {
            @Override
            public List<ImmutableTreeNode> createChildren(ImmutableTreeNode node) {
                List<ImmutableTreeNode> children = new ArrayList<ImmutableTreeNode>();
                // The loop runs to the end of the iterator; stem subtrees advance it past their
                // own atoms, so this level sees only top-level elements.
                while(atoms.hasNext()) {
                    RnaStructureElement element = atoms.next();
                    // Null entries are slots where no element was registered.
                    if(element == null)
                        continue;
                    if(element instanceof BasePairRnaStructureElement) {
                        BasePairRnaStructureElement pairElement = (BasePairRnaStructureElement) element;
                        // Each base pair reached at this level opens a stem subtree at depth 0.
                        children.add(createTreeFromStem(0, node, pairElement, atoms));
                        // Colocated elements of the pair are added as siblings after the stem
                        // node.
                        handleColocatedElements(atoms, node, children, pairElement);
                    } else {
                        children.add(new ImmutableTreeNode(node, element, treeNodeUiProvider));
                    }
                }
                return children;
            }

            private void handleColocatedElements(final ListIterator<RnaStructureElement> atoms, final ImmutableTreeNode node, final List<ImmutableTreeNode> children, final BasePairRnaStructureElement pairElement) {
                for (Colocatable element : pairElement.getColocatedElements())
                {
                    if(element instanceof CoaxialInteractionRnaStructureElement) {
                        // A coaxial interaction is colocated with both of its pairs, so the
                        // position check below adds it only once.
                        CoaxialInteractionRnaStructureElement coaxial = (CoaxialInteractionRnaStructureElement) element;
                        if(coaxial.getFirstPairStart() == pairElement.getFirstPosition()) // only when the interaction starts at this pair
                            children.add(new ImmutableTreeNode(node, coaxial, treeNodeUiProvider));
                    } else if(element instanceof TerminalNonGCBasePairRnaStructureElement) {
                        // Terminal non-GC pairs are added at the root level, beside the stem.
                        children.add(new ImmutableTreeNode(node, element, treeNodeUiProvider));
                    }
                }
            }

            @Override
            public Object createValue(ImmutableTreeNode node, List<ImmutableTreeNode> children) {
                // The root's value is the structure, not an element, so searches by region never
                // match it.
                return RnaStructure.this;
            }
        }, new ImmutableTreeNode.UiProvider() {
            @Override
            public String getText(final ImmutableTreeNode node)
            {
                // The root's text shows the name and the total energy.
                return TREE_TEXT_STRINGS[1]+getName()+TREE_TEXT_STRINGS[0]+formatEnergy(totalEnergy);
            }

            @Override
            public Icon getClosedIcon(ImmutableTreeNode node)
            {
                return getIcon();
            }

            @Override
            public Icon getLeafIcon(ImmutableTreeNode node)
            {
                return getIcon();
            }

            @Override
            public Icon getOpenIcon(ImmutableTreeNode node)
            {
                return getIcon();
            }
        });
    }

    private ImmutableTreeNode createTreeFromStem(final int nestingDepth, ImmutableTreeNode parent, final BasePairRnaStructureElement basePair, final ListIterator<RnaStructureElement> atoms) {
        return new ImmutableTreeNode(parent, new ImmutableTreeNode.NodeContentsFactory() {
            @Override
            public Object createValue(final ImmutableTreeNode node, List<ImmutableTreeNode> children) {
                // A stem that leads into a multi-loop becomes a connector; otherwise it is a
                // terminal stem.
                for (Iterator it = children.iterator(); it.hasNext();)
                {
                    ImmutableTreeNode treeNode = (ImmutableTreeNode) it.next();
                    if(treeNode.getValue() instanceof MultiLoopSubRnaStructureElement)
                        return new ConnectorStemSubRnaStructureElement(basePair);
                }
                return new TerminalStemSubRnaStructureElement(basePair);
            }

            @Override
            public List<ImmutableTreeNode> createChildren(final ImmutableTreeNode node) {
                return createChildrenOfStemTree(nestingDepth, node, basePair, atoms);
            }
        }, treeNodeUiProvider);
    }

    private List<ImmutableTreeNode> createChildrenOfStemTree(final int nestingDepth, final ImmutableTreeNode node, final BasePairRnaStructureElement basePair, final ListIterator<RnaStructureElement> atoms) {
        // A LinkedList, because the sub-stem node is inserted at the front afterwards.
        final List<ImmutableTreeNode> childrenOfStemTree = new LinkedList<ImmutableTreeNode>();
        ImmutableTreeNode subStemTree = new ImmutableTreeNode(node, new ImmutableTreeNode.NodeContentsFactory() {
            // Filled while the children are created, and handed to the stem element in
            // createValue.
            private final List<BasePairRnaStructureElement> innerBasePairs = new ArrayList<BasePairRnaStructureElement>();

            // Starts with the outer pair's energy; inner pairs add theirs while the children are
            // created.
            private int energy = basePair.getEnergyContribution();

            @Override
            public Object createValue(ImmutableTreeNode node2, List<ImmutableTreeNode> children)
            {
                // Adds the energies of the stacking children. Example: an outer pair of -10, two
                // inner pairs of -20 each, and stacking of -5 and -7 give a stem energy of -62.
                for (Iterator it = children.iterator(); it.hasNext();)
                {
                    ImmutableTreeNode child = (ImmutableTreeNode) it.next();
                    RnaStructureElement element = (RnaStructureElement) child.getValue();
                    energy += element.getEnergyContribution();
                }
                return new StemBasePairsRnaStructureElement(nestingDepth, energy, basePair, innerBasePairs);
            }

            @Override
            public List<ImmutableTreeNode> createChildren(ImmutableTreeNode node2)
            {
                List<ImmutableTreeNode> children = new ArrayList<ImmutableTreeNode>();
                // The outer pair's colocated elements are checked first, so a multi-loop it opens
                // comes before those of inner pairs.
                handleColocatedElements(nestingDepth, atoms, node2, basePair);
                // while not at end of this stem
                while(getPositionFromIndex(atoms.nextIndex()) < basePair.getLastPosition()) {
                    RnaStructureElement element = atoms.next();
                    if(element == null)
                        continue;
                    if(element instanceof BasePairRnaStructureElement) {
                        BasePairRnaStructureElement pairElement = (BasePairRnaStructureElement) element;
                        // Consecutive pairs of the stem are merged into this one stem element
                        // instead of forming nodes.
                        innerBasePairs.add(pairElement);
                        energy += element.getEnergyContribution();
                        handleColocatedElements(nestingDepth, atoms, node2, pairElement);
                    } else if(element instanceof StackingRnaStructureElement) {
                        // Only stacking elements become children of the sub-stem node.
                        children.add(new ImmutableTreeNode(node2, element, treeNodeUiProvider));
                    } else {
                        // Other elements, such as loops, become siblings that follow the sub-stem
                        // node in the stem's children.
                        childrenOfStemTree.add(new ImmutableTreeNode(node2, element, treeNodeUiProvider));
                    }
                }
                return children;
            }

            private void handleColocatedElements(final int nestingDepth, final ListIterator<RnaStructureElement> atoms, final ImmutableTreeNode node2, final BasePairRnaStructureElement basePair2) {
                for (Colocatable element : basePair2.getColocatedElements())
                {
                    // A multi-loop opened by this pair becomes a subtree one nesting level deeper.
                    if(element instanceof MultiLoopMinimumRnaStructureElementDecorator) {
                        childrenOfStemTree.add(createTreeFromMultiLoop(nestingDepth+1, node2, basePair2, atoms));
                    }
                }
            }

        }, treeNodeUiProvider);
        // Goes in front of anything the factory appended, so the sub-stem node is always the first
        // child.
        childrenOfStemTree.add(0, subStemTree);
        return childrenOfStemTree;
    }

    private ImmutableTreeNode createTreeFromMultiLoop(final int nestingDepth, ImmutableTreeNode parent, final BasePairRnaStructureElement basePair, final ListIterator<RnaStructureElement> atoms) {
        return new ImmutableTreeNode(parent, new ImmutableTreeNode.NodeContentsFactory() {

            @Override
            public Object createValue(final ImmutableTreeNode node, List<ImmutableTreeNode> children) {
                // The value records only the pair that closes the multi-loop.
                return new MultiLoopSubRnaStructureElement(basePair);
            }

            @Override
            public List<ImmutableTreeNode> createChildren(final ImmutableTreeNode node) {
                return createChildrenOfMultiLoopTree(nestingDepth, node, basePair, atoms);
            }

        }, treeNodeUiProvider);
    }

    private List<ImmutableTreeNode> createChildrenOfMultiLoopTree(final int nestingDepth, final ImmutableTreeNode node, final BasePairRnaStructureElement basePair, final ListIterator<RnaStructureElement> atoms) {
        // The closing pair supplies both the multi-loop it opens and its helix.
        final MultiLoopMinimumRnaStructureElementDecorator multiLoop = basePair.getOpenedMultiLoop();
        final MultiLoopBasePairRnaStructureElement openingHelix = basePair.getOpenedHelix();
        final List<ImmutableTreeNode> childrenOfMultiLoopTree = new LinkedList<ImmutableTreeNode>();
        final List<ImmutableTreeNode> childrenOfMultiLoopHelicesTree = new ArrayList<ImmutableTreeNode>();
        final List<MultiLoopBasePairRnaStructureElement> helicesOpened = new ArrayList<MultiLoopBasePairRnaStructureElement>();
        final List<MultiLoopMinimumRnaStructureElementDecorator> nestedLoops = new ArrayList<MultiLoopMinimumRnaStructureElementDecorator>();
        // Built first, because its createChildren fills the helix lists that the helices node
        // reads and adds the stems to the returned list.
        ImmutableTreeNode multiLoopArcsNode = new ImmutableTreeNode(node, new ImmutableTreeNode.NodeContentsFactory()
        {
            @Override
            public Object createValue(final ImmutableTreeNode node2, List<ImmutableTreeNode> children)
            {
                // The arcs energy sums only this node's own children, the elements lying on the
                // loop arcs.
                int energy = 0;
                for (Iterator it = children.iterator(); it.hasNext();)
                {
                    ImmutableTreeNode arcChild = (ImmutableTreeNode) it.next();
                    RnaStructureElement element = (RnaStructureElement) arcChild.getValue();
                    energy += element.getEnergyContribution();
                }
                return new MultiLoopArcsRnaStructureElement(energy, multiLoop, helicesOpened, nestedLoops);
            }

            @Override
            public List<ImmutableTreeNode> createChildren(final ImmutableTreeNode node3)
            {
                // The opening helix is always the first entry in helicesOpened.
                helicesOpened.add(openingHelix);
                List<ImmutableTreeNode> arcChildren = new ArrayList<ImmutableTreeNode>();
                // The helices node's children start with the multi-loop element and the opening
                // helix.
                childrenOfMultiLoopHelicesTree.add(new ImmutableTreeNode(node3, multiLoop, treeNodeUiProvider));
                childrenOfMultiLoopHelicesTree.add(new ImmutableTreeNode(node3, openingHelix, treeNodeUiProvider));
                handleColocatedElements(nestingDepth, atoms, node3, arcChildren, basePair);
                // while not at end of this multiloop arc
                while(getPositionFromIndex(atoms.nextIndex()) < multiLoop.getLastPosition()) {
                    RnaStructureElement element = atoms.next();
                    if(element == null)
                        continue;
                    if(element instanceof BasePairRnaStructureElement) {
                        BasePairRnaStructureElement pairElement = (BasePairRnaStructureElement) element;
                        // Multi-loops nested directly inside this one are recorded for the arcs
                        // element.
                        if(pairElement.getOpenedMultiLoop() != null)
                            nestedLoops.add(pairElement.getOpenedMultiLoop());
                        // Each helix leaving the loop is recorded and gets a stem subtree at the
                        // same depth, which consumes the atoms of that stem.
                        if(pairElement.getOpenedHelix() != null) {
                            MultiLoopBasePairRnaStructureElement helix = pairElement.getOpenedHelix();
                            helicesOpened.add(helix);
                            childrenOfMultiLoopHelicesTree.add(new ImmutableTreeNode(node3, helix, treeNodeUiProvider));                                
                            childrenOfMultiLoopTree.add(createTreeFromStem(nestingDepth, node3, pairElement, atoms));
                        }
                        handleColocatedElements(nestingDepth, atoms, node3, arcChildren, pairElement);
                    } else {
                        // Non-pair elements left at this level lie on the loop arcs.
                        arcChildren.add(new ImmutableTreeNode(node3, element, treeNodeUiProvider));
                    }
                }
                return arcChildren;
            }

            private void handleColocatedElements(final int nestingDepth, final ListIterator<RnaStructureElement> atoms, final ImmutableTreeNode node, final List<ImmutableTreeNode> children, final BasePairRnaStructureElement basePair) {
                for (Colocatable element : basePair.getColocatedElements())
                {
                    if(element instanceof CoaxialInteractionRnaStructureElement) {
                        CoaxialInteractionRnaStructureElement coaxial = (CoaxialInteractionRnaStructureElement) element;
                        // Added only from the pair where the interaction starts, so it appears
                        // once, beside the stems.
                        if(coaxial.getFirstPairStart() == basePair.getFirstPosition()) // only when the interaction starts at this pair
                            childrenOfMultiLoopTree.add(new ImmutableTreeNode(node, coaxial, treeNodeUiProvider));
                    } else if(element instanceof TerminalNonGCBasePairRnaStructureElement) {
                        // Terminal non-GC pairs count toward the helices node, not the arcs node.
                        childrenOfMultiLoopHelicesTree.add(new ImmutableTreeNode(node, element, treeNodeUiProvider));
                    }
                }
            }
        }, treeNodeUiProvider);
        ImmutableTreeNode multiLoopHelicesNode = new ImmutableTreeNode(node, new ImmutableTreeNode.NodeContentsFactory()
        {
            @Override
            public Object createValue(final ImmutableTreeNode node, List<ImmutableTreeNode> children)
            {
                // Sums the multi-loop element, every helix and the terminal non-GC pairs placed
                // under this node.
                int energy = 0;
                for (Iterator it = children.iterator(); it.hasNext();)
                {
                    ImmutableTreeNode arcChild = (ImmutableTreeNode) it.next();
                    RnaStructureElement element = (RnaStructureElement) arcChild.getValue();
                    energy += element.getEnergyContribution();
                }
                return new MultiLoopHelicesRnaStructureElement(energy, helicesOpened);
            }

            @Override
            public List<ImmutableTreeNode> createChildren(final ImmutableTreeNode node3)
            {
                // Returns the list filled by the arcs factory, so it is complete only after the
                // arcs node has built its children.
                return childrenOfMultiLoopHelicesTree;
            }

        }, treeNodeUiProvider);
        // These inserts run helices last, so the final order is helices node, arcs node, then the
        // stems and coaxial nodes.
        childrenOfMultiLoopTree.add(0, multiLoopArcsNode);
        childrenOfMultiLoopTree.add(0, multiLoopHelicesNode);
        return childrenOfMultiLoopTree;
    }

    /**
     * Returns list of elements of specific type (will also match any subtype).
     * @param elementClass a class that extends or implements RnaStructureElement.
     */
    public <T extends RnaStructureElement> List<T> getElements(Class<T> elementClass) {
        // Decorators stand in the list where the multi-loop minimum elements were, so the class
        // test applies to the decorator.
        List<T> ofType = new ArrayList<T>();
        for(int i = 0, n = atomicStructureElements.size(); i < n; i++)
        {
            RnaStructureElement element = atomicStructureElements.get(i);
            if (elementClass.isInstance(element))
                ofType.add(elementClass.cast(element));
        }
        return ofType;
    }

    /**
     * Returns true if the position forms a bond with a position of greater number.
     * Use when working in the domain of base pairs between positions.
     * Should not be used otherwise.
     */
    public boolean isOpeningMatch(int position) {
        // With pairing[2] = 9, position 2 is opening and position 9 is closing; unpaired values
        // are negative and so never exceed a valid position.
        return pairing[position] > position;
    }
    
    /**
     * Returns true if the position forms a bond with a position of smaller number.
     * Use when working in the domain of base pairs between positions.
     * Should not be used otherwise.
     */
    public boolean isClosingMatch(int position) {
        // The non-negative check keeps unpaired positions from counting as closing.
        return pairing[position] >= 0 && pairing[position] < position;
    }
    
    /**
     * Returns position with which position is paired.
     * Use when working in the domain of base pairs between positions.
     * Should not be used otherwise.
     */
    public int getMatchPosition(int position) {
        // A negative result means the position is unpaired.
        return pairing[position];
    }
    
    /**
     * Returns pairings between positions in the sequence.
     * Use when working in the domain of base pairs between positions.
     * Should not be used otherwise.
     */
    public int[] getPairing() {
        // A copy, so callers cannot change the pairing the derived data was built from.
        return pairing.clone();
    }

    /**
     * Returns the atomic elements the structure is built from.
     */
    public List<RnaStructureElement> getAtomicStructureElements() {
        // The live list, decorators included; changes made through it do not update the arrays,
        // tree or energy.
        return atomicStructureElements;
    }

    /**
     * Returns max nesting depth of any element in the structure.
     */
    public int getMaxNestingDepth() {
        return maxNestingDepth;
    }

    /**
     * Returns the total energy of the structure in tenths of the energy unit.
     */
    public int getEnergy() {
        return totalEnergy;
    }

    /**
     * Returns the element registered in the structure list for the position.
     * @param position position in sequence.
     * @param base true to look up the even index of the position, false for the odd residue index.
     */
    public RnaStructureElement getPrimeStructureElement(int position, boolean base) {
        // Position 4 reads index 8 when base is true and index 9 when false; valid positions run
        // to getLength() for the even slot and to getLength() - 1 for the residue slot.
        return base ?
                structure[getIndexFromPosition(position)] :
                structure[getIndexFromResiduePosition(position)];
    }

    /**
     * Returns element that has the specified region or null, if none is found.
     */
    public RnaStructureElement getPrimeStructureElement(Region residueRegion) {
        // Searches the derived tree, so stems, loops and multi-loop nodes can match as well as
        // atomic elements.
        return getPrimeStructureElement(residueRegion, root);
    }
    /**
     * Depth-first pre-order, returning the first element whose region is equal; null if none
     * matches.
     */
    private RnaStructureElement getPrimeStructureElement(Region residueRegion, ImmutableTreeNode node) {
        Object value = node.getValue();
        if (value instanceof RnaStructureElement && ((RnaStructureElement) value).getRegion().equals(residueRegion))
            return (RnaStructureElement) value;
        for (Enumeration it = node.children(); it.hasMoreElements();)
        {
            ImmutableTreeNode child = (ImmutableTreeNode) it.nextElement();
            RnaStructureElement found = getPrimeStructureElement(residueRegion, child);
            if (found != null)
                return found;
        }
        return null;
    }

    public void setProbability(double probability) {
        this.probability = probability;
    }

    public double getProbability() {
        return probability;
    }

    /**
     * Returns the probability of including the base at the given position in
     * the structure.
     * @param position index in the sequence.
     */
    public double getProbability(int position) {
        RnaStructureElement element = probabilityProviders[position];
        // NaN when no element provides a probability for this residue.
        return element == null ? Double.NaN : element.getProbability();
    }

    public Icon getIcon() {
        return IconLoader.loadIcon(STRINGS[4]);
    }
    
    @Override
    public String toString() {
        // Output is a prefix, a dot-bracket string, a separator, then the element list.
        StringBuffer stringBuffer = new StringBuffer(STRINGS[5]);
        for(int i = 0; i < pairing.length; i++) {
            // Pairing {-1, 4, -1, -1, 1} gives ".(..)".
            stringBuffer.append((char)(!isPaired(i) ? '.' : (isOpeningMatch(i) ? '(' : ')')));
        }
        stringBuffer.append(STRINGS[6]).append(atomicStructureElements).append("");
        return stringBuffer.toString();
    }

    public static String formatEnergyValueAndUnitOnly(int energyContribution) {
        // Input is in tenths: -123 is formatted as -12.3 and followed by the unit.
        return ENERGY_FORMAT_HOLDER.get().format(energyContribution / 10.0) + ENERGY_UNIT;
    }

    /**
     * One format per thread, because NumberFormat instances are not safe for concurrent use.
     */
    private static final ThreadLocal<NumberFormat> ENERGY_FORMAT_HOLDER = new ThreadLocal<NumberFormat>()
    {
        @Override
        protected NumberFormat initialValue()
        {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            if(numberFormat instanceof DecimalFormat)
                ((DecimalFormat) numberFormat).applyPattern(ENERGY_PATTERN);
            return numberFormat;
        }
    };

    private static final ThreadLocal<NumberFormat> PROBABILITY_FORMAT_HOLDER = new ThreadLocal<NumberFormat>()
    {
        @Override
        protected NumberFormat initialValue()
        {
            return new DecimalAndExponentFormat(0.01);
        }
    };

    private static final ThreadLocal<DateFormat> DATE_FORMAT_HOLDER = new ThreadLocal<DateFormat>()
    {
        @Override
        protected DateFormat initialValue()
        {
            // Uses the default locale and style, one instance per thread as DateFormat is not
            // thread-safe.
            return DateFormat.getDateTimeInstance();
        }
    };

    public static final Set<String> FEATURE_TYPES = initializeFeatureTypes();

    private static Set<String> initializeFeatureTypes()
    {
        // Holds the five feature types, exposed as an unmodifiable set.
        Set<String> types = new HashSet<String>(5);
        types.add(FeatureTypes.STEM);
        types.add(FeatureTypes.MULTILOOP);
        types.add(FeatureTypes.INTERIOR_LOOP);
        types.add(FeatureTypes.BULGE);
        types.add(FeatureTypes.HAIRPIN_LOOP);
        return Collections.unmodifiableSet(types);
    }

    public static String formatEnergy(int energyContribution) {
        // Converts tenths to units first: -57 becomes -5.7.
        return formatEnergy(energyContribution / 10.0);
    }

    public static String formatEnergy(double energyContribution) {
        return ENERGY_MEASURE + STRINGS[7] + ENERGY_FORMAT_HOLDER.get().format(energyContribution) + ENERGY_UNIT;
    }

    public static String formatProbability(double p) {
        // NaN is printed as fixed text and is never passed to the formatter.
        return Double.isNaN(p) ? STRINGS[0] : PROBABILITY_FORMAT_HOLDER.get().format(p);
    }

    @Override
    public RnaStructure clone() {
        // Going through the constructor deduplicates pairs again and rebuilds all derived data;
        // the same time stamp and serial make the clone equal to this structure.
        RnaStructure clone = new RnaStructure(name, pairing.clone(), cloneElements(), (Date) timeStamp.clone(), serialNumber);

        // The annotation objects themselves are shared with the original.
        clone.structureAnnotations.addAll(this.structureAnnotations);
        clone.setProbability(this.probability);
        for (Map.Entry<String, AffineTransform[]> layoutInfo : layoutInfoMap.entrySet())
        {
            // The array clone is shallow, so the AffineTransform objects are shared; null entries
            // stay null.
            clone.layoutInfoMap.put(layoutInfo.getKey(), layoutInfo.getValue() == null ? null : layoutInfo.getValue().clone());
        }
        return clone;
    }

    // clone, and replace decorator with inner (only inner is persistent)
    private List<RnaStructureElement> cloneElements() {
        List<RnaStructureElement> clone = new ArrayList<RnaStructureElement>(atomicStructureElements.size());
        for(int i = 0, n = atomicStructureElements.size(); i < n; i++)
        {
            RnaStructureElement element = atomicStructureElements.get(i);
            AtomicRnaStructureElement atomic;
            // Decorators are unwrapped, so the clone rewraps fresh copies in its own constructor.
            if(element instanceof MultiLoopMinimumRnaStructureElementDecorator)
                atomic = ((MultiLoopMinimumRnaStructureElementDecorator)element).getInner();
            else
                atomic = (AtomicRnaStructureElement) element;
            // Every element must be an AtomicRnaStructureElement or a decorator; any other type
            // fails the cast.
            AtomicRnaStructureElement elementClone = (AtomicRnaStructureElement) atomic.clone();
            clone.add(elementClone);
        }
        return clone;
    }

    // persistence

    private static final long serialVersionUID = 3193760182511703719L;

    public static int flagState;

    /**
     * @deprecated Used for persistence only.
     */
    @Deprecated
    public RnaStructure() {
    }

    /**
     * @deprecated Used for persistence only.
     */
    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        RnaStructureValue value = new RnaStructureValue();
        value.name = name;
        value.timeStamp = timeStamp;
        value.serialNumber = serialNumber;
        // The pairing array, layout map and annotation list are passed by reference, not copied.
        value.basePairs = pairing;
        // Unwraps a copy, so the live list keeps its decorators.
        List<RnaStructureElement> saveElements = new ArrayList<RnaStructureElement>(atomicStructureElements);
        for (int i = 0, n = saveElements.size(); i < n; i++)
        {
            RnaStructureElement element = saveElements.get(i);
            if(element instanceof MultiLoopMinimumRnaStructureElementDecorator) {
                saveElements.set(i, ((MultiLoopMinimumRnaStructureElementDecorator) element).getInner());
            }
        }
        value.energyContributions = saveElements;
        value.probability = probability;
        value.layoutInfoMap = layoutInfoMap;
        value.annotations = structureAnnotations;
        return value;
    }

    /**
     * @deprecated Used for persistence only.
     */
    @Deprecated
    public void restoreState(Object obj) throws ObjectStreamException {
        RnaStructureValue value = (RnaStructureValue) obj;
        name = value.name;
        timeStamp = value.timeStamp;
        serialNumber = value.serialNumber;
        pairing = value.basePairs;
        atomicStructureElements = value.energyContributions;
        probability = value.probability;
        layoutInfoMap = value.layoutInfoMap;
        structureAnnotations = value.annotations;
        // Runs after every field is set, and rewraps multi-loop minimum elements and rebuilds the
        // arrays, tree, stems and energy.
        initTransientData();
    }

}
