package com.zalvevio.api.free.util.bugsubmission;

import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dialog;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Creates the wizard for reporting a problem, and sends reports: a POST of
 * the fields and attachments as multipart form data to the bug submission
 * URL.
 */
public final class BugSubmitter {

	private static final int TIMEOUT_MILLIS = 30000;

	private BugSubmitter() {
	}

	/**
	 * Creates the wizard for reporting the problem. A wizard model injected in
	 * {@link ClcMessages} is used instead, when there is one.
	 * 
	 * @param submissionUrl where the report is sent
	 * @param dialogToDispose the error dialog the user came from, closed now,
	 *            or {@code null}
	 * @param stackInfo the technical details of the problem
	 * @param exceptions the exceptions of the problem
	 */
	public static ClcWizardModel createWizardModel(URL submissionUrl, Dialog dialogToDispose, String stackInfo,
			List<? extends Throwable> exceptions) {
		// The error dialog is disposed before anything else, also when an injected wizard model is
		// returned.
		if (dialogToDispose != null) {
			dialogToDispose.dispose();
		}
		ClcWizardModel injected = ClcMessages.getInjectedBugSubmitWizardModel();
		if (injected != null) {
			return injected;
		}
		// A null URL falls back to BugSubmission.CLC_URL.
		URL url = submissionUrl != null ? submissionUrl : BugSubmission.CLC_URL;
		return new BugSubmitWizardModel(WorkbenchManager.getSharedInstance(), url, stackInfo);
	}

	/**
	 * Sends a report.
	 * 
	 * @throws BugSubmitException if there is no URL to send to, or the server
	 *             does not accept the report
	 */
	static void submit(URL url, Map<String, String> fields, List<AttachMent> attachments) throws BugSubmitException {
		if (url == null) {
			throw new BugSubmitException("");
		}
		// The boundary is the clock in hex after a fixed prefix; e.g. 1000000 millis gives
		// "----BugReportf4240".
		String boundary = "----BugReport" + Long.toHexString(System.currentTimeMillis());
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			try {
				for (Map.Entry<String, String> field : fields.entrySet()) {
					write(out, "--" + boundary + "\r\n");
					write(out, "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n");
					write(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
					// A null field is sent as an empty part, not left out.
					write(out, field.getValue() == null ? "" : field.getValue());
					write(out, "\r\n");
				}
				for (AttachMent attachment : attachments) {
					write(out, "--" + boundary + "\r\n");
					write(out, "Content-Disposition: form-data; name=\"attachment\"; filename=\""
							+ attachment.getAttachMentName().replace('"', '_') + "\"\r\n");
					write(out, "Content-Type: application/octet-stream\r\n\r\n");
					copy(attachment.getAttachMentStream(), out);
					write(out, "\r\n");
				}
				// The closing delimiter is the boundary with "--" both before and after it.
				write(out, "--" + boundary + "--\r\n");
			} finally {
				out.close();
			}
			// Reading the response code after the output is closed is what completes the request.
			// Any status outside 200 to 299 fails, with the status as the message.
			int status = connection.getResponseCode();
			connection.disconnect();
			if (status < 200 || status >= 300) {
				throw new BugSubmitException("" + status);
			}
		} catch (IOException e) {
			// Any I/O failure, including the timeouts, reaches the caller as a BugSubmitException.
			throw new BugSubmitException(e);
		}
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		try {
			// read returns -1 at the end of the stream. The stream is closed afterwards, so each
			// attachment's stream can be sent only once.
			for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
