/*
 * Finds and lists restriction sites. The public constructor makes a prototype that has no observed
 * object and no panel. createClone makes one instance per editor, copying the enzyme list, the
 * shown set, the colours, the name mode and the sort, then builds the side panel and runs refresh.
 * refresh scans every sequence of the observed object with findHits and stores the per-enzyme site
 * lists, the cut positions and the hit totals in restrictionInfo as a RestrictionState. The dirty
 * flag makes getCuts recompute before it reads. rebuildCutterList rebuilds the panel rows whenever
 * the list or the sort changes, and saveModel and loadModel persist the settings.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.bioinformatics.cloning.CutSearchTools;
import com.zalvevio.api.base.bioinformatics.cloning.CutSite;
import com.zalvevio.api.base.bioinformatics.cloning.Cutter;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.CloningEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.clc.util.bioinformatics.restriction.RestrictionEnzymeDbImpl;
import com.zalvevio.api.clc.util.bioinformatics.restriction.RestrictionSiteTools;
import com.zalvevio.api.clc.util.bioinformatics.restriction.SequenceCutterDB;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The restriction site info provider: the enzymes of its list, which of them are shown, their colours and
 * how their names are shown; it finds the sites of the enzymes in the sequences of the editor.
 */
public class Config extends AbstractInfoProvider implements RestrictionSiteInfoProvider {

    /** The orders in which the enzymes of the side panel are listed. */
    public enum SortType {
        ALPHABETICAL, CUT_SITES, OVERHANG_TYPE
    }

    private static final String ID = "RestrictionSiteInfoProvider";
    /**
     * saveModel and loadModel must use the same keys. loadModel ignores a state that has no
     * KEY_CUTTERS entry.
     */
    private static final String KEY_CUTTERS = "cutters";
    private static final String KEY_SHOWN = "shown";
    private static final String KEY_COLORS = "colors";
    private static final String KEY_NAME_MODE = "nameMode";
    private static final String KEY_SORT = "sort";
    /**
     * The Swing Timer in postUpdate takes this value in milliseconds.
     */
    private static final int UPDATE_DELAY = 300;

    /**
     * These icons are shared by all instances; normalIcon is the icon of each site-count label.
     */
    static final Icon normalIcon = createIcon("sitelist", ClcIconType.NORMAL);
    static final Icon hoverIcon = createIcon("sitelist", ClcIconType.HOT);

    final RestrictionInfo restrictionInfo;
    /**
     * This is the first sequence of the observed object, or null. Only its hits go into the cut
     * positions.
     */
    Sequence sequence;
    /**
     * Each postUpdate call raises this counter and gives the new value to its own timer listener.
     */
    int postedUpdateCount;
    /**
     * This flag is true while the code itself sets widgets: the name mode box, the check boxes and
     * the whole of loadModel.
     */
    boolean updating;
    /**
     * The flag starts true, so the first getCuts runs refresh.
     */
    private boolean dirty = true;
    /**
     * This is true for clones made for a CloningEditor; the circular node receives its negation.
     */
    private final boolean cloning;

    private NameMode nameMode = NameMode.FLAG;
    private SortType sortType = SortType.ALPHABETICAL;
    /**
     * This holds the shown subset of the enzyme list. setCuttersInternal trims it to the current
     * list.
     */
    private final Set<SequenceCutter> shown = new HashSet<SequenceCutter>();
    /**
     * Colours kept between rebuilds of the rows. getColor prefers a live colour label and falls
     * back to these.
     */
    private final Map<SequenceCutter, Color> colors = new HashMap<SequenceCutter, Color>();
    /**
     * These hold the widgets of the current rows; rebuildCutterList clears and refills them.
     */
    private final Map<SequenceCutter, JCheckBox> checkBoxes = new HashMap<SequenceCutter, JCheckBox>();
    private final Map<SequenceCutter, CutterColorLabel> colorLabels = new HashMap<SequenceCutter, CutterColorLabel>();
    private JComboBox nameModeBox;

    JLabel alphabeticalSortLabel;
    JLabel cutSitesSortLabel;
    JLabel overhangSortLabel;
    /**
     * sort keeps exactly one of these three flags true.
     */
    boolean alphabeticalSortActive = true;
    boolean cutSitesSortActive;
    boolean overhangSortActive;

    /**
     * Constructs the prototype that the info provider group clones for each editor.
     */
    public Config(WorkbenchManager manager) {
        // The prototype starts with an empty enzyme list, no change handler and no panel.
        this(manager, null, false);
    }

    private Config(WorkbenchManager manager, ClcObject observed, boolean cloning) {
        super(manager);
        this.cloning = cloning;
        restrictionInfo = new RestrictionInfo(observed, null);
        restrictionInfo.setCutters(new SequenceCutter[0]);
    }

    private Config(WorkbenchManager manager, ClcObject observed, boolean cloning, Config prototype) {
        super(manager);
        this.cloning = cloning;
        restrictionInfo = new RestrictionInfo(observed, new RestrictionChangeHandler(prototype, this));
        List<Sequence> sequences = restrictionInfo.getSequences();
        sequence = sequences == null || sequences.isEmpty() ? null : sequences.get(0);
        restrictionInfo.setSequence(sequence);
        // The array is cloned, so changing this clone's list never writes into the prototype's
        // array.
        restrictionInfo.setCutters(prototype.restrictionInfo.getCutters().clone());
        shown.addAll(prototype.shown);
        colors.putAll(prototype.colors);
        nameMode = prototype.nameMode;
        sortType = prototype.sortType;
        // buildPanel runs before refresh. While dirty, its rows show a count of 0, and refresh
        // then puts in the real counts through updateCountLabels.
        buildPanel();
        refresh();
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "";
    }

    public InfoProvider createClone(SequenceTypeEditor editor) {
        // The clone is marked as cloning only when the editor is a CloningEditor.
        return new Config(getManager(), editor.getObject(), editor instanceof CloningEditor, this);
    }

    public boolean isCloning() {
        return cloning;
    }

    public NameMode getNameMode() {
        return nameMode;
    }

    public void setNameMode(NameMode nameMode) {
        // The box is set with updating raised, and then the graph is redrawn.
        this.nameMode = nameMode;
        if (nameModeBox != null) {
            updating = true;
            nameModeBox.setSelectedItem(nameMode);
            updating = false;
        }
        fireGraphChange();
    }

    public SequenceCutter[] getCutters() {
        return restrictionInfo.getCutters();
    }

    public int getCutterIndex(SequenceCutter cutter) {
        return restrictionInfo.indexOfCutter(cutter);
    }

    public List<RestrictionHit>[] getCuts(Sequence sequence) {
        if (dirty) {
            refresh();
        }
        List<RestrictionHit>[] hits = restrictionInfo.getHits(sequence);
        // If a sequence has no stored hits, for example because it was not scanned by refresh, its
        // hits are computed now and not cached.
        if (hits == null) {
            hits = findHits(sequence, restrictionInfo.getCutters());
        }
        return hits;
    }

    public boolean shouldShow(int index) {
        SequenceCutter[] cutters = restrictionInfo.getCutters();
        // An index out of range gives false here, while getColor indexes the array directly and
        // throws.
        return index >= 0 && index < cutters.length && shown.contains(cutters[index]);
    }

    public Color getColor(int index) {
        SequenceCutter cutter = restrictionInfo.getCutters()[index];
        // A colour is chosen in this order: the live colour label, then the stored colour, then
        // the default colour of RestrictionSiteTools.
        CutterColorLabel label = colorLabels.get(cutter);
        if (label != null) {
            return label.getColor();
        }
        Color color = colors.get(cutter);
        return color != null ? color : RestrictionSiteTools.getColor(cutter);
    }

    public ChildDrawingNode getCircularNode(PositionProvider positionProvider, SequenceTypeEditor editor, Sequence sequence) {
        return new RestrictionSiteNode.Circular(positionProvider, editor, this, sequence, !cloning);
    }

    public void selectAll() {
        // The shown set is filled directly, and the boxes are then ticked inside setCheckBoxes. No
        // graph change is fired here.
        shown.addAll(Arrays.asList(restrictionInfo.getCutters()));
        setCheckBoxes(new ArrayList<JCheckBox>(checkBoxes.values()), true);
    }

    void deselectAll() {
        shown.clear();
        setCheckBoxes(new ArrayList<JCheckBox>(checkBoxes.values()), false);
    }

    /**
     * Replaces the enzymes of the list.
     *
     * @param show whether the enzymes that were not in the list before are shown
     */
    public void setCutters(SequenceCutter[] cutters, boolean show) {
        // The old membership is taken before the list is replaced, so only newly added enzymes
        // become shown. For example, old list {A,B}, shown {A}, new list {B,C} and show true give
        // {A,C}, and retainAll then leaves {C}; B stays hidden.
        Set<SequenceCutter> old = new HashSet<SequenceCutter>(Arrays.asList(restrictionInfo.getCutters()));
        if (show) {
            for (SequenceCutter cutter : cutters) {
                if (!old.contains(cutter)) {
                    shown.add(cutter);
                }
            }
        }
        setCuttersInternal(cutters);
        refresh();
        fireGraphChange();
    }

    private void setCuttersInternal(SequenceCutter[] cutters) {
        // The array is cloned, so later changes to the caller's array do not alter the list.
        restrictionInfo.setCutters(cutters.clone());
        shown.retainAll(Arrays.asList(cutters));
        // The rows are rebuilt while dirty, so their counts read 0 until the next refresh.
        dirty = true;
        rebuildCutterList();
    }

    /**
     * Finds the sites of the enzymes in the sequences again (when marked as changed) and updates the list.
     */
    void refresh() {
        SequenceCutter[] cutters = restrictionInfo.getCutters();
        RestrictionState state = new RestrictionState();
        state.hitsBySequence = new HashMap<Sequence, List<RestrictionHit>[]>();
        // The prototype has no observed object, so it loads an empty state with a count of 0.
        List<Sequence> sequences = restrictionInfo.getObserved() == null ? null : restrictionInfo.getSequences();
        @SuppressWarnings("unchecked")
        List<RestrictionSite>[] sites = new List[cutters.length];
        for (int i = 0; i < cutters.length; i++) {
            sites[i] = new ArrayList<RestrictionSite>();
        }
        // A TreeSet keeps the positions sorted and without duplicates. For example, hits at 10, 4
        // and 10 give the cut positions 4 and 10.
        Set<Integer> positions = new TreeSet<Integer>();
        if (sequences != null) {
            for (Sequence seq : sequences) {
                List<RestrictionHit>[] hits = findHits(seq, cutters);
                state.hitsBySequence.put(seq, hits);
                for (int i = 0; i < cutters.length; i++) {
                    for (RestrictionHit hit : hits[i]) {
                        sites[i].add(new RestrictionSite(cutters[i], hit, seq));
                        // This is an identity comparison: only the editor's own sequence adds cut
                        // positions, while all sequences add sites and counts.
                        if (seq == sequence) {
                            positions.add(hit.getPos());
                        }
                    }
                    // The count totals the hits of every enzyme over every sequence, so hasSites
                    // is true if any sequence has any hit.
                    state.count += hits[i].size();
                }
            }
        }
        for (List<RestrictionSite> list : sites) {
            Collections.sort(list);
        }
        state.sites = sites;
        state.cutPositions = new int[positions.size()];
        int p = 0;
        for (Integer position : positions) {
            state.cutPositions[p++] = position;
        }
        state.hasSites = state.count > 0;
        restrictionInfo.loadState(state);
        // dirty is cleared before the count labels are updated, because siteCount returns 0 while
        // dirty.
        dirty = false;
        updateCountLabels();
    }

    /**
     * Refreshes a while after the last of a run of changes.
     */
    void postUpdate() {
        // Each call starts its own one-shot timer that fires after UPDATE_DELAY, carrying the
        // counter value current at posting.
        int count = ++postedUpdateCount;
        Timer timer = new Timer(UPDATE_DELAY, new RefreshTimerListener(this, count));
        timer.setRepeats(false);
        timer.start();
    }

    @SuppressWarnings("unchecked")
    private static List<RestrictionHit>[] findHits(Sequence sequence, SequenceCutter[] cutters) {
        // The result always has one list per enzyme. An enzyme that createEnzyme rejects with
        // IllegalArgumentException keeps an empty list, and the other enzymes are still searched.
        List<RestrictionHit>[] hits = new List[cutters.length];
        for (int i = 0; i < cutters.length; i++) {
            hits[i] = new ArrayList<RestrictionHit>();
            Cutter cutter;
            try {
                cutter = RestrictionEnzymeDbImpl.createEnzyme(cutters[i]).asCutter();
            } catch (IllegalArgumentException e) {
                continue;
            }
            // The search receives true when the sequence is not linear. A site on the PLUS strand
            // becomes a hit with true, and any other strand gives false.
            for (CutSite site : CutSearchTools.collectCutSites(sequence, !sequence.isLinear(), cutter)) {
                hits[i].add(new RestrictionHit(site.pos(), site.strand() == Region.Strand.PLUS));
            }
        }
        return hits;
    }

    /**
     * @return the entries of the combo box that lists the sites of one enzyme
     */
    Object[] createComboItems(List<RestrictionSite> sites) {
        // There is one entry per site, in the same order, so the index of a combo entry is the
        // index of its site.
        Object[] items = new Object[sites.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = sites.get(i).getDescription(0);
        }
        return items;
    }

    /**
     * Selects the cut region of a site in the editor's sequence.
     */
    void selectSite(RestrictionSite site) {
        // The selection is set on the site's own sequence, which may not be the editor's first
        // sequence.
        Region region = site.getPatternMatchRegion();
        site.sequence.getSelection().setRegion(region);
    }

    private void setCheckBoxes(List<JCheckBox> boxes, boolean selected) {
        // The previous value of updating is restored, not cleared, so a call made while updating
        // is already true leaves it true.
        boolean wasUpdating = updating;
        updating = true;
        for (JCheckBox box : boxes) {
            box.setSelected(selected);
        }
        updating = wasUpdating;
    }

    private void sort(SortType type) {
        sortType = type;
        alphabeticalSortActive = type == SortType.ALPHABETICAL;
        cutSitesSortActive = type == SortType.CUT_SITES;
        overhangSortActive = type == SortType.OVERHANG_TYPE;
        // The labels exist only after buildPanel, so the prototype only records the sort.
        if (alphabeticalSortLabel != null) {
            alphabeticalSortLabel.setIcon(createIcon("sort_alphabetical", alphabeticalSortActive ? ClcIconType.HOT : ClcIconType.NORMAL));
            cutSitesSortLabel.setIcon(createIcon("sort_cutsites", cutSitesSortActive ? ClcIconType.HOT : ClcIconType.NORMAL));
            overhangSortLabel.setIcon(createIcon("sort_overhang", overhangSortActive ? ClcIconType.HOT : ClcIconType.NORMAL));
        }
        rebuildCutterList();
    }

    private static Icon createIcon(String name, ClcIconType type) {
        return new DefaultClcIcon(name).deriveIconVariant(ClcIconSize.size16, type);
    }

    /**
     * @return the enzymes in the order of the chosen sort
     */
    private List<SequenceCutter> sortedCutters() {
        // The list is copied first, because sorting the Arrays.asList view would reorder the array
        // that getCutters returned.
        List<SequenceCutter> list = new ArrayList<SequenceCutter>(Arrays.asList(restrictionInfo.getCutters()));
        // ALPHABETICAL keeps the order of the enzyme list. Collections.sort is stable, so enzymes
        // with equal keys also keep that order.
        if (sortType == SortType.CUT_SITES) {
            Collections.sort(list, new Comparator<SequenceCutter>() {
                public int compare(SequenceCutter a, SequenceCutter b) {
                    return siteCount(a) - siteCount(b);
                }
            });
        } else if (sortType == SortType.OVERHANG_TYPE) {
            Collections.sort(list, new Comparator<SequenceCutter>() {
                public int compare(SequenceCutter a, SequenceCutter b) {
                    // String.valueOf makes a null overhang type sort as the text null instead of
                    // throwing.
                    return String.valueOf(a.getOverhangType()).compareTo(String.valueOf(b.getOverhangType()));
                }
            });
        }
        return list;
    }

    private int siteCount(SequenceCutter cutter) {
        // The count is 0 while dirty and before any state with cut positions has been loaded.
        List<RestrictionSite> sites = dirty || restrictionInfo.getCutPositions() == null ? null : restrictionInfo.getSites(cutter);
        return sites == null ? 0 : sites.size();
    }

    /**
     * cutterPanel stays null until buildPanel runs, so the prototype never builds rows.
     */
    private ParameterPanel cutterPanel;
    private final Map<SequenceCutter, JLabel> countLabels = new HashMap<SequenceCutter, JLabel>();

    private void buildPanel() {
        infoPanel = new ParameterPanel();
        nameModeBox = new JComboBox(NameMode.values());
        nameModeBox.setSelectedItem(nameMode);
        nameModeBox.addItemListener(new GraphChangeItemListener(this));
        // As with the check boxes below, this listener is added last and so runs first, storing
        // nameMode before the graph change listener.
        nameModeBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent event) {
                nameMode = (NameMode) nameModeBox.getSelectedItem();
            }
        });
        infoPanel.addPair(nameModeBox);

        JPanel sortPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        alphabeticalSortLabel = new JLabel();
        cutSitesSortLabel = new JLabel();
        overhangSortLabel = new JLabel();
        alphabeticalSortLabel.addMouseListener(new SortLabelListener(this, SortType.ALPHABETICAL));
        cutSitesSortLabel.addMouseListener(new SortLabelListener(this, SortType.CUT_SITES));
        overhangSortLabel.addMouseListener(new SortLabelListener(this, SortType.OVERHANG_TYPE));
        sortPanel.add(alphabeticalSortLabel);
        sortPanel.add(cutSitesSortLabel);
        sortPanel.add(overhangSortLabel);
        infoPanel.addPair(sortPanel);

        cutterPanel = new ParameterPanel();
        infoPanel.addPair(cutterPanel);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        JButton selectAll = new JButton("");
        selectAll.addActionListener(new SelectAllCuttersListener(this));
        JButton deselectAll = new JButton("");
        deselectAll.addActionListener(new DeselectAllCuttersListener(this));
        JButton manage = new JButton("");
        manage.addActionListener(new ManageEnzymesListener(this));
        buttons.add(selectAll);
        buttons.add(deselectAll);
        buttons.add(manage);
        infoPanel.addPair(buttons);
        // sort comes last because it sets the label icons and rebuilds the rows, which need the
        // labels and cutterPanel.
        sort(sortType);
    }

    private void rebuildCutterList() {
        if (cutterPanel == null) {
            return;
        }
        cutterPanel.removeAll();
        checkBoxes.clear();
        countLabels.clear();
        // Colours of the old labels are saved before the labels are discarded, so colours chosen
        // in the panel survive each rebuild.
        for (Map.Entry<SequenceCutter, CutterColorLabel> entry : colorLabels.entrySet()) {
            colors.put(entry.getKey(), entry.getValue().getColor());
        }
        colorLabels.clear();
        // Groups are keyed by overhang type text in first-seen order. Each group's list fills as
        // its rows are added, and CutterGroupListener keeps a reference to that list.
        Map<String, List<JCheckBox>> groups = new LinkedHashMap<String, List<JCheckBox>>();
        for (final SequenceCutter cutter : sortedCutters()) {
            JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
            final JCheckBox box = new JCheckBox(cutter.getName(), shown.contains(cutter));
            // Swing notifies the last added listener first: the shown set is updated before the redraw
            box.addItemListener(new GraphChangeItemListener(this));
            box.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent event) {
                    if (box.isSelected()) {
                        shown.add(cutter);
                    } else {
                        shown.remove(cutter);
                    }
                }
            });
            checkBoxes.put(cutter, box);
            Color color = colors.containsKey(cutter) ? colors.get(cutter) : RestrictionSiteTools.getColor(cutter);
            CutterColorLabel colorLabel = new CutterColorLabel(this, color, cutter.getName(), getManager());
            colorLabels.put(cutter, colorLabel);
            JLabel count = new JLabel("(" + siteCount(cutter) + ")", normalIcon, JLabel.LEFT);
            count.setHorizontalTextPosition(JLabel.LEFT);
            count.addMouseListener(new CutSitesPopupListener(this, cutter));
            countLabels.put(cutter, count);
            row.add(box);
            row.add(colorLabel);
            row.add(count);
            // The overhang sort makes each group's rows contiguous. A group check box is therefore
            // added right before its first row, and the rows below it are added with the extra
            // argument 1.
            if (sortType == SortType.OVERHANG_TYPE) {
                String group = String.valueOf(cutter.getOverhangType());
                if (!groups.containsKey(group)) {
                    List<JCheckBox> contained = new ArrayList<JCheckBox>();
                    groups.put(group, contained);
                    JCheckBox groupBox = new JCheckBox(group);
                    groupBox.addItemListener(new CutterGroupListener(this, groupBox, contained));
                    cutterPanel.addPair(groupBox);
                }
                groups.get(group).add(box);
                cutterPanel.addPair(row, 1);
            } else {
                cutterPanel.addPair(row);
            }
        }
        cutterPanel.revalidate();
        cutterPanel.repaint();
    }

    private void updateCountLabels() {
        for (Map.Entry<SequenceCutter, JLabel> entry : countLabels.entrySet()) {
            entry.getValue().setText("(" + siteCount(entry.getKey()) + ")");
        }
        // The cut-site sort depends on the counts, so the rows are rebuilt in the new order.
        if (sortType == SortType.CUT_SITES) {
            rebuildCutterList();
        }
    }

    protected void setToFactoryInternal() {
        // The reset empties the list and the colours and restores FLAG and alphabetical order. It
        // marks the provider dirty but neither refreshes nor fires a graph change.
        restrictionInfo.setCutters(new SequenceCutter[0]);
        shown.clear();
        colors.clear();
        colorLabels.clear();
        nameMode = NameMode.FLAG;
        if (nameModeBox != null) {
            nameModeBox.setSelectedItem(nameMode);
        }
        sortType = SortType.ALPHABETICAL;
        dirty = true;
        sort(sortType);
    }

    public void loadModel(State state) {
        // Without saved enzyme names, every other saved key is ignored as well.
        String[] names = state.get(KEY_CUTTERS, String[].class);
        if (names == null) {
            return;
        }
        updating = true;
        SequenceCutter[] cutters = SequenceCutterDB.getSequenceCutters(names);
        shown.clear();
        String[] shownNames = state.get(KEY_SHOWN, String[].class, new String[0]);
        // The shown set is filled before setCuttersInternal, which then drops names that are not
        // in the loaded list.
        shown.addAll(Arrays.asList(SequenceCutterDB.getSequenceCutters(shownNames)));
        Color[] savedColors = state.get(KEY_COLORS, Color[].class);
        colors.clear();
        // The labels are cleared first; otherwise rebuildCutterList would copy the old label
        // colours over the loaded ones.
        colorLabels.clear();
        if (savedColors != null) {
            // Colours are matched to names by position, up to the shorter array. Names that the
            // database does not resolve, and null colours, are skipped.
            for (int i = 0; i < savedColors.length && i < names.length; i++) {
                SequenceCutter cutter = SequenceCutterDB.getSequenceCutter(names[i]);
                if (cutter != null && savedColors[i] != null) {
                    colors.put(cutter, savedColors[i]);
                }
            }
        }
        String mode = state.get(KEY_NAME_MODE, String.class);
        if (mode != null) {
            // The value is the name() that saveModel wrote; NameMode.valueOf needs an exact enum
            // constant name.
            nameMode = NameMode.valueOf(mode);
            if (nameModeBox != null) {
                nameModeBox.setSelectedItem(nameMode);
            }
        }
        String sort = state.get(KEY_SORT, String.class);
        if (sort != null) {
            sortType = SortType.valueOf(sort);
        }
        setCuttersInternal(cutters);
        sort(sortType);
        updating = false;
        // No refresh runs here: setCuttersInternal has marked the provider dirty, and postUpdate
        // schedules the refresh.
        postUpdate();
    }

    public State saveModel() {
        State state = new State();
        SequenceCutter[] cutters = restrictionInfo.getCutters();
        String[] names = new String[cutters.length];
        Color[] savedColors = new Color[cutters.length];
        List<String> shownNames = new ArrayList<String>();
        for (int i = 0; i < cutters.length; i++) {
            names[i] = cutters[i].getName();
            // The colour in effect is saved, using the same order of preference as getColor, in
            // the same slot as its name.
            savedColors[i] = getColor(i);
            if (shown.contains(cutters[i])) {
                shownNames.add(names[i]);
            }
        }
        state.put(KEY_CUTTERS, names);
        state.put(KEY_SHOWN, shownNames.toArray(new String[shownNames.size()]));
        state.put(KEY_COLORS, savedColors);
        state.put(KEY_NAME_MODE, nameMode.name());
        state.put(KEY_SORT, sortType.name());
        return state;
    }

    /**
     * Sets the dirty flag of the given instance, so the next getCuts or siteCount sees it.
     */
    static void access$000(Config config, boolean dirty) {
        config.dirty = dirty;
    }

    /**
     * Replaces the enzyme list and rebuilds the rows, without running refresh or firing a graph
     * change.
     */
    static void access$900(Config config, SequenceCutter[] cutters) {
        config.setCuttersInternal(cutters);
    }

    /**
     * Ticks the given boxes with updating raised, then redraws the graph once.
     */
    static void access$1500(Config config, List<JCheckBox> boxes) {
        config.setCheckBoxes(boxes, true);
        config.fireGraphChange();
    }

    /**
     * Unticks the given boxes with updating raised, then redraws the graph once.
     */
    static void access$1600(Config config, List<JCheckBox> boxes) {
        config.setCheckBoxes(boxes, false);
        config.fireGraphChange();
    }

    /**
     * Switches the sort; the label icons and rows are updated if the panel exists.
     */
    static void access$1700(Config config, SortType type) {
        config.sort(type);
    }

    static Icon access$1800(String name, ClcIconType type) {
        return createIcon(name, type);
    }
}
