package com.zalvevio.api.free.gui.components.inputvalidation;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * {@link ClcValidatedInputField} for entering / validating biological sequences
 */
public class ClcValidatedSequenceInputField extends ClcValidatedInputField
{

	private static final long serialVersionUID = 5389753901507017407L;
	private Alphabet alphabet;
	private static final String illegalReason = "".intern();

	@Override
	public boolean canValidate()
	{
		if(alphabet == null)
		{
			return false;
		}
		String text = getText().trim();
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if(alphabet.getResidueIndex(c) == -1)
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public String getIllegalReason()
	{
		return illegalReason;
	}

	/**
	 * Gets a {@link BasicSequence} instance representing the input
	 * <p>
	 * The name of the sequence will be "".
	 *
	 * @return null if {@link #canValidate()} returns false .
	 */
	public BasicSequence getValue()
	{
		if(!canValidate())
		{
			return null;
		}
		return FactoryManager.getInstance().getSequenceFactory().createBasicSequence("", getText(), this.alphabet.getType());
	}

	/**
	 * Set the value of the field using a {@link BasicSequence} instance
	 *
	 * @param sequence
	 *            the sequence
	 */
	public void setValue(BasicSequence sequence)
	{
		setText(sequence.getString());
	}

	/**
	 * Set the value of the field as a string
	 *
	 * @param value
	 *            the string
	 */
	public void setValue(String value)
	{
		setText(value);
	}

	/**
	 * Set the alphabet for this validated field.
	 * <p>
	 * Any sequence entered in the text field wil be validated using this.
	 *
	 * @param alphabet
	 *            the alphabet
	 */
	public void setAlphabet(Alphabet alphabet)
	{
		this.alphabet = alphabet;
	}

}
