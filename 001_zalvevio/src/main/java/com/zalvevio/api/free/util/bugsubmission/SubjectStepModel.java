/*
 * Base model for the bug-report step that collects the reporter's email, subject and steps to
 * reproduce, along with product and runtime details read at construction. The constructor fills
 * the version, product, OS, architecture and JVM fields from ProgramInfo and Platform, so they are
 * ready before any view exists. Only the email is persisted: saveModel and loadModel use the
 * subclass-supplied userKey for that one entry. getView builds its view on demand through the
 * overridable createView, and updateModel lets callers announce changes through fireModelChanged.
 */
package com.zalvevio.api.free.util.bugsubmission;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.HashMap;

public abstract class SubjectStepModel extends ClcWizardStepModel
{
	/**
	 * Every text field starts as an empty string, so the getters return non-null until a setter or
	 * loadModel stores null.
	 */
	private String email = "";
	private String subject = "";
	private String stepsToReproduce = "";
	private String version = "";
	private String frameworkVersion = "";
	private String productName = "";
	private String OSName = "";
	private String OSVersion = "";
	private String architecture = "";
	private String JVMVersion = "";
	private String JVMVendor = "";
	private SubjectStepView view = null;

	public SubjectStepModel()
	{
		// The flag is read once before the fields are filled; if it is set, the constructor also
		// increments ClcAction.sequence at the end.
		boolean b = BugSubmission.enabled;
		setFrameworkVersion(ProgramInfo.getShortVersionString(ProgramInfo.getFrameworkVersion()));
		setProductName(ProgramInfo.getProductName());
		setVersion(ProgramInfo.getVersionString());
		setArchitecture(Platform.getCurrentArchName());
		setJVMVendor(Platform.getCurrentJvmVendor());
		setJVMVersion(Platform.getCurrentJvmVersion());
		setOSName(Platform.getCurrentOS());
		setOSVersion(Platform.getCurrentOSVersion());
		if(b) ClcAction.sequence++;
	}
	
	@Override
	public boolean isCommitable()
	{
		return true;
	}

	/**
	 * Supplies the map key under which the email is saved and loaded; a subclass must return the
	 * same key both times, or a saved email will not be found.
	 */
	protected abstract String userKey();
	
	@Override
	public void loadModel(HashMap data)
	{
		if(data != null)
		{
			// If the key is missing, email becomes null.
			email = (String)data.get(userKey());
		}
	}

	@Override
	public HashMap saveModel()
	{
		HashMap ret = new HashMap();
		ret.put(userKey(), email);
		return ret;
	}
	
	@Override
	public ClcWizardStepView getView() {
		if(!BugSubmission.enabled && view == null) {
			view = createView();
		}
		return view;
	}
	
	/**
	 * Hook for subclasses that need a different SubjectStepView; getView calls it only while no
	 * view is stored.
	 */
	protected SubjectStepView createView() {
		return new SubjectStepView(this);
	}
	
	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public String getStepsToReproduce()
	{
		return stepsToReproduce;
	}

	public void setStepsToReproduce(String stepsToReproduce)
	{
		this.stepsToReproduce = stepsToReproduce;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getFrameworkVersion()
	{
		return frameworkVersion;
	}

	public void setFrameworkVersion(String frameworkVersion)
	{
		this.frameworkVersion = frameworkVersion;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public String getOSName()
	{
		return OSName;
	}

	public void setOSName(String osName)
	{
		OSName = osName;
	}

	public String getOSVersion()
	{
		return OSVersion;
	}

	public void setOSVersion(String osVersion)
	{
		OSVersion = osVersion;
	}

	public String getArchitecture()
	{
		return architecture;
	}

	public void setArchitecture(String architecture)
	{
		this.architecture = architecture;
	}

	public String getJVMVersion()
	{
		return JVMVersion;
	}

	public void setJVMVersion(String jvmVersion)
	{
		JVMVersion = jvmVersion;
	}

	public String getJVMVendor()
	{
		return JVMVendor;
	}

	public void setJVMVendor(String jvmVendor)
	{
		JVMVendor = jvmVendor;
	}
	
	/**
	 * The setters fire no events themselves, so callers use this afterwards to let listeners
	 * refresh.
	 */
	public void updateModel() {
		fireModelChanged();
	}
}
