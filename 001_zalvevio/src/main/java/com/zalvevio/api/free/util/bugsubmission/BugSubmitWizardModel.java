package com.zalvevio.api.free.util.bugsubmission;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wizard for reporting a problem: the user describes it (subject step),
 * may attach data (attach step) and sees the technical details (stack trace
 * step); finishing sends the report to the bug submission URL.
 */
public class BugSubmitWizardModel extends ClcWizardModel {

	private static final String EMAIL_KEY = "BugSubmitWizardModel.email";

	private final URL submissionUrl;
	private final StackTraceStepModel stackStep = new StackTraceStepModel();
	private final ClcObjectAttachStepModel attachStep = new ClcObjectAttachStepModel();
	/**
	 * The step id is non-blank, so saveStepState keeps this step's settings and the next wizard
	 * opens with them; the step after it is always the attach step.
	 */
	private final SubjectStepModel subjectStep = new SubjectStepModel() {
		@Override
		protected String userKey() {
			return EMAIL_KEY;
		}

		@Override
		public ClcWizardStepModel next() {
			return attachStep;
		}

		@Override
		public String getUniqueStepID() {
			return EMAIL_KEY;
		}
	};

	/**
	 * @param manager the workbench manager
	 * @param submissionUrl where the report is sent
	 * @param stackTrace the technical details of the problem, or {@code null}
	 */
	public BugSubmitWizardModel(WorkbenchManager manager, URL submissionUrl, String stackTrace) {
		super(manager, "");
		this.submissionUrl = submissionUrl;
		stackStep.setStackTrace(stackTrace);
	}

	@Override
	protected ClcWizardStepModel getFirstStep() {
		return subjectStep;
	}

	/**
	 * @return the step showing the technical details
	 */
	StackTraceStepModel getStackStep() {
		return stackStep;
	}

	/**
	 * Sends the report.
	 */
	@Override
	public void finish() {
		// A LinkedHashMap keeps the insertion order, so the form parts are sent in exactly this
		// order.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("email", subjectStep.getEmail());
		fields.put("subject", subjectStep.getSubject());
		fields.put("stepsToReproduce", subjectStep.getStepsToReproduce());
		fields.put("product", subjectStep.getProductName());
		fields.put("version", subjectStep.getVersion());
		fields.put("frameworkVersion", subjectStep.getFrameworkVersion());
		fields.put("osName", subjectStep.getOSName());
		fields.put("osVersion", subjectStep.getOSVersion());
		fields.put("architecture", subjectStep.getArchitecture());
		fields.put("jvmVersion", subjectStep.getJVMVersion());
		fields.put("jvmVendor", subjectStep.getJVMVendor());
		fields.put("stackTrace", stackStep.getStackTrace());
		List<AttachMent> attachments = new ArrayList<AttachMent>();
		// Nothing is attached unless the user chose to attach. An object that cannot be serialized
		// is left out without a message.
		if (attachStep.getDoAttach() && attachStep.getObjectList() != null) {
			for (ClcObject object : attachStep.getObjectList()) {
				AttachMent attachment = serialize(object);
				if (attachment != null) {
					attachments.add(attachment);
				}
			}
		}
		// super.finish, which tells the listeners the user finished, runs only after a successful
		// submit; on failure the error is shown instead.
		try {
			BugSubmitter.submit(submissionUrl, fields, attachments);
			super.finish();
		} catch (BugSubmitException e) {
			// The manager may be null, and then the error has no parent frame.
			ClcMessages.showError(getManager() == null ? null : getManager().getMainFrame(),
					"", "" + e.getMessage());
		}
	}

	/* The object in its serialized form, or null when it cannot be serialized */
	private static AttachMent serialize(ClcObject object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing the object stream first flushes its buffered data; without it toByteArray
			// could miss the end of the object.
			out.close();
			// The name of the attachment is the object's name plus ".ser", e.g. "Reads" becomes
			// "Reads.ser".
			return new AttachMent(new ByteArrayInputStream(bytes.toByteArray()), object.getName() + ".ser");
		} catch (IOException e) {
			return null;
		}
	}
}
