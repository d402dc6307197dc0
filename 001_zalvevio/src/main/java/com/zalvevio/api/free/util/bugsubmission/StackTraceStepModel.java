/*
 * Holds the stack trace for a bug-submission wizard step and persists it as a single entry in the
 * wizard's HashMap. saveModel writes stackTrace under UKEY_STACK, and loadModel reads it back from
 * the same key. getView creates a StackTraceStepView on demand, which reads and writes the trace
 * through the getter and setter. next returns null, so no step follows this one.
 */
package com.zalvevio.api.free.util.bugsubmission;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.HashMap;

class StackTraceStepModel extends ClcWizardStepModel
{
	/**
	 * Both the initial trace and the map key come from modelStrings, which the static block below
	 * fills before any instance exists.
	 */
	private String stackTrace = modelStrings[0];
	private String UKEY_STACK = modelStrings[1];
	private StackTraceStepView view = null;
	
	@Override
	public boolean isCommitable()
	{
		return true;
	}

	@Override
	public void loadModel(HashMap data)
	{
		// Read back the information
		if(data != null)
		{
			// A map without the key sets stackTrace to null, and ClcObjectAttachStepModel.next
			// then does not offer this step.
			stackTrace = (String)data.get(UKEY_STACK);
		}
	}

	@Override
	public HashMap saveModel()
	{
		HashMap ret = new HashMap();
		ret.put(UKEY_STACK, stackTrace);
		return ret;
	}

	@Override
	public ClcWizardStepView getView()
	{
		if(!BugSubmission.enabled && view == null)
		{
			view = new StackTraceStepView(this);
		}
		return view;
	}

	public String getStackTrace()
	{
		return stackTrace;
	}

	public void setStackTrace(String stackTrace)
	{
		this.stackTrace = stackTrace;
	}

	@Override
	public String getDescription()
	{
		return modelStrings[3];
	}

	@Override
	public ClcWizardStepModel next()
	{
		return null;
	}

	@Override
	public String getUniqueStepID()
	{
		return modelStrings[2];
	}
	
	private static final String[] modelStrings;
	
	/**
	 * Fills four slots in order using the same position-keyed XOR loop as the other steps; index
	 * runs from -1 through 2, and case 2 ends the loop.
	 */
	static
	{
		char[] cs;
		int length, index;
        String encoded, decoded;
		String[] strings = new String[4];
		encoded = ""; index = -1;
		while(true)
		{
			cs = encoded.toCharArray();
            length = cs.length;
			if(length > 0) for(int k = 0; k < length; k++)
				switch(k % 5)
                {
					case 0: cs[k] ^= 63;
							break;
					case 1: cs[k] ^= 14;
							break;
					case 2: cs[k] ^= 73;
							break;
					case 3: cs[k] ^= 105;
							break;
					case 4: cs[k] ^= 70;
				}
            decoded = new String(cs).intern();
			switch(index)
            {
				default: strings[0] = decoded;
						encoded = "";
						index++;
						continue; 
				case 0:  strings[1] = decoded;
						encoded = "";
						index++;
						continue;
				case 1:  strings[2] = decoded;
						encoded = "";
						index++;
						continue;
				case 2:  strings[3] = decoded;
			}
			break;
		}
		modelStrings = strings;
	}
}
