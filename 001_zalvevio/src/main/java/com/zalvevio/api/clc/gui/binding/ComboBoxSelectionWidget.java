package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;

import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

/**
 * A {@link SelectionWidget} implementation based on the Swing {@link JComboBox}.
 * 
 * @param <T>
 *            The type that this widget handles
 */
public class ComboBoxSelectionWidget<T> extends AbstractSelectionWidget<T> {

	private final JComboBox comboBox;
	private final Mapper<T, String> nameMapper;

	/**
	 * Create a widget from a list
	 * 
	 * @param widgetId
	 *            The {@link WidgetId} information
	 * @param clazz
	 *            The type represented by the widget
	 * @param items
	 *            The list of items to select from
	 * @param <T>
	 *            Item type
	 * @return The widget
	 */
	public static <T> SelectionWidget<T> createForList(final WidgetId widgetId,
			final Class<T> clazz, final List<T> items) {
		return createForList(widgetId, clazz, items, null);
	}

	/**
	 * Convenience factory method for a widget directly from a List as the
	 * model. The name and tooltip of the combo box are taken from the
	 * {@link WidgetId}.
	 * <p>
	 * Note that the items are wrapped internally through the {@link Wrapper},
	 * which shows the mapped name of each item.
	 * 
	 * @param widgetId
	 *            The {@link WidgetId} information
	 * @param clazz
	 *            The type represented by the widget
	 * @param items
	 *            The values to select from
	 * @param nameMapper
	 *            The mapper function used to find the names
	 * @param <T>
	 *            The item type
	 * @return The ComboBox based widget
	 */
	public static <T> SelectionWidget<T> createForList(final WidgetId widgetId,
			final Class<T> clazz, final List<T> items,
			final Mapper<T, String> nameMapper) {

		final List<Wrapper<T>> wrappers = MappedCollections.mapDetached(items,
				new Mapper<T, Wrapper<T>>() {
					@Override
					public Wrapper<T> getMappingOf(final T t) {
						return new Wrapper<T>(t, getName(t, nameMapper));
					}
				});

		final JComboBox comboBox = new JComboBox(new DefaultComboBoxModel(
				wrappers.toArray()));

		// By default we show a large number of items in the dropdown.
		comboBox.setMaximumRowCount(25);
		comboBox.setName(widgetId.id);
		comboBox.setToolTipText(widgetId.description);

		return new ComboBoxSelectionWidget<T>(widgetId, clazz, comboBox,
				nameMapper);

	}

	/**
	 * Convenience method for a widget constrained based on {@link Enum} values.
	 * 
	 * @param widgetId
	 *            The {@link WidgetId} information
	 * @param clazz
	 *            The enum type
	 * @param <E>
	 *            Designate the enum type handled
	 * @return the selectionwidget created
	 */
	public static <E extends Enum<E>> SelectionWidget<E> createForEnum(
			final WidgetId widgetId, final Class<E> clazz) {
		return createForEnum(widgetId, clazz, null);
	}

	public static <E extends Enum<E>> SelectionWidget<E> createForEnum(
			final WidgetId widgetId, final Class<E> clazz,
			final Mapper<E, String> nameMapper) {
		final List<E> items = Arrays.asList(clazz.getEnumConstants());
		return createForList(widgetId, clazz, items, nameMapper);
	}

	/**
	 * Returns the display name of an item: its string value when no
	 * nameMapper is given, otherwise the mapped name.
	 * 
	 * @param t
	 *            The item, may be null
	 * @param nameMapper
	 *            The mapper used to find the name, may be null
	 * @param <T>
	 *            The type handled by the widget and also the wrapped item type
	 * @return The name
	 */
	private static <T> String getName(final T t, final Mapper<T, String> nameMapper) {
		return (nameMapper == null ? String.valueOf(t) : nameMapper.getMappingOf(t));
	}

	private ComboBoxSelectionWidget(final WidgetId widgetId,
			final Class<T> clazz, final JComboBox comboBox,
			final Mapper<T, String> nameMapper) {
		super(widgetId, clazz);
		this.comboBox = comboBox;
		registerComponent(comboBox);
		this.nameMapper = nameMapper;

		final ItemBinding bindingCode = new ItemBinding() {

			private boolean suppress = false;

			@Override
			public void stateChanged(final ChangeEvent evt) {
				if (suppress) return;
				suppress = true;
				setSelectedItem(selectedItemProperty.getValue());
				suppress = false;
			} // stateChanged 

			@Override
			public void itemStateChanged(final ItemEvent evt) {
				if (suppress) return;
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					suppress = true;
					selectedItemProperty.setValue(getSelectedItem());
					suppress = false;
				}
			} // itemStateChanged

			/**
			 * Should not be required
			 */
			@Override
			public void unbind() {
				throw new UnsupportedOperationException();
			}

		};
		selectedItemProperty.setValue(getSelectedItem());
		selectedItemProperty.addChangeListener(bindingCode);
		comboBox.addItemListener(bindingCode);
	} // Constructor

	@Override
	public JComponent getComponent() {
		return comboBox;
	}

	@SuppressWarnings("unchecked")
	private T getSelectedItem() {
		final Wrapper<T> w = (Wrapper<T>) comboBox.getSelectedItem();
		return w == null ? null : w.item;
	} // getSelectedItem

	private void setSelectedItem(final T item) {
		final Wrapper<T> w = new Wrapper<T>(item, getName(item, nameMapper));
		comboBox.setSelectedItem(w);
	} // setSelectedItem

	private static final class Wrapper<T> implements Comparable<Wrapper<T>> {
		
		final T item;
		final String name;

		Wrapper(final T item, final String name) {
			this.item = item;
			this.name = name;
		}

		@Override
		public boolean equals(final Object object) {
			if (object == this) return true;
			if (!(object instanceof Wrapper)) return false;
			final Wrapper<?> other = (Wrapper<?>)object;
			return (this.item == null ? other.item == null : this.item
					.equals(other.item));
		}

		@Override
		public int hashCode() {
			return item == null ? 0 : item.hashCode();
		}

		@Override
		public int compareTo(final Wrapper<T> o) {
			return name.compareTo(o.name);
		}

		@Override
		public String toString() {
			return name;
		}

	}
}
