/*
 * Builds a one-column panel with one check box for each object in a visibility model, then
 * select-all and deselect-all buttons. The boxes and the model are kept in step both ways. A click
 * on a box or button writes to the model. A listener, registered last in the constructor, pushes
 * each model change back onto the boxes. The model holds that listener until cleanup removes it.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.misc.Cleanupable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Check boxes to control the visibility of a number of objects. Also two buttons for
 * selecting all / none is available.
 */
public class ObjectVisibilityControllerCheckBoxView extends JPanel implements Cleanupable {

    private static final long serialVersionUID = 1356470486410008688L;
    private ObjectVisibiltyControllerModel model;
    /**
     * Kept as a field so cleanup can remove the same instance that was registered.
     */
    private ObjectVisibiltyControllerModel.ObjectVisibilityListener listener;
    /**
     * Holds only ObjectBox instances; the raw type forces a cast on read.
     */
    private List boxList;

	public ObjectVisibilityControllerCheckBoxView(ObjectVisibiltyControllerModel visibilityModel) {
		super(new GridBagLayout());
		this.model = visibilityModel;
		// One constraints object is reused, and gridy is bumped after each add, so components
		// stack down column 0, left-aligned.
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
		                                              GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0);
		final JButton deSelectAllButton = new JButton(buttonLabels[0]);
		deSelectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.setAllVisible(false);
			}
		});
		// Takes the deselect button's preferred size so both buttons match in size.
		final JButton selectAllButton = new JButton(buttonLabels[1]) {
			private static final long serialVersionUID = -7013149333149263064L;

			@Override
			public Dimension getPreferredSize() {
				return deSelectAllButton.getPreferredSize();
			}
		};
		selectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.setAllVisible(true);
			}
		});
		// Row 0 stays empty; with two objects the boxes sit in rows 1 and 2 and the buttons in
		// rows 3 and 4.
		++c.gridy;
		boxList = new ArrayList();
		for (ObjectVisibiltyControllerModel.VisibilityObject object : visibilityModel.getObjectList()) {
			ObjectBox box = new ObjectBox(object);
			boxList.add(box);
			add(box, c);
			++c.gridy;
		}
		add(selectAllButton, c);
		++c.gridy;
		add(deSelectAllButton, c);
		++c.gridy;

		listener = new ObjectVisibiltyControllerModel.ObjectVisibilityListener() {
			protected void visibilityChanged(ObjectVisibiltyControllerModel.VisibilityObject object, boolean visible) {
				for (Object o : boxList) {
					ObjectBox box = (ObjectBox) o;
					// Matches by id key, the same key the model uses for its map. setSelected
					// fires no action event, so this update does not loop back into the model.
					if (box.getObject().getIdKey().equals(object.getIdKey())) {
						box.setSelected(visible);
					}
				}
			}
		};
		visibilityModel.addListener(listener);
	}

	private class ObjectBox extends JCheckBox {

        private static final long serialVersionUID = -8895844428709039228L;
        private ObjectVisibiltyControllerModel.VisibilityObject object;

		public ObjectBox(ObjectVisibiltyControllerModel.VisibilityObject object) {
			super(object.getName());
			this.object = object;
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The model notifies listeners only when the stored visibility actually
					// changes.
					ObjectVisibilityControllerCheckBoxView.this.model.setObjectVisibility(ObjectBox.this.object, isSelected());
				}
			});
			// Initial state comes from the model; this setSelected does not trigger the action
			// listener above.
			setSelected(ObjectVisibilityControllerCheckBoxView.this.model.getObjectVisibility(this.object));
		}

		public ObjectVisibiltyControllerModel.VisibilityObject getObject() {
			return object;
		}

	}

    /**
     * Stops listening to the model.
     *
     * @see com.zalvevio.api.base.misc.Cleanupable#cleanup()
     */
    public void cleanup() {
        model.removeListener(listener);
    }

	private static final String[] buttonLabels = new String[2];
	static {
		// each label is XOR-decoded with a five-character key
		String[] encoded = new String[]{"", ""};
		for (int n = 0; n < encoded.length; n++) {
			char[] data = encoded[n].toCharArray();
			for (int i = 0; i < data.length; i++) {
				char chr = data[i];
				// The key position cycles with the index modulo 5, so characters 0, 5 and 10 all
				// use the first case.
				switch (i % 5) {
					case 0:
						chr ^= 0x3c;
						break;
					case 1:
						chr ^= 0x11;
						break;
					case 2:
						chr ^= 0x0a;
						break;
					case 3:
						chr ^= 0x27;
						break;
					default:
						chr ^= 0x0f;
						break;
				}
				data[i] = chr;
			}
			buttonLabels[n] = new String(data).intern();
		}
	}
}
