package com.zalvevio.api.free.gui.components.inputvalidation;

import java.text.NumberFormat;
import java.text.ParsePosition;

public abstract class ClcValidatedNumberInputField extends ClcValidatedInputField
{
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 694138626012212250L;

    /**
     * Check if this field can validate its current value to a number. 
     */
    @Override
    public final boolean canValidate()
    {
        return getValidatedNumber() != null;
    }

    /**
     * Try to validate the value of the field as a number.
     *
     * @return
     *      the validate number or null if validation fails.
     */
    protected Number getValidatedNumber()
    {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse( getText().toUpperCase(), position );
        if(    number == null ||
            ( position.getIndex() != getText().length() )
        )
        {
            return null;
        }
        return number;
    }
}
