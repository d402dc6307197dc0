package com.zalvevio.api.free.gui.components.inputvalidation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Controller for multiple {@link ClcValidatedInputField} components
 * <p>
 * To use: <br>
 * 1. create an anonymous implementation of {@link ClcValidationManager}
 * <br>
 * 2. override, at a mimimum, canValidate(List)
 * <br>
 * 3. enlist your {@link ClcValidatedInputField} components
 */
public abstract class ClcValidationManager
{

	private final List<ClcValidatedInputField> fields = new ArrayList<ClcValidatedInputField>();
	private boolean enabled = false;
	private boolean active = true;
	private boolean timerWasRunning = false;
	private Timer timer = new Timer(2000, new ActionListener()
	{

		@Override
		public void actionPerformed(ActionEvent arg0)
		{
			validate();
		}
	});

	/**
	 * Add a {@link ClcValidatedInputField} to be managed/controlled by this <code>ClcValidationManager</code>
	 *
	 * @param field
	 *            the field
	 */
	public final void enlistField(final ClcValidatedInputField field)
	{
		fields.add(field);
		field.addDocumentListener(new DocumentListener()
		{

			@Override
			public void changedUpdate(DocumentEvent arg0)
			{
				inputChanged();
			}

			@Override
			public void insertUpdate(DocumentEvent arg0)
			{
				inputChanged();
			}

			@Override
			public void removeUpdate(DocumentEvent arg0)
			{
				inputChanged();
			}
		});

		// caret moves restart the timer only while it is running
		field.getTextFieldComponent().addCaretListener(new CaretListener()
		{

			@Override
			public void caretUpdate(CaretEvent arg0)
			{
				if(!timer.isRunning())
				{
					return;
				}
				inputChanged();
			}
		});

		field.addFocusListener(new FocusListener()
		{

			@Override
			public void focusGained(FocusEvent arg0)
			{

			}

			@Override
			public void focusLost(FocusEvent e)
			{
				Component c = e.getOppositeComponent();
				for(int i = 0; i < fields.size(); i++)
				{
					if(fields.get(i).getTextFieldComponent() == c)
					{
						return;
					}
				}
				validate();
			}
		});

		field.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				validate();
			}
		});

	}

	/**
	 * Active/deactivate {@link ClcValidationManager}.
	 * <p>
	 * If not active, the content of fields will be ignored.
	 * <p>
	 * Board case use: Wrap fields begin disabled by setting <code>active</code>
	 * to false. When fields should be enabled, call <code>setActive(true)</code>
	 * and fields will be marked accordingly.
	 *
	 * @param active
	 *            true for active false for inactive
	 */
	public final void setActive(boolean active)
	{

		if(this.active == active)
		{
			return;
		}
		timer.stop();
		this.active = active;

		if(active && this.enabled)
		{
			activated();
		}
		else
		{
			deactivated();
		}

	}

	/**
	 * Enable/disable the {@link ClcValidationManager}.
	 *
	 * @param enabled
	 *            true for enabled false for disabled
	 */
	public final void setEnabled(boolean enabled)
	{
		if(this.enabled == enabled)
		{
			return;
		}
		this.enabled = enabled;

		if(enabled)
		{
			if(active)
			{
				if(timerWasRunning)
				{
					inputChanged();
				}
				else
				{
					enabled();
				}
			}
			else
			{
				timerWasRunning = timer.isRunning();
				timer.stop();
				disabled();
			}
		}
		else
		{
			timerWasRunning = timer.isRunning();
			timer.stop();
			disabled();
		}
	}

	/**
	 * @return true if is enabled
	 */
	public final boolean isEnabled()
	{
		return this.enabled;
	}

	private void inputChanged()
	{
		if(!enabled)
		{
			return;
		}
		if(this.active)
		{
			suspended();
			timer.restart();
		}
	}

	private void validate()
	{

		if(!enabled)
		{
			return;
		}
		if(!active)
		{
			return;
		}
		timer.stop();

		for(int i = 0; i < fields.size(); i++)
		{
			ClcValidatedInputField f = fields.get(i);
			if(!f.canValidate())
			{
				errorFound(f);
				return;
			}
		}

		if(!canValidate(fields))
		{
			errorFound(null);
			return;
		}
		validated();
	}

	/**
	 * Perform the actual validation.
	 * <p>
	 * This method will be called by the enabled {@link ClcValidationManager}
	 * after all fields in the manager have reported being ready to validate -
	 * {@link ClcValidatedInputField#canValidate()}.
	 *
	 * @param fields
	 *            the validatable fields
	 * @return true if valid, false otherwise
	 */
	protected abstract boolean canValidate(List<ClcValidatedInputField> fields);

	// hooks for overriding

	protected void activated()
	{
	}

	protected void deactivated()
	{
	}

	protected void enabled()
	{
	}

	protected void disabled()
	{
	}

	protected void suspended()
	{
	}

	protected void errorFound(ClcValidatedInputField invalidField)
	{
	}

	protected void validated()
	{
	}
}
