/*
 * Wraps a JList and exposes its data model and selection model as properties; setting either
 * property swaps that model on the list through a change listener. Registered row listeners hear
 * about double clicks on a row, and about the Enter key together with the whole selection. When
 * the list gains focus with an empty selection, the selection is rebuilt from the anchor and lead
 * indexes, clamped to the last row. An optional cell renderer is installed last.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.clc.gui.events.RowListener;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * {@link ListModelWidget} and {@link ListSelectionModelWidget} implementation
 * for a {@link JList} based list.
 * 
 */
public class ListWidget extends AbstractWidget implements ListModelWidget,
		ListSelectionModelWidget {

	public static final ListWidget create(final WidgetId widgetId) {
		return new ListWidget(widgetId, new DefaultListModel(),
				new DefaultListSelectionModel(), null);
	}

	public static final ListWidget create(final WidgetId widgetId,
			final ListModel listModel) {
		return new ListWidget(widgetId, listModel,
				new DefaultListSelectionModel(), null);
	}

	public static final ListWidget create(final WidgetId widgetId,
			final ListModel listModel,
			final ListSelectionModel listSelectionModel) {
		return new ListWidget(widgetId, listModel, listSelectionModel, null);
	}

	public static final ListWidget create(final WidgetId widgetId,
			final ListModel listModel,
			final ListSelectionModel listSelectionModel,
			final ListCellRenderer cellRenderer) {
		return new ListWidget(widgetId, listModel, listSelectionModel,
				cellRenderer);
	}

	/**
	 * A copy-on-write list lets row listeners be added while events are being dispatched to them,
	 * without a ConcurrentModificationException.
	 */
	private final List<RowListener> rowListeners = new CopyOnWriteArrayList<RowListener>();
	private final JList list;
	private final Property<ListSelectionModel> listSelectionModelProperty;
	private final Property<ListModel> listModelProperty;

	/**
	 * Names of the list model and list selection model properties.
	 */
	private static final String[] propertyNames = { decode(""), decode("") };

	// Stored strings are XOR-encoded with a repeating five-value key.
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private ListWidget(final WidgetId widgetId, final ListModel listModel,
			final ListSelectionModel listSelectionModel,
			final ListCellRenderer cellRenderer) {
		super(widgetId);
		list = new JList(listModel);
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// Only double clicks count; any other click count sets row to -1 and the handler
				// returns. locationToIndex also returns -1 for an empty model, while a click below
				// the last row maps to the nearest row.
				final int row = e.getClickCount() == 2 ? list
						.locationToIndex(e.getPoint()) : -1;
				if (row < 0)
					return;
				for (final RowListener rowListener : rowListeners) {
					rowListener.rowActivated(list.getModel(), row);
				} // for
			} // mouseClicked
		});
		list.addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(final KeyEvent e) {
				// keyTyped reports Enter as the '\n' character; listeners get the current model
				// and selection model rather than a single row.
				if (e.getKeyChar() == '\n') {
					for (final RowListener rowListener : rowListeners) {
						rowListener.selectionActivated(list.getModel(),
								list.getSelectionModel());
					} // for
				}
			}
		});
		list.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(final FocusEvent e) {
				if (list.getModel().getSize() == 0)
					return;
				if (list.isSelectionEmpty()) {
					// Example: with 3 rows, an anchor of 7 and a lead of 4 left over from a longer
					// model give the interval 2 to 2. An index of -1, meaning none, makes the
					// handler return without selecting anything.
					final int anchor = Math.min(list.getModel().getSize() - 1,
							list.getAnchorSelectionIndex());
					final int lead = Math.min(list.getModel().getSize() - 1,
							list.getLeadSelectionIndex());
					if (anchor < 0 || lead < 0)
						return;
					list.getSelectionModel().setSelectionInterval(anchor, lead);
				}
			}

		});
		list.setName(widgetId.id);
		registerComponent(list);

		// The selection model passed in replaces the one JList created by default, before the
		// property is built around it.
		list.setSelectionModel(listSelectionModel);

		// Setting either property to a different model makes its listener below push that model
		// into the list; setting the same model fires nothing.
		listModelProperty = new DefaultProperty<ListModel>(propertyNames[0],
				ListModel.class, listModel);
		listSelectionModelProperty = new DefaultProperty<ListSelectionModel>(
				propertyNames[1], ListSelectionModel.class, listSelectionModel);

		listModelProperty.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent event) {
				list.setModel(listModelProperty.getValue());
			}
		});
		listSelectionModelProperty.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent event) {
				list.setSelectionModel(listSelectionModelProperty.getValue());
			}
		});

		// A null renderer leaves the JList's default renderer in place.
		if (cellRenderer == null)
			return;
		list.setCellRenderer(cellRenderer);
	} // Constructor

	@Override
	public JList getComponent() {
		return list;
	}

	@Override
	public Property<ListSelectionModel> getListSelectionModelProperty() {
		return listSelectionModelProperty;
	}

	@Override
	public Property<ListModel> getListModelProperty() {
		return listModelProperty;
	}

	@Override
	public void addRowListener(final RowListener rowListener) {
		rowListeners.add(rowListener);
	}

}
