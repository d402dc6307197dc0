package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.Null;

import javax.swing.event.ChangeEvent;

/**
 * Keeps properties in step.
 */
public class Binder {

	/**
	 * Only static methods; never instantiated.
	 */
	private Binder() {
	}

	/**
	 * Binds two properties both ways. The first property gets the value of
	 * the second at once; from then on a change of either is copied to the
	 * other.
	 * 
	 * @param target
	 *            the property that takes the value of the source first
	 *            (typically a widget's property)
	 * @param source
	 *            the property holding the value (typically a model's)
	 * @return the binding
	 */
	public static <T> Binding bind(final Property<T> target, final Property<T> source) {
		final Binding binding = new Binding() {
			// Copying to one property fires its event back into this binding; the flag drops that
			// echo and so prevents an endless loop.
			private boolean suppressEvents = false;

			@Override
			public void stateChanged(final ChangeEvent e) {
				if (suppressEvents)
					return;
				suppressEvents = true;
				try {
					// An event from anything but the target, a null event included, copies source
					// to target.
					if (e != null && e.getSource() == target) {
						copy(target, source);
					} else {
						copy(source, target);
					}
				} finally {
					suppressEvents = false;
				}
			}

			@Override
			public void unbind() {
				target.removeChangeListener(this);
				source.removeChangeListener(this);
			}
		};
		// Copied before the listeners are added, so this first copy triggers no binding callback.
		copy(source, target);
		source.addChangeListener(binding);
		target.addChangeListener(binding);
		return binding;
	}

	/**
	 * As {@link #bind(Property, Property)}, adding the binding to the given
	 * manager.
	 */
	public static <T> Binding bind(final Property<T> target, final Property<T> source,
			final BindingManager bindingManager) {
		final Binding binding = bind(target, source);
		// The binding is already active when the manager gets it.
		bindingManager.add(binding);
		return binding;
	}

	/**
	 * Makes the target follow the source: it gets the value of the source at
	 * once and at every change of the source.
	 * 
	 * @param target
	 *            the following property
	 * @param source
	 *            the leading property
	 * @return the binding
	 */
	public static <T> Binding bindOneWay(final Property<T> target, final Property<T> source) {
		final Binding binding = new Binding() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				copy(source, target);
			}

			@Override
			public void unbind() {
				source.removeChangeListener(this);
			}
		};
		copy(source, target);
		source.addChangeListener(binding);
		return binding;
	}

	private static <T> void copy(final Property<T> from, final Property<T> to) {
		final T value = from.getValue();
		// Skipped when the values are already equal, which avoids needless change events.
		if (Null.equals(value, to.getValue()))
			return;
		to.setValue(value);
	}
}
