/*
 * Background job run under OpenAction's busy dialog: it fetches the objects to open the same way
 * execute does. For each object in array order, it checks for a stop request, updates progress and
 * activity text on the measurer, pauses briefly, then opens the object on the Swing event thread
 * through an OpenActionObjectOpener.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

class OpenActionTask implements Runnable {

	final ActionEvent event;
	final CurrentObjectsContainer container;
	final ProgressMeasurer measurer;
	final OpenAction action;

	/**
	 * Prefix for the activity text, built once by XORing with the five keys below, chosen by
	 * position.
	 */
	private static final String activityPrefix;
	static {
		char[] charArray = "".toCharArray();
		int charIndex = 0;
		// XOR each character with a key that repeats every five characters
		if (charArray.length > 0) do {
			int key;
			switch (charIndex % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 101;
				break;
			default:
				key = 118;
				break;
			}
			charArray[charIndex] = (char) (charArray[charIndex] ^ key);
			charIndex++;
		} while (charIndex < charArray.length);
		activityPrefix = new String(charArray).intern();
	}

	OpenActionTask(OpenAction action, ActionEvent event, CurrentObjectsContainer container, ProgressMeasurer measurer) {
		this.action = action;
		this.event = event;
		this.container = container;
		this.measurer = measurer;
	}

	@Override
	public void run() {
		ClcObject[] objects = null;
		if (this.event.getSource() instanceof ClcObject[]) {
			objects = (ClcObject[]) this.event.getSource();
		} else {
			objects = this.container.getCurrentObjects();
		}
		if (objects == null) {
			return;
		}
		// An empty array ends the task before any progress is reported.
		if ((objects.length == 0)) {
			return;
		}
		// Both catches sit outside the loop, so an interruption or an exception thrown by an
		// opener ends the run and leaves the remaining objects unopened.
		try {
			for (int i = 0; i < objects.length; i++) {
				this.measurer.checkStop();

				// Fraction done before this object, e.g. 4 objects report 0, 0.25, 0.5 and 0.75;
				// adding 0.0D forces floating-point division.
				this.measurer.setProgress((i + 0.0D) / (objects.length + 0.0D));
				String activity = activityPrefix;
				// Null entries still count toward progress but get only the prefix as their
				// activity text.
				if (objects[i] != null) {
					activity = activity + " " + objects[i].getName();
				}
				this.measurer.setCurrentActivity(activity);
				Thread.sleep(50L);
				// invokeAndWait blocks this thread until the opener has run on the event thread,
				// so objects open one at a time.
				SwingUtilities.invokeAndWait(new OpenActionObjectOpener(this, objects, i));
			}
		} catch (InterruptedException interrupted) {
			return;
		} catch (InvocationTargetException invocationException) {
			invocationException.printStackTrace();
		}
	}

}
