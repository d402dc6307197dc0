package com.zalvevio.framework.general;

import com.zalvevio.api.base.framework.installables.Downloadable;
import com.zalvevio.api.base.framework.installables.InstallableDescriptor;
import com.zalvevio.api.base.framework.installables.Version;
import com.zalvevio.api.base.misc.TaskMonitor;
import com.zalvevio.api.base.util.MultiPartFormOutputStream;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.BasePluginManager;
import com.zalvevio.baseimplementation.RuntimeFlags;
import com.zalvevio.plugins.RegistrationDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;

public class DownloadableInstaller extends BasePluginManager {

	private WorkbenchManager workbenchManager = null;
	private static String serverUrl;

	private final static String[] strings;
	static {
		String[] decodedStrings = new String[28];
		int currentDecodedStringsIndex = 0;
		String currentCryptedString = "";
		int state = 0;
		decoding: while (true) { // state machine to decrypt strings. Action taken
									// depends on current state.
			char carray[] = currentCryptedString.toCharArray();
			int i = carray.length;
			int l = 0;
			if (carray.length > 0) do {
				int j = carray[l];
				char char0;
				switch (l % 5) { // remainder by 5
				default:
					char0 = '\n';
					break;

				case 0:
					char0 = ' ';
					break;

				case 1:
					char0 = '|';
					break;

				case 2:
					char0 = '>';
					break;

				case 3:
					char0 = 'z';
					break;
				}
				carray[l] = (char) (j ^ char0);
				l++;
			} while (l < i);
			String decodedString = new String(carray).intern();

			switch (state) {
			case 0:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 1;
				currentCryptedString = "";
				state = 1;
				break;

			case 1:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 2;
				currentCryptedString = "";
				state = 2;
				break;

			case 2:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 3;
				currentCryptedString = "";
				state = 3;
				break;

			case 3:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 4;
				currentCryptedString = "";
				state = 4;
				break;

			case 4:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 5;
				currentCryptedString = "";
				state = 5;
				break;

			case 5:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 6;
				currentCryptedString = "";
				state = 6;
				break;

			case 6:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 7;
				currentCryptedString = "";
				state = 7;
				break;

			case 7:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 8;
				currentCryptedString = "";
				state = 8;
				break;

			case 8:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 9;
				currentCryptedString = "";
				state = 9;
				break;

			case 9:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 10;
				currentCryptedString = "";
				state = 10;
				break;

			case 10:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 11;
				currentCryptedString = "";
				state = 11;
				break;

			case 11:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 12;
				currentCryptedString = "";
				state = 12;
				break;

			case 12:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 13;
				currentCryptedString = "";
				state = 13;
				break;

			case 13:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 14;
				currentCryptedString = "";
				state = 14;
				break;

			case 14:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 15;
				currentCryptedString = "";
				state = 15;
				break;

			case 15:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 16;
				currentCryptedString = "";
				state = 16;
				break;

			case 16:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 17;
				currentCryptedString = "";
				state = 17;
				break;

			case 17:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 18;
				currentCryptedString = "";
				state = 18;
				break;

			case 18:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 19;
				currentCryptedString = "";
				state = 19;
				break;

			case 19:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 20;
				currentCryptedString = "";
				state = 20;
				break;

			case 20:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 21;
				currentCryptedString = "";
				state = 21;
				break;

			case 21:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 22;
				currentCryptedString = "";
				state = 22;
				break;

			case 22:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 23;
				currentCryptedString = "";
				state = 23;
				break;

			case 23:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 24;
				currentCryptedString = "";
				state = 24;
				break;

			case 24:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 25;
				currentCryptedString = "";
				state = 25;
				break;

			case 25:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 26;
				currentCryptedString = "";
				state = 26;
				break;

			case 26:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentDecodedStringsIndex = 27;
				currentCryptedString = "";
				state = 27;
				break;

			case 27:
				decodedStrings[currentDecodedStringsIndex] = decodedString;
				currentCryptedString = "";
				state = 28;
				break;

			case 28:
				serverUrl = decodedString;
				break decoding;
			}
		}
		strings = decodedStrings;
	}

	public DownloadableInstaller(WorkbenchManager i_workbenchManager) {

		super(i_workbenchManager);
		workbenchManager = i_workbenchManager;
	}

	@Override
	public void installFromUrl(Downloadable i_downloadable,
			TaskMonitor i_monitor) throws Exception {

		JDialog dialog = null;
		if (i_monitor instanceof JDialog) {
			System.out.println(strings[15]);
			dialog = (JDialog) i_monitor;
		}

		RegistrationDialog customerDialog = new RegistrationDialog(dialog);
		boolean successfullRegistration = false;
		String registrationMsg = "";

		if (i_downloadable.requiresRegistration()
				&& (!i_downloadable.isUpdate())) {

			i_monitor.startSubTask(strings[21], 2);
			i_monitor.step(strings[14]);

			successfullRegistration = customerDialog.showDialog();
			if (!successfullRegistration) {

				i_monitor.endSubTaskWithError(strings[23], strings[20]);
				return;
			} else {
				i_monitor.step(strings[16]);
			}

			successfullRegistration = false;
			try {
				registrationMsg = postRegistration(customerDialog,
						i_downloadable);
				if (registrationMsg.startsWith(strings[25])) {
					successfullRegistration = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				successfullRegistration = false;
			}

			if (!successfullRegistration) {

				i_monitor.endSubTaskWithError(strings[17],
						registrationMsg);
				return;
			}
		}

		i_monitor.startSubTask(strings[26] + i_downloadable.getName(), 0);
		i_monitor.step(strings[19]);

		File tmpFile = new File(PLUGINTMPDIR + fs + System.currentTimeMillis()
				+ strings[22]);

		URL downloadableURL = i_downloadable.getFileUrl();
		String downloadableURLString = downloadableURL.toString();

		System.out.println(strings[24]
				+ downloadableURLString);
		boolean successfullDownload = RuntimeFlags.download(i_downloadable,
				i_monitor, tmpFile, downloadOptions);

		if (!successfullDownload) {
			return;
		}

		if (i_downloadable.isPlugin()) {
			installPluginFromFile(tmpFile, i_monitor);
		} else {
			installResourceFromFile(tmpFile, i_monitor);
		}

		tmpFile.delete();

		System.out.println(strings[18]);

	}

	private String postRegistration(RegistrationDialog i_customerDialog,
			Downloadable i_downloadable) throws Exception {

		URL serverURL = new URL(serverUrl);
		String boundary = MultiPartFormOutputStream.createBoundary();
		URLConnection urlConn = MultiPartFormOutputStream
				.createConnection(serverURL);
		urlConn.setRequestProperty(strings[8], strings[7]);
		urlConn.setRequestProperty(strings[2],
				MultiPartFormOutputStream.getContentType(boundary));
		urlConn.setRequestProperty(strings[9], strings[3]);
		urlConn.setRequestProperty(strings[10], strings[4]);

		MultiPartFormOutputStream out = new MultiPartFormOutputStream(
				urlConn.getOutputStream(), boundary);
		out.writeField(strings[11], i_customerDialog.getCustomerName());
		out.writeField(strings[13], i_customerDialog.getCustomerEmail());
		out.writeField(strings[0], i_customerDialog.getCustomerOrganization());
		out.writeField(strings[1], i_customerDialog.getCustomerAddress());
		out.writeField(strings[6], i_customerDialog.getCustomerCountry());
		out.writeField(strings[12], i_customerDialog.getCustomerPhone());

		out.writeField(strings[5], i_downloadable.getId());

		out.close();
		InputStream retData = null;

		retData = urlConn.getInputStream();
		InputStreamReader inputStream = new java.io.InputStreamReader(retData);
		BufferedReader reader = new java.io.BufferedReader(inputStream);
		String line, result = "";
		while ((line = reader.readLine()) != null) {
			result = result + line;
		}

		return result;
	}

	@Override
	public List getAvailableUpdates(boolean i_includeInstalled) {

		List updates = new ArrayList();

		HashMap ignoredUpdates = null;

		try {
			ignoredUpdates = (HashMap) workbenchManager.getUserSettingsManager()
					.getObject(ignoredUpdatesKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (ignoredUpdates == null) {
			ignoredUpdates = new HashMap();
		}

		for (Object installedPlugin : getInstalledPlugins()) {
			InstallableDescriptor installable = (InstallableDescriptor) installedPlugin;

			if (!installable.isUpdateAvailable()) {
				continue;
			}

			Downloadable update = installable.getUpdate();

			// the update stays ignored unless it is newer than the stored skipped version
			boolean ignoredUpdate = false;
			if (ignoredUpdates.containsKey(update.getId())) {

				Object storedIgnoredVersion = ignoredUpdates.get(update.getId());

				if (storedIgnoredVersion instanceof Version) {

					try {
						Version storedIgnoredVersionVersion = (Version) storedIgnoredVersion;
						if (!update.getVersion().greaterThan(
								storedIgnoredVersionVersion)) {

							ignoredUpdate = true;
						}
					} catch (Exception e) {

					}
				}
			}

			if ((!ignoredUpdate) || i_includeInstalled) {

				if (!updates.contains(update)) {
					updates.add(update);
				}
			} else {
				System.out.println(strings[27]
						+ update.getId() + " " + update.getVersion());
			}
		}

		for (Object installedResource : getInstalledResources()) {

			InstallableDescriptor installable = (InstallableDescriptor) installedResource;

			if (!installable.isUpdateAvailable()) {
				continue;
			}

			Downloadable update = installable.getUpdate();

			// the update stays ignored unless it is newer than the stored skipped version
			boolean ignoredUpdate = false;
			if (ignoredUpdates.containsKey(update.getId())) {

				Object storedIgnoredVersion = ignoredUpdates.get(update.getId());

				if (storedIgnoredVersion instanceof Version) {

					try {

						Version storedIgnoredVersionVersion = (Version) storedIgnoredVersion;
						if (!update.getVersion().greaterThan(
								storedIgnoredVersionVersion)) {

							ignoredUpdate = true;
						}
					} catch (Exception e) {

					}
				}
			}

			if ((!ignoredUpdate) || i_includeInstalled) {

				if (!updates.contains(update)) {
					updates.add(update);
				}
			} else {
				System.out.println(strings[27]
						+ update.getId() + " " + update.getVersion());
			}
		}

		return updates;
	}

}
