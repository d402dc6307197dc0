/*
 * Builds the search criteria editor: one grid row per CriterionData in a ListDataModel (name
 * combo, operator combo, value editor, remove button), plus add and search buttons. Edits to
 * operators and values stay in the widgets until applyCriteriaLines writes every row back into the
 * model; this happens before adding a row and before each search. Name changes and removals go
 * straight to the model. Each dataChanged event from the model rebuilds the rows. Starting a
 * search disables the whole panel, and SearchFinishedListener re-enables it through
 * EnableEditorTask when the strategy reports completion.
 */
package com.zalvevio.search.api;

import com.zalvevio.api.base.math.misc.Triple;
import com.zalvevio.api.clc.search.api.CriterionData;
import com.zalvevio.api.clc.search.api.CriterionDefinition;
import com.zalvevio.api.clc.search.api.ListDataModel;
import com.zalvevio.api.clc.search.api.SearchOperator;
import com.zalvevio.api.clc.search.api.Tools;
import com.zalvevio.api.clc.search.api.ValueComponent;
import com.zalvevio.api.free.gui.focus.ClcFocusPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The main panel for the entire search criteria editor. The panel contains more
 * sub-panels that show lines of criteria to edit, and buttons to manipulate
 * that set of criteria.
 *
 */
public final class SearchCriteriaPanel extends ClcFocusPanel {

	public static abstract interface SearchStrategy
	{

		/**
		 * Called by this panel when the user clicks the search button. The receiver
		 * is meant to launch a suitable asynchronous search action appropriate for
		 * the search criteria editor this panel is part of.
		 *
		 * @param searchCallback
		 *            is called when the search has terminated.
		 */
		public abstract void runSearch(
				final SearchCompletionCallback searchCallback);
	}

	public static abstract interface SearchCompletionCallback
	{

		/**
		 * Called by a search launched through the {@link SearchStrategy} interface
		 * when the search is completed.
		 */
		public abstract void onFinished();
	}

	/**
	 * Walks the tree depth first, so children change state before their parent; the recursion only
	 * enters children that are JComponents.
	 */
	void setEnabledRecursive(final JComponent component, final boolean b)
	{
		final Component[] comps = component.getComponents();
		for (final Component c : comps)
		{
			if (c instanceof JComponent)
				setEnabledRecursive((JComponent) c, b);
		}

		component.setEnabled(b);
	}

	public SearchCriteriaPanel(final List<CriterionDefinition> availableCriteria,
			final ListDataModel<CriterionData> listDataModel,
			final SearchStrategy searchStrategy)
	{
		super();
		final SearchFinishedListener searchListener = new SearchFinishedListener(
				this);
		// Each entry holds one displayed row: the criterion name captured when the row was built,
		// the operator combo and the value component; applyCriteriaLines reads its operator and
		// value from this list.
		final ArrayList<Triple<String, JComboBox, ValueComponent>> criterionLines = new ArrayList<Triple<String, JComboBox, ValueComponent>>();

		final JButton addB = new JButton(strings[3]);
		final JButton searchB = new JButton(strings[4]);
		// Attached to every value editor, so releasing Enter in any value field syncs the rows
		// into the model and starts a search, the same as pressing the search button.
		final KeyAdapter keyAdapter = new KeyAdapter()
		{
			@Override
			public void keyReleased(final KeyEvent e)
			{
				super.keyReleased(e);
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					applyCriteriaLines(listDataModel, criterionLines);
					searchStrategy.runSearch(searchListener);
				}
				else
					return;

				// Reached only for Enter, because every other key returns early; this leaves the
				// panel disabled until the search callback re-enables it.
				setEnabledRecursive(SearchCriteriaPanel.this, false);
			}
		};

		setLayout(new BorderLayout());
		final ClcFocusPanel centerPanel = new ClcFocusPanel();
		centerPanel.setLayout(new GridBagLayout());
		// Fills the grid once from the model's current data; after this, the dataChanged listener
		// registered below refills it.
		rebuildCriteriaRows(centerPanel, availableCriteria, listDataModel,
				keyAdapter, criterionLines);
		// The layout constraint comes from the decoded string table, as do both button labels.
		add(centerPanel, strings[2]);

		final JPanel southPn = new JPanel(new FlowLayout());
		addB.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// Unapplied operator and value edits are saved first; otherwise the rebuild
				// triggered by adding a row would replace the widgets and lose them.
				applyCriteriaLines(listDataModel, criterionLines);
				final CriterionData newData = new CriterionData(
						availableCriteria.get(0).getName(), null, null);
				listDataModel.add(newData);
			}
		});
		if (!availableCriteria.isEmpty()) southPn.add(addB);

		searchB.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				applyCriteriaLines(listDataModel, criterionLines);
				// The panel is disabled after runSearch returns, and the SearchFinishedListener
				// handed to it later enables the panel again.
				searchStrategy.runSearch(searchListener);
				setEnabledRecursive(SearchCriteriaPanel.this, false);
			}
		});
		southPn.add(searchB);
		add(southPn, strings[1]);

		listDataModel.addListener(new ListDataModel.ListDataListener()
		{

			@Override
			public void dataChanged()
			{
				rebuildCriteriaRows(centerPanel, availableCriteria, listDataModel,
						keyAdapter, criterionLines);
			}
		});
	}

	protected void rebuildCriteriaRows(final JPanel centerPanel,
			final List<CriterionDefinition> availableCriteria,
			final ListDataModel<CriterionData> listDataModel,
			final KeyAdapter keyAdapter,
			final List<Triple<String, JComboBox, ValueComponent>> criterionLines)
	{
		// Old widgets and row triples are both discarded, so criterionLines always matches the
		// rows currently shown.
		centerPanel.removeAll();
		criterionLines.clear();
		int row = 0;
		for (final CriterionData cr : listDataModel.getData())
		{
			int col = 0;
			final JComboBox critCombo = createCriterionCombo(availableCriteria);
			final String critString = cr.getCriterionName();
			// The selection is set before the item listener is added, so this programmatic
			// selection does not trigger a replace in the model.
			critCombo.setSelectedItem(critString);

			final CriterionDefinition cd = Tools.getDefinitionByName(
					availableCriteria, critString);
			final String description = cd.getDescription();
			if (description != null) critCombo.setToolTipText(description);

			// The listener captures this row's CriterionData object, which is the instance that
			// model.replace will look for.
			critCombo.addItemListener(new CriterionNameChangeListener(
					SearchCriteriaPanel.this, listDataModel, cr));

			// Each cell sits at (col, row) with col increasing from 0 to 3 across the row,
			// anchored west with 5-pixel insets on top, left and right.
			centerPanel.add(critCombo, new GridBagConstraints(col++, row, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 5, 0, 5), 0, 0));

			final JComboBox operatorCombo = createOperatorCombo(cd.getOperators());
			final SearchOperator operator = cr.getOperator();
			// A null operator, as in rows made by the add button or by a name change, leaves the
			// combo at its default selection, its first operator.
			if (operator != null) operatorCombo.setSelectedItem(operator);
			centerPanel.add(operatorCombo, new GridBagConstraints(col++, row, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 5, 0, 5), 0, 0));
			final ValueComponent valueComp = cd.createValueComponent();
			JComponent vc = valueComp.getComponent();

			valueComp.setValue(cr.getValue());
			vc.addKeyListener(keyAdapter);
			centerPanel.add(vc, new GridBagConstraints(col++, row, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5,
							0, 5), 0, 0));
			centerPanel.add(new RemoveCriterionButton(this, strings[0], cr,
					listDataModel), new GridBagConstraints(col++, row, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5,
							0, 5), 0, 0));
			row++;

			// The name stored is the one in effect when the row was built; changing the name goes
			// through CriterionNameChangeListener and a rebuild, not through this list.
			criterionLines.add(Triple.of(critString, operatorCombo, valueComp));
		}
		// revalidate makes Swing lay out the panel again after removeAll and the new additions.
		centerPanel.revalidate();
	}

	private JComboBox createOperatorCombo(final List<SearchOperator> operators)
	{
		return new JComboBox(operators.toArray(new SearchOperator[operators
				.size()]));
	}

	private JComboBox createCriterionCombo(
			final List<CriterionDefinition> availableCriteria)
	{
		final List<String> strings = new ArrayList<String>();
		for (final CriterionDefinition cd : availableCriteria)
		{
			strings.add(cd.getName());
		}
		return new JComboBox(strings.toArray(new String[strings.size()]));
	}

	protected void applyCriteriaLines(
			final ListDataModel<CriterionData> dataModel,
			final List<Triple<String, JComboBox, ValueComponent>> criterionLines)
	{

		// The model is cleared and refilled from the widgets, so after this call its entries
		// follow the displayed rows in order, one per row, with name, selected operator and
		// current value.
		dataModel.startEventBlock();
		dataModel.clear();
		for (final Triple<String, JComboBox, ValueComponent> p : criterionLines)
		{
			// A rebuild stores a ValueComponent in right() and a combo whose items are
			// SearchOperator values in middle(), so the cast holds for those combos.
			final CriterionData cd = new CriterionData(p.left(),
					(SearchOperator) p.middle().getSelectedItem(), p.right().getValue());
			dataModel.add(cd);
		}
		dataModel.endEventBlock();
	}

	/**
	 * Restores an obfuscated string constant by XOR-ing each character with a
	 * repeating five-value key.
	 */
	private static String decode(final String s)
	{
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			final int key;
			switch (i % 5)
			{
			case 0:
				key = 46;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 43;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance, so equal decoded results share one String object.
		return new String(chars).intern();
	}

	/**
	 * Indexed by position: 0 remove-button label, 1 and 2 layout constraints for the south and
	 * center panels, 3 add-button label, 4 search-button label.
	 */
	private static final String[] strings;
	static
	{
		String a = decode("3mirr/ssfn/BkNmnnppInpgq");
		final String b = decode("3hgii*n/pkDiht/tEg2.Wpqrswu`rgt+Nhrc");
		final String c = decode("3hgii*n/pkDiht/tEg2.o1vhq5>Biqstpr*-qttinr>ri!-q,2");
		final String d = decode("3[+qxp");
		final String e = decode("3LWWTP");
		strings = new String[] { a, b, c, d, e };
	}

}
