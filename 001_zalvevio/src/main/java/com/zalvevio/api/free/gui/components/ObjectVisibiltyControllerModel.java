package com.zalvevio.api.free.gui.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A model that control visibility of some objects. Use an ObjectVisibilityControllerCheckBoxView
 * to display and edit objects.
 */
public class ObjectVisibiltyControllerModel {

	private HashMap<String, ObjectWrapper> objectMap;
	private List<ObjectVisibilityListener> listeners;

	/**
	 * Create a new model from a list of objects. For a description of the VisibilityObject interface
	 * see the documentation to the interface methods.
	 */
	public ObjectVisibiltyControllerModel(List<? extends VisibilityObject> list) {
		objectMap = new LinkedHashMap<String, ObjectWrapper>();
		listeners = new ArrayList<ObjectVisibilityListener>();
		for (VisibilityObject o : list) {
			objectMap.put(o.getIdKey(), new ObjectWrapper(o, true));
		}
	}

	public void setObjectVisibility(VisibilityObject object, boolean visible) {
		if (!containsObject(object)) {
			throw new IllegalArgumentException(errorMessage);
		}
		boolean currentSetting = getObjectVisibility(object);
		if (currentSetting != visible) {
			objectMap.put(object.getIdKey(), new ObjectWrapper(object, visible));
			notifyListeners(object);
		}
	}

	/**
	 * Return a list of all objects in the model. Changes to the visibility
	 * must be done via setObjectVisibility() or  setAllVisible().
	 */
	public List<VisibilityObject> getObjectList() {
		List<VisibilityObject> list = new ArrayList<VisibilityObject>();
		for (ObjectWrapper o : objectMap.values()) {
			list.add(o.getObject());
		}
		return list;
	}

	/**
	 * Set all objects to be visible or invisible.
	 */
	public void setAllVisible(boolean visible) {
		for (ObjectWrapper o : objectMap.values()) {
			setObjectVisibility(o.getObject(), visible);
		}
	}

	public void addListener(ObjectVisibilityListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ObjectVisibilityListener listener) {
		listeners.remove(listener);
	}

	private void notifyListeners(VisibilityObject object) {
		for (ObjectVisibilityListener l : listeners) {
			l.visibilityChanged(object, getObjectVisibility(object));
		}
	}

	public boolean containsObject(VisibilityObject object) {
		return objectMap.containsKey(object.getIdKey());
	}

	public boolean getObjectVisibility(VisibilityObject object) {
		return objectMap.get(object.getIdKey()).isVisible();
	}

	public static interface VisibilityObject {
        /**
		 * Get a unique identification string for this object.
		 * @return The identification of this object.
		 */
		public String getIdKey();

		/**
		 * Get a human-readable name for this object
		 * @return The name of this object
		 */
		public String getName();
    }
	
	private static final class ObjectWrapper {
        private VisibilityObject object;
        private boolean visible;

        public ObjectWrapper(VisibilityObject object, boolean visible) {
			this.object = object;
			this.visible = visible;
		}

		public VisibilityObject getObject() {
			return object;
		}

		public boolean isVisible() {
			return visible;
        }
	}

	public static abstract class ObjectVisibilityListener {
        /**
         *
         * @param object The object whose visibility has been changed.
         * @param visible The new visibility.
         */
        protected abstract void visibilityChanged(VisibilityObject object, boolean visible);
    }

	private static final String errorMessage;
	static {
		// XOR-decoded with a five-character key
		char[] data = "".toCharArray();
		for (int i = 0; i < data.length; i++) {
			char chr = data[i];
			switch (i % 5) {
				case 0:
					chr ^= 0x64;
					break;
				case 1:
					chr ^= 0x3d;
					break;
				case 2:
					chr ^= 0x5d;
					break;
				case 3:
					chr ^= 0x25;
					break;
				default:
					chr ^= 0x2d;
					break;
			}
			data[i] = chr;
		}
		errorMessage = new String(data).intern();
	}
}
