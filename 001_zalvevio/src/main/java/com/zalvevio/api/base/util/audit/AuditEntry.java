/*
 * Holds one audit record: a description, a date, a user name and an ordered list of name/value
 * string pairs. Parameters are replaced wholesale by setParameterList or appended by addParameter,
 * which depends on a static flag shared by all instances.
 */
package com.zalvevio.api.base.util.audit;

import com.zalvevio.api.base.math.misc.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AuditEntry {
	public static int flag;
	private String description = "";
	private Date date;
	private String userName = "";
	private List<Pair<String, String> > auditParameterList = Collections.emptyList();
	
	public String getDescription()
	{
		return description;
	}
	
	public Date getDate() {
		return date;
	}

	public String getUserName() {
		return userName;
	}

	public List<Pair<String, String> > getParameterList() {
		return auditParameterList;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setParameterList(List<Pair<String, String> > parameterList) {
		auditParameterList = parameterList;
	}
	
	public void addParameter(Pair<String, String> parameter)
	{
		// Adding happens only while flag is 0, its default; because flag is static, any other
		// value stops additions on every instance.
		if (flag == 0)
		{
			// The shared immutable empty list is replaced by a modifiable one on first use
			if (auditParameterList.equals(Collections.emptyList()))
			{
				auditParameterList = new ArrayList<Pair<String, String> >();
			}
			// A non-empty list set through setParameterList is appended to in place, so it must be
			// modifiable.
			auditParameterList.add(parameter);
		}
	}
}
