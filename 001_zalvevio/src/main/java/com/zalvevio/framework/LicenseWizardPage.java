/*
 * Builds a wizard page that tries to carry over a license key from an earlier installation, first
 * by searching known directories and then by letting the user pick a license file. When the page
 * is deactivated and no valid license is held yet, findLicenseFile walks candidate products and
 * directories through findLicense, listCandidatePaths and loadLicenseFromDir. Each loaded file is
 * vetted by extractLicenseKey, and checkLicenseFile shows the outcome through showValid or
 * showError. The fields licenseValid and foundKey carry the result to hasChanges and to
 * createPage, which hands the trimmed key to the next page.
 */
package com.zalvevio.framework;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.gui.components.FileChooserFactory;
import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;
import com.zalvevio.baseimplementation.license.License;
import com.zalvevio.baseimplementation.license.LicenseFile;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Wizard page that looks for a license file of an earlier installation or lets
 * the user pick one.
 */
class LicenseWizardPage extends AbstractSettingsPanel implements ActionListener {
	private static final long serialVersionUID = 1459866328743377149L;
	private JLabel iconLabel;
	private ImageIcon neutralIcon;
	private ImageIcon errorIcon;
	private ImageIcon successIcon;
	private JLabel titleLabel2;
	private JLabel messageLabel;
	private JTextArea detailArea;
	private JButton browseButton;
	/**
	 * Set only by showValid and showError; read by hasChanges and by onDeactivate, which skips the
	 * automatic search once a license has been accepted.
	 */
	private boolean licenseValid = false;
	private File selectedFile;
	/**
	 * Start directory for the file chooser, updated after each approved pick so the next browse
	 * opens at the same file.
	 */
	private String selectedPath = "";
	private final char separator = File.separatorChar;
	private String foundKey = "";
	/**
	 * Entry name taken from the dialog; it is the entry looked up whenever the product id differs
	 * from TEXTS[14].
	 */
	private String fallbackKey = "";
	/**
	 * Earlier products tried in list order when the product id equals TEXTS[14]; each has its own
	 * entry name and major version.
	 */
	private List<LicenseCandidate> candidates;
	private static final String[] TEXTS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// Decoded once at class load; every TEXTS index in this class refers to a position in this
		// array, so reordering the array changes every use.
		TEXTS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			TEXTS[index] = decode(encoded[index]);
		}
	}

	/**
	 * Decodes a string with a rolling XOR key.
	 */
	private static String decode(String text) {
		// Each character is XORed with a key chosen by its position modulo 5, so index 7 uses 7 %
		// 5 = 2, which gives key 39. The length guard keeps the do-while from touching an empty
		// array. Because XOR undoes itself, decoding a result again gives back the input.
		char[] chars = text.toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int key;
			switch (pos % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 39;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 77;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	public LicenseWizardPage(LicenseStatusDialog dialog) {
		super(dialog, TEXTS[22]);
		// Read once here, so the intro text reflects the counter at construction time.
		int counter = AbstractSettingsPanel.counter;
		// initialize
		fallbackKey = dialog.getLicenseEntryName();
		candidates = new ArrayList<LicenseCandidate>();
		// Major versions 5, 6, 5 and 4; checkLicenseFile and findLicenseFile both try the
		// candidates in this order.
		candidates.add(new LicenseCandidate(TEXTS[14], TEXTS[28], TEXTS[19], 5));
		candidates.add(new LicenseCandidate(TEXTS[39], TEXTS[29], TEXTS[20], 6));
		candidates.add(new LicenseCandidate(TEXTS[26], TEXTS[37], TEXTS[35], 5));
		candidates.add(new LicenseCandidate(TEXTS[23], TEXTS[36], TEXTS[40], 4));

		// construction
		JPanel iconPanel = new JPanel(new GridBagLayout());
		iconPanel.setOpaque(false);
		iconPanel.setBorder(new EmptyBorder(0, 40, 0, 40));
		iconPanel.setLayout(new GridBagLayout());
		// A single column with horizontal weight 1 centres each component, and incrementing gridy
		// stacks them in rows.
		GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		neutralIcon = IconLoader.loadIcon(TEXTS[27]);
		errorIcon = IconLoader.loadIcon(TEXTS[24]);
		successIcon = IconLoader.loadIcon(TEXTS[32]);
		iconLabel = new JLabel(neutralIcon);
		titleLabel2 = new JLabel(TEXTS[31]);
		titleLabel2.setFont(captionFont);
		titleLabel2.setOpaque(false);
		messageLabel = new JLabel();
		messageLabel.setOpaque(false);
		detailArea = AbstractTwoToneDialog.createJTextArea();
		detailArea.setFont(captionFont);
		detailArea.setOpaque(false);
		browseButton = new JButton(TEXTS[33]);
		browseButton.setOpaque(false);
		browseButton.setActionCommand(TEXTS[38]);
		browseButton.addActionListener(this);
		// Stays disabled until onDeactivate runs.
		browseButton.setEnabled(false);

		iconPanel.add(iconLabel, gridBagConstraints);
		gridBagConstraints.gridy++;
		iconPanel.add(titleLabel2, gridBagConstraints);
		gridBagConstraints.gridy++;
		iconPanel.add(messageLabel, gridBagConstraints);
		gridBagConstraints.gridy++;
		// The detail area stretches across the column with a 10 pixel top gap. Fill is reset
		// afterwards so the button keeps its preferred size.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		iconPanel.add(detailArea, gridBagConstraints);
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.gridy++;
		gridBagConstraints.insets = new Insets(20, 0, 0, 0);
		iconPanel.add(browseButton, gridBagConstraints);

		JPanel contentPanel = getContentPanel();
		contentPanel.setLayout(new BorderLayout());
		JTextArea textArea = AbstractTwoToneDialog.createJTextArea();
		textArea.setBorder(new EmptyBorder(5, 0, 20, 0));
		// TEXTS[21] is used only when the counter is zero and the product id equals TEXTS[14];
		// every other case gets TEXTS[34].
		if (counter == 0) {
			textArea.setFont(baseFont);
			if (ProgramInfo.getProductId().equals(TEXTS[14])) {
				textArea.setText(TEXTS[21]);
			} else {
				textArea.setText(TEXTS[34]);
			}
		} else {
			textArea.setText(TEXTS[34]);
		}
		// TEXTS[25] and TEXTS[30] serve as BorderLayout position constraints for the two panels.
		contentPanel.add(textArea, TEXTS[25]);
		contentPanel.add(iconPanel, TEXTS[30]);
	}

	/**
	 * Marks the page valid, so hasChanges reports true from now on.
	 */
	private void showValid(String title, String detail) {
		iconLabel.setIcon(successIcon);
		titleLabel2.setText(title);
		messageLabel.setText(TEXTS[9]);
		detailArea.setText(detail);
		licenseValid = true;
	}

	/**
	 * Clears the detail text and resets validity, so an earlier success is dropped.
	 */
	private void showError(String title, String message) {
		iconLabel.setIcon(errorIcon);
		titleLabel2.setText(title);
		messageLabel.setText(message);
		detailArea.setText("");
		licenseValid = false;
	}

	@Override
	public boolean hasChanges() {
		return licenseValid;
	}

	@Override
	public boolean canClose() {
		return true;
	}

	@Override
	public AbstractSettingsPanel createPage() {
		// If no license was accepted, the next page receives foundKey's initial value.
		return new LicenseSummaryPage(owner,
				foundKey.trim());
	}

	@Override
	public boolean canSave() {
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The chooser opens at the last picked path. The counter check comes after the dialog
		// closes, so when the counter is non-zero the pick is discarded and updateButtons is not
		// called.
		JFileChooser fileChooser = FileChooserFactory.createJFileChooser(selectedPath);
		fileChooser.setFileFilter(new LicenseFileFilter());
		int returnValue = fileChooser.showOpenDialog(owner);
		if (AbstractSettingsPanel.counter != 0)
			return;
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			selectedFile = fileChooser.getSelectedFile();
			selectedPath = selectedFile.getPath();
			LicenseFile licenseFile = null;
			try {
				// If LicenseFile cannot be built, the error is shown and licenseFile stays null,
				// so the check is skipped. updateButtons still runs after both approve and cancel.
				licenseFile = new LicenseFile(selectedFile);
			} catch (Exception ex) {
				// Probably not a valid license file.
				showError(selectedFile.getPath(), TEXTS[8]);
			}
			if (licenseFile != null)
				checkLicenseFile(licenseFile);
		}
		owner.updateButtons();
	}

	/**
	 * Check if the file is a valid license file and show the result.
	 */
	private void checkLicenseFile(LicenseFile licenseFile) {
		if (AbstractSettingsPanel.counter != 0)
			return;
		// Products other than TEXTS[14] check only the fallbackKey entry, show the result and
		// stop.
		if (!ProgramInfo.getProductId().equals(TEXTS[14])) {
			try {
				foundKey = extractLicenseKey(licenseFile, fallbackKey);
				showValid(licenseFile.getPath(), TEXTS[13] + foundKey);
			} catch (Exception e) {
				showError(licenseFile.getPath(), e.getMessage());
			}
			return;
		}
		// The flag is set as soon as an entry exists, even if extraction then fails, so TEXTS[11]
		// appears only when no candidate entry exists at all. For example, if the second candidate
		// is a trial and the fourth holds a key, the trial error is shown first and then
		// overwritten by showValid.
		boolean showValidKey = false;
		for (LicenseCandidate candidate : candidates) {
			boolean standardLicensePath = licenseFile
					.hasEntry(candidate.fileName);
			if (!standardLicensePath)
				continue;
			System.out.println(TEXTS[12] + candidate.fileName);
			showValidKey = true;
			try {
				foundKey = extractLicenseKey(licenseFile, candidate.fileName);
				showValid(licenseFile.getPath(), TEXTS[13] + foundKey);
				break;
			} catch (Exception e) {
				showError(licenseFile.getPath(), e.getMessage());
			}
		}

		if (!showValidKey)
			showError(licenseFile.getPath(), TEXTS[11]);
	}

	@Override
	public void onDeactivate() {
		// The search runs only while the counter is zero and nothing has been accepted yet.
		if (AbstractSettingsPanel.counter == 0 && !licenseValid) {
			LicenseFile autoLicense = findLicenseFile();
			if (autoLicense != null) {
				checkLicenseFile(autoLicense);
			} else {
				try {
					// When nothing is found, the page pauses for half a second before showing
					// TEXTS[1] and TEXTS[0].
					Thread.sleep(500L);
				} catch (Exception e) {
					// wait a bit
				}
				titleLabel2.setText(TEXTS[1]);
				messageLabel.setText(TEXTS[0]);
			}
		}
		// Browsing is enabled whatever the search found.
		browseButton.setEnabled(true);
	}

	/**
	 * Find a license file of an earlier version of the product.
	 */
	private LicenseFile findLicenseFile() {
		// For the TEXTS[14] product, the first candidate that yields a file wins. Any other
		// product searches its own previous major version, so version 7 builds directories with 6.
		if (ProgramInfo.getProductId().equals(TEXTS[14])) {
			LicenseFile licenseFile = null;
			for (LicenseCandidate candidate : candidates) {
				licenseFile = findLicense(candidate.productName, candidate.productId,
						candidate.majorVersion, candidate.fileName);
				if (licenseFile != null)
					break;
			}
			return licenseFile;
		}
		return findLicense(ProgramInfo.getProductName(), ProgramInfo.getProductId(),
				ProgramInfo.getMajorVersion() - 1, fallbackKey);
	}

	private LicenseFile findLicense(String productName, String productId, int majorVersion, String fileName) {
		LicenseFile licenseFile = null;
		// Directories are tried in listCandidatePaths order; the first one that yields a file with
		// a usable key wins, and null means none did.
		for (String path : listCandidatePaths(productName, productId, majorVersion)) {
			licenseFile = loadLicenseFromDir(path, fileName);
			if (licenseFile != null)
				break;
		}
		if (licenseFile != null)
			System.out.println(TEXTS[10] + licenseFile);
		return licenseFile;
	}

	private List<String> listCandidatePaths(String productName, String productId, int majorVersion) {
		List<String> paths = new ArrayList<String>();
		// For name P and version 5 this gives "P 5", while the id gets the digit appended with no
		// space.
		String productNameWithMajorVersion = productName + " " + majorVersion;
		String productIdWithMajorVersion = productId + majorVersion;
		// Each platform yields four paths, name-based before id-based. On macOS and Windows the
		// second prefix is joined without a separator, unlike on Linux. An unrecognised platform
		// gives an empty list, so findLicense returns null.
		if (Platform.isMacOSX()) {
			paths.add(TEXTS[7] + separator + productNameWithMajorVersion + separator + TEXTS[5]);
			paths.add(TEXTS[7] + separator + productIdWithMajorVersion + separator + TEXTS[5]);
			paths.add(TEXTS[3] + productNameWithMajorVersion + separator + TEXTS[5]);
			paths.add(TEXTS[3] + productIdWithMajorVersion + separator + TEXTS[5]);
			return paths;
		}
		if (Platform.isWindows()) {
			paths.add(TEXTS[7] + separator + productNameWithMajorVersion + separator + TEXTS[5]);
			paths.add(TEXTS[7] + separator + productIdWithMajorVersion + separator + TEXTS[5]);
			paths.add(TEXTS[2] + productNameWithMajorVersion + separator + TEXTS[5]);
			paths.add(TEXTS[2] + productIdWithMajorVersion + separator + TEXTS[5]);
			return paths;
		}
		if (Platform.isLinux()) {
			paths.add(TEXTS[6] + separator + productNameWithMajorVersion + separator + TEXTS[5]);
			paths.add(TEXTS[6] + separator + productIdWithMajorVersion + separator + TEXTS[5]);
			paths.add(TEXTS[4] + separator + productNameWithMajorVersion + separator + TEXTS[5]);
			paths.add(TEXTS[4] + separator + productIdWithMajorVersion + separator + TEXTS[5]);
		}
		return paths;
	}

	private LicenseFile loadLicenseFromDir(String path, String fileName) {
		System.out.println(TEXTS[44] + path);
		File dir = new File(path);
		if (!dir.isDirectory()) {
			return null;
		}
		File[] listFiles = dir.listFiles();
		for (File file : listFiles) {
			// Only names ending in TEXTS[42] are tried. A file is accepted once extractLicenseKey
			// succeeds for the given entry; that key is discarded here and extracted again later.
			// A failure is logged and the next file is tried, in the order listFiles returns.
			if (!file.getName().endsWith(TEXTS[42])) {
				continue;
			}
			System.out.println(TEXTS[41] + file);
			try {
				LicenseFile licenseFile = new LicenseFile(file);
				extractLicenseKey(licenseFile, fileName);
				return licenseFile;
			} catch (Exception ex) {
				System.out.println(TEXTS[43] + ex.getMessage());
			}
		}
		return null;
	}

	/**
	 * Each failure throws with the message that showError later displays through getMessage:
	 * TEXTS[18] for a null file or missing entry, TEXTS[17] for a trial, and TEXTS[16] for a null
	 * or empty detail.
	 */
	private String extractLicenseKey(LicenseFile licenseFile, String fileName) throws Exception {
		if (licenseFile == null)
			throw new Exception(TEXTS[18]);
		if (!licenseFile.hasEntry(fileName))
			throw new Exception(TEXTS[18]);

		License license = licenseFile.getEntry(fileName);
		if (license.isTrial())
			throw new Exception(TEXTS[17]);

		String key = license.getDetail();
		if (key == null || key.equals(""))
			throw new Exception(TEXTS[16]);

		System.out.println(TEXTS[15] + key);
		return key;
	}

	@Override
	public boolean isValidInput() {
		return true;
	}

	/**
	 * Plain holder of the four values needed to search for one earlier product and read its entry.
	 */
	private class LicenseCandidate {
		public String productId;
		public String productName;
		public String fileName;
		public int majorVersion;

		public LicenseCandidate(String productId, String productName, String fileName, int majorVersion) {
			this.productId = productId;
			this.majorVersion = majorVersion;
			this.productName = productName;
			this.fileName = fileName;
		}
	}
}
