/*
 * Builds a query row (attribute, comparator, value and search button) above a result area, and
 * searches a persistence container one page at a time. createModelView reads the stored
 * SearchExpression, fills the query row through SearchAttributeRunner and wires the page
 * controller to runSearch. runSearch shows the progress panel and passes a result handler and the
 * expression rebuilt by createExpression to the container's search. initEditorInstance has to run
 * first, since createModelView uses the search object and the manager it stores; cleanup undoes
 * its preference subscription.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.search.ui.SearchResultPageController;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.searching.SearchAttribute;
import com.zalvevio.api.free.framework.searching.SearchDescriptor;
import com.zalvevio.api.free.framework.searching.SearchExpression;
import com.zalvevio.api.free.framework.searching.SearchExpressionBuilder;
import com.zalvevio.api.free.framework.searching.SearchFactory;
import com.zalvevio.api.free.framework.searching.SearchType;
import com.zalvevio.api.free.framework.searching.SearchValueComparator;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.datatypes.search.PersistenceModelSearchObject;
import com.zalvevio.plugins.preferences.SearchHitsPreference;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.io.Serializable;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Shows a search of the persistence models (the attribute, comparator and value searched for) and
 * its hits, a page at a time.
 */
public class SearchEditor extends AbstractEditor {

    public static boolean flowFlag;

    /**
     * Id under which the hits preference is both looked up for the page size and subscribed to.
     */
    private static final String HITS_PREFERENCE = "SearchHitsPreference";

    WorkbenchManager manager;
    private PersistenceModelSearchObject searchObject;
    private SearchType searchType;
    private String containerId;

    /**
     * Raised only while createModelView selects the stored attribute programmatically.
     */
    boolean adjusting;
    JComboBox attributeComboBox;
    private JComboBox comparatorComboBox;
    private JTextField valueField;
    private JPanel queryPanel;

    SearchResultPageController pageController;
    HitList hitList;
    JPanel resultPanel;
    JPanel progressPanel;
    JPanel noHitsPanel;
    JPanel hitsPanel;
    /**
     * Registered with the preference manager in initEditorInstance and removed again, once, in
     * cleanup.
     */
    private SearchEditorHitsPreferenceSubscriber preferenceSubscriber;

    /**
     * The list of the structures found, each shown by its name.
     */
    static class HitList extends JList {
        private static final long serialVersionUID = 1L;
        private final DefaultListModel model = new DefaultListModel();
        private PersistenceModel searchedModel;

        HitList() {
            setModel(model);
        }

        /**
         * Setting a model empties the list, so hits of an earlier search never mix with the new
         * ones.
         */
        void setSearchedModel(PersistenceModel searchedModel) {
            this.searchedModel = searchedModel;
            model.clear();
        }

        PersistenceModel getSearchedModel() {
            return searchedModel;
        }

        void addHit(PersistenceStructure structure) {
            model.addElement(structure);
        }
    }

    /**
     * Sets up the query fields for one attribute: its comparators and a field for the value.
     */
    class SearchAttributeRunner {
        private final SearchAttribute attribute;

        SearchAttributeRunner(SearchAttribute attribute) {
            this.attribute = attribute;
        }

        /**
         * Rebuilds the whole query row on each call and puts the shared attribute box back first
         * so it stays leftmost. The comparators come from the attribute's domain, and the text
         * typed so far is carried into the new value field; it is empty on the first call, when
         * there is no field yet.
         */
        void apply() {
            String oldValue = valueField == null ? "" : valueField.getText();
            queryPanel.removeAll();
            queryPanel.add(attributeComboBox);
            comparatorComboBox = new JComboBox(attribute.getDomain().getComparators());
            queryPanel.add(comparatorComboBox);
            valueField = new JTextField(oldValue, 20);
            valueField.addKeyListener(new SearchEditorEnterKeyListener(this, SearchEditor.this));
            queryPanel.add(valueField);
            JButton searchButton = new JButton("");
            searchButton.addActionListener(new SearchEditorSearchListener(SearchEditor.this));
            queryPanel.add(searchButton);
            queryPanel.revalidate();
            queryPanel.repaint();
        }
    }

    public SearchEditor() {
    }

    public boolean canEdit(Class<?>[] types) {
        // Accepts exactly one type, which must be PersistenceModelSearchObject or a subtype; null
        // or several types are refused.
        return types != null && types.length == 1 && PersistenceModelSearchObject.class.isAssignableFrom(types[0]);
    }

    public void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        this.manager = manager;
        // objects[0] is cast unchecked, so the first object must be a
        // PersistenceModelSearchObject, as canEdit requires of the type.
        searchObject = (PersistenceModelSearchObject) objects[0];
        super.initEditorInstance(manager, objects, workspace);
        preferenceSubscriber = new SearchEditorHitsPreferenceSubscriber(this, HITS_PREFERENCE);
        manager.getPreferenceManager().addPreferenceSubscriber(preferenceSubscriber);
    }

    protected JComponent createModelView() {
        SearchExpression expression = searchObject.getSearchExpression();
        searchType = expression.searchableType();
        containerId = expression.getContainerID();

        // The page size comes from the hits preference; the cast throws ClassCastException if the
        // plugin under that id is of another type.
        int pageSize = ((SearchHitsPreference) manager.getPreferenceManager().getPluginById(HITS_PREFERENCE)).getHitsPerPage();
        // The controller's search hook sends every page request, given as a start and a count, to
        // runSearch.
        pageController = new SearchResultPageController(pageSize) {
            private static final long serialVersionUID = 1L;

            protected void search(int start, int count, ResultDoneHandler doneHandler) {
                runSearch(start, count, doneHandler);
            }
        };

        // The attribute box is built once here; SearchAttributeRunner re-adds this same box each
        // time it rebuilds the query row.
        attributeComboBox = new JComboBox(searchType.getAvailableAttributes());
        attributeComboBox.addActionListener(new SearchEditorAttributeListener(this));
        queryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        hitList = new HitList();
        hitsPanel = new JPanel(new BorderLayout());
        hitsPanel.add(new JScrollPane(hitList), BorderLayout.CENTER);
        hitsPanel.add(pageController, BorderLayout.SOUTH);
        noHitsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        noHitsPanel.add(new JLabel(""));
        progressPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        progressPanel.add(new JLabel(""));
        progressPanel.add(bar);
        // Holds one of the progress, hits and no-hits panels at a time, whatever name it is added under
        resultPanel = new JPanel(new CardLayout());

        JPanel view = new JPanel(new BorderLayout());
        view.add(queryPanel, BorderLayout.NORTH);
        view.add(resultPanel, BorderLayout.CENTER);

        SearchDescriptor[] descriptors = expression.getSearchDescriptors();
        // The flag is up only around the programmatic selection of the stored attribute; with no
        // descriptors the box keeps its default selection.
        adjusting = true;
        if (descriptors.length > 0) {
            attributeComboBox.setSelectedItem(descriptors[0].getAttribute());
        }
        adjusting = false;
        Object selected = attributeComboBox.getSelectedItem();
        // The query fields are built only when a SearchAttribute is selected; otherwise
        // comparatorComboBox and valueField stay null.
        if (selected instanceof SearchAttribute) {
            new SearchAttributeRunner((SearchAttribute) selected).apply();
            // Only the first descriptor of a stored expression is shown; a stored search is put
            // back into the fields and its first page is requested at once, while one with no
            // descriptors waits for the user.
            if (descriptors.length > 0) {
                comparatorComboBox.setSelectedItem(descriptors[0].getComparator());
                valueField.setText(descriptors[0].getValue().getValue());
                pageController.setPage(0);
            }
        }
        return view;
    }

    /**
     * @return the search that the query fields describe now
     */
    SearchExpression createExpression() {
        // A new builder on each call, so the expression reflects the fields as they are when the
        // search runs.
        SearchExpressionBuilder builder = SearchExpressionBuilder.createBuilder(searchType, getSearchedContainer());
        Object attribute = attributeComboBox.getSelectedItem();
        // Before SearchAttributeRunner has run there is no comparator box; then, or when either
        // selection is of an unexpected kind, the expression is built with no descriptor.
        Object comparator = comparatorComboBox == null ? null : comparatorComboBox.getSelectedItem();
        if (attribute instanceof SearchAttribute && comparator instanceof SearchValueComparator) {
            String text = valueField.getText();
            // The same typed text is passed as both arguments of the search value.
            builder.addSearchDescriptor(SearchFactory.createSearchDescriptor((SearchAttribute) attribute,
                    (SearchValueComparator) comparator, SearchFactory.createSearchValue(text, text)));
        }
        return builder.getSearchExpression();
    }

    /**
     * Falls back to the default persistence model in three cases: no container id, a fetch that
     * throws PersistenceException, or a fetched structure that is not a container. The result can
     * still be null if there is no default model, which runSearch handles.
     */
    private PersistenceContainer getSearchedContainer() {
        if (containerId != null) {
            try {
                PersistenceStructure structure = PersistenceModelManager.getInstance().fetch(containerId);
                if (structure instanceof PersistenceContainer) {
                    return (PersistenceContainer) structure;
                }
            } catch (PersistenceException e) {
                return PersistenceModelManager.getInstance().getDefaultPersistenceModel();
            }
        }
        return PersistenceModelManager.getInstance().getDefaultPersistenceModel();
    }

    void runSearch(int start, int count, SearchResultPageController.ResultDoneHandler doneHandler) {
        PersistenceContainer container = getSearchedContainer();
        if (container == null) {
            // Without a container the search ends at once as zero hits, and the result area is
            // left as it was.
            doneHandler.resultReady(0, 0);
            return;
        }
        // The hits and no-hits panels are removed so the card layout is left with the progress
        // panel to show while the search runs.
        resultPanel.remove(hitsPanel);
        resultPanel.remove(noHitsPanel);
        resultPanel.add(progressPanel, "progress");
        resultPanel.revalidate();
        resultPanel.repaint();
        // The expression is rebuilt from the fields here, so a page change after the fields were
        // edited searches with the edited query.
        container.search(new SearchEditorResultHandler(this, container, doneHandler), createExpression(), start, count);
    }

    public void cleanup() {
        // The null check and reset make a second cleanup call skip the unsubscription.
        if (preferenceSubscriber != null) {
            manager.getPreferenceManager().removePreferenceSubscriber(preferenceSubscriber);
            preferenceSubscriber = null;
        }
        super.cleanup();
    }

    /**
     * No editor state is kept: the default and set methods do nothing and the get method returns a
     * fresh State.
     */
    protected void setEditorStateToDefault() {
    }

    protected State getEditorState() {
        return new State();
    }

    protected void setEditorState(State state) {
    }

    /**
     * Every SearchEditor gives the same class key as its serializable key.
     */
    public Serializable getSerializableKey() {
        return getClassKey();
    }

    public ClcObject[] getEditingObjects(boolean includingLocked) {
        return new ClcObject[] { searchObject };
    }

    public String getName() {
        return "";
    }

    public String getSideTitle() {
        return getName();
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("search");
    }

    public JComponent getPreferenceView() {
        return null;
    }

    public double getVersion() {
        return 1.0;
    }

    public String getClassKey() {
        return "SearchEditor";
    }

    public int getPreferredLocation() {
        return 0;
    }
}
