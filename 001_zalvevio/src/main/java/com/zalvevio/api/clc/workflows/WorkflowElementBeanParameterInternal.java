/*
 * A parameter bean that carries an element's algorithm parameters as a map from key to Parameter.
 * Instances are built from AlgoParameters, storing the map asMap returns, or read from an element
 * by downcasting its parameters. Equality and hash code use only that map.
 */
package com.zalvevio.api.clc.workflows;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflows.bean.WorkflowElementBeanParameter;

import java.io.Serializable;
import java.util.Map;

public final class WorkflowElementBeanParameterInternal extends WorkflowElementBeanParameter implements Serializable {

	private static final long serialVersionUID = 5393821383854431972L;
	public static WorkflowElementBeanParameterInternal from(AlgoParameters oldAlgoParameters) {
		WorkflowElementBeanParameterInternal bean = new WorkflowElementBeanParameterInternal();
		bean.setInternalAlgoParameters(oldAlgoParameters.asMap());
		return bean;
	}

	public static WorkflowElementBeanParameterInternal from(WorkflowElement element) {
		// This throws ClassCastException when the element holds another
		// WorkflowElementBeanParameter subclass; null parameters come back as null.
		return (WorkflowElementBeanParameterInternal) element.getParameters();
	}

	private Map<String, Parameter<?>> internalAlgoParameters;

	public Map<String, Parameter<?>> getInternalAlgoParameters() {
		return this.internalAlgoParameters;
	}

	public void setInternalAlgoParameters(Map<String, Parameter<?>> internalAlgoParameters) {
		this.internalAlgoParameters = internalAlgoParameters;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null map contributes 0, so the hash is then 31 * 1 + 0 = 31.
		result = prime * result + ((this.internalAlgoParameters == null) ? 0 : this.internalAlgoParameters.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WorkflowElementBeanParameterInternal other = (WorkflowElementBeanParameterInternal) obj;
		// Two null maps count as equal.
		if (this.internalAlgoParameters == null) {
			if (other.internalAlgoParameters != null)
				return false;
		} else if (!this.internalAlgoParameters.equals(other.internalAlgoParameters))
			return false;
		return true;
	}

	/**
	 * Computed once at class initialization and prefixed to every toString result.
	 */
	private static final String labelPrefix = decode("");

	/**
	 * Reverses the XOR encoding of a string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each character is XORed with one of five keys picked by its index modulo 5. The
			// result is interned, so equal strings share one instance.
			switch (i % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String toString() {
		// String concatenation renders a null map as the text null.
		return labelPrefix +this.internalAlgoParameters+"";
	}
}
