/*
 * Base for wizard widgets that each edit one parameter key. It holds the shared WizardState and
 * the key, and reports the key's unique identifier as the widget's only parameter key. It also
 * turns the key's validation into one message string, and checks how many values the key holds
 * against the key's multiplicity range. Subclasses such as SpinnerWidget build the Swing component
 * and call these helpers. The static controlFlag is written by WizardStepBuilderImpl and changes
 * which branches several methods of this package take.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import java.awt.Component;
import java.util.Set;

public abstract class AbstractWizardWidget<T, K extends Key<T>> implements WizardWidget {

	protected final WizardState state;
	protected final K key;
	// toggled by WizardStepBuilderImpl; read at the start of most methods of this package
	public static boolean controlFlag;
	public static boolean debugFlag;
	/**
	 * Six message fragments used by checkMultiplicity: entries 0, 2 and 4 go before a number,
	 * entry 1 follows it, and entries 3 and 5 stand alone.
	 */
	private final static String[] strings;

	// decodes the message fragments used by checkMultiplicity
	static {
		String[] encoded = {"", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			if (chars.length > 0) do {
				int mask;
				// The mask is chosen by character position modulo 5, so characters 0, 5, 10 and so
				// on share one mask.
				switch (index % 5) {
					case 0:
						mask = 76;
						break;
					case 1:
						mask = 125;
						break;
					case 2:
						mask = 116;
						break;
					case 3:
						mask = 105;
						break;
					default:
						mask = 119;
						break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				index++;
			} while (index < chars.length);
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

	public AbstractWizardWidget(WizardState state, K key) {
		this.state = state;
		this.key = key;
	}

	/**
	 * Runs the key's validation of t against a fresh MessageHandler and returns what it last
	 * recorded: the posted text for an invalid value, the fixed missing-value text, or null when
	 * validation posts nothing.
	 */
	protected final String validationMessage(T t) {
		MessageHandler errorHandler = new MessageHandler();
		this.key.validate(t, errorHandler, null);
		return errorHandler.message;
	}

	@Override
	public final Set<String> getParameterKeys() {
		// One key per widget, so the set holds only that key's unique identifier.
		return CreateSet.of(key.getUniqueKey());
	}

	protected final void checkMultiplicity(WizardErrorHandler handler, Component... components) {
		final boolean flag = controlFlag;
		// A disabled widget is not checked: count starts as 1 or 0 only to gate the early return,
		// then becomes the number of values the key holds.
		int count = state.isEnabled() ? 1 : 0;
		if (!flag) {
			if (count == 0) return;
			count = key.getAll().size();
		}
		DoubleInt multiplicity = key.getMultiplicity();
		String s;
		if (flag) {
			s = strings[0] + StringTools.getNumberAsString(multiplicity.n2) + strings[1];
		} else {
			// n1 and n2 are inclusive bounds, so a count inside them raises no error.
			if (multiplicity.n1 <= count && count <= multiplicity.n2) return;
			// Example: multiplicity (2,4) with 5 values skips the first three cases and ends in
			// the last branch, giving fragment 0, "4" and fragment 1. With 1 value it takes the
			// count < n1 branch and gives fragment 2, "2" and fragment 1.
			if (count < 1 && multiplicity.n1 == 1) {
				s = strings[3];
			} else if (multiplicity.n2 == 1 && 1 < count) {
				s = strings[5];
			} else if (multiplicity.n1 == multiplicity.n2) {
				s = strings[4] + StringTools.getNumberAsString(multiplicity.n1) + strings[1];
			} else if (count < multiplicity.n1) {
				s = strings[2] + StringTools.getNumberAsString(multiplicity.n1) + strings[1];
			} else {
				s = strings[0] + StringTools.getNumberAsString(multiplicity.n2) + strings[1];
			}
		}
		// Too few values give a missing-input error; any other violation gives an illegal-input
		// error. Both prefix the text with the key's short description and point at the given
		// components.
		if (count < multiplicity.n1) {
			handler.put(InputError.createMissingInputError(key.getShortDescription() + " " + s, components));
			if (!flag) return;
		}
		handler.put(InputError.createIllegalInputError(key.getShortDescription() + " " + s, components));
	}

	/**
	 * Keeps only the last invalid or missing report, and ignores inconsistency reports;
	 * validationMessage reads message right after validate returns.
	 */
	private final static class MessageHandler implements ParameterValidationHandler {

		private String message;
		private final static String missingMessage;

		static {
			char[] chars = "".toCharArray();
			int index = 0;
			if (chars.length > 0) do {
				int mask;
				switch (index % 5) {
					case 0:
						mask = 17;
						break;
					case 1:
						mask = 59;
						break;
					case 2:
						mask = 31;
						break;
					case 3:
						mask = 83;
						break;
					default:
						mask = 47;
						break;
				}
				chars[index] = (char) (chars[index] ^ mask);
				index++;
			} while (index < chars.length);
			missingMessage = new String(chars).intern();
		}

		public void postInvalidParameter(String msg, Key<?> key) {
			message = msg;
		}

		public void postMissingParameter(Key<?> key) {
			message = missingMessage;
		}

		public void postInconsistentParameters(String msg, Key<?>... keys) { }
	}
}
