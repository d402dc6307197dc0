/*
 * A spinner that debounces value changes. Each change event starts or restarts one 500 ms one-shot
 * timer, so delayedStateChanged runs only after changes have stopped for that long; subclasses
 * override that empty hook. It also copies a tooltip to the editor's text field and child
 * components and sets the editor's column count.
 */
package com.zalvevio.api.free.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ClcSpinner extends JSpinner {

	private static final long serialVersionUID = 2728452777753749167L;

	public ClcSpinner() {
		super();
		init();
	}

	public ClcSpinner(SpinnerModel model) {
		super(model);
		init();
	}

	Timer timer;
	Object oldValue = null;
	/**
	 * Both constructors call this after super, so the timer exists before any change event can be
	 * handled.
	 */
	private void init() {
		timer = new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				delayedStateChanged();
			}
		});
		timer.setRepeats(false);
		this.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Restarting resets the delay: clicks 100 ms apart give a single call, 500 ms
				// after the last click.
				if(!timer.isRunning()) {
					timer.start();
				} else {
					timer.restart();
				}
			}
		});
	}

	/**
	 * A javax.swing.Timer fires on the event dispatch thread, so overrides run there.
	 */
	protected void delayedStateChanged() {}

	@Override
	public void setToolTipText(String text) {
        // This method and setColumns cast the editor to DefaultEditor, which the standard number,
        // date and list editors extend.
        super.setToolTipText(text);
        ((DefaultEditor)this.getEditor()).getTextField().setToolTipText(text);

        Component [] comps = this.getComponents();
        for (int i = 0; i < comps.length; i++) {
        	Component comp = comps[i];
        	if(comp instanceof JComponent) {
        		((JComponent) comps[i]).setToolTipText(text);
        	}
        }

	}

	public void setColumns(int columns) {
		((DefaultEditor)this.getEditor()).getTextField().setColumns(columns);
	}

}
