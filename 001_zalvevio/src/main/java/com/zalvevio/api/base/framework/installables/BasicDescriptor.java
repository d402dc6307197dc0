package com.zalvevio.api.base.framework.installables;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * What every installable unit (a plugin or a set of files), installed or offered for download,
 * is described by: the properties of its descriptor file.
 */
public class BasicDescriptor {

	/** Obfuscator flag read in dead branches. */
	public static boolean flag;

	/** Key in descriptor file giving the unique id of the installable */
	public static final String KEY_ID = "id";
	/** Key in descriptor file giving the name of the installable */
	public static final String KEY_NAME = "name";
	/** Key in descriptor file giving the version of the installable, e.g. "1.2" */
	public static final String KEY_VERSION = "version";
	/** Key in descriptor file telling that the installable is always to be uninstalled */
	public static final String KEY_UNINSTALL = "uninstall";
	/** Key in descriptor file telling that the descriptor only offers updates */
	public static final String KEY_UPDATE_ONLY = "updateonly";
	/** Key in descriptor file giving the home page of the vendor */
	public static final String KEY_VENDR_HOMEPAGE = "vendorhomepage";
	/** Keys in descriptor file giving the name and e-mail address of the vendor */
	public static final String KEY_VENDOR_NAME = "vendorname";
	public static final String KEY_VENDOR_EMAIL = "vendoremail";
	/** Key in descriptor file giving the description of the installable */
	public static final String KEY_DESCRIPTION = "description";
	/** Key in descriptor file giving the build of the installable */
	public static final String KEY_BUILD_ID = "buildid";
	/** Keys in descriptor file giving the beta version and the date (yyyy-MM-dd) the beta expires */
	public static final String KEY_BETA_VERSION = "betaversion";
	public static final String KEY_BETA_EXPIRATION = "betaexpiration";
	/** Key in descriptor file naming the licence feature of the workbench that the installable requires */
	public static final String KEY_WORKBENCH_FEATURESET = "workbenchfeatureset";
	/** Key in descriptor file telling that the user must register before downloading */
	public static final String KEY_REQUIRES_REGISTRATION = "requiresregistration";
	/** Key in descriptor file telling that the installable is a module */
	public static final String KEY_IS_MODULE = "module";
	/** Key in descriptor file telling that the installable is a commercial product */
	public static final String KEY_IS_COMMERCIAL = "commercial";

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/** The kinds of installables. */
	public enum INSTALLABLE_TYPES {
		PLUGIN,
		RESOURCE
	}

	/** Unique identifier of the installable */
	protected String id;
	/** Name of the installable */
	protected String name;
	/** Version of the installable */
	protected Version version;
	/** Whether the descriptor is intended only for downloading updates */
	protected boolean updateOnly;
	/**
	 * These private fields are set only in the constructor and have no setters, so they stay fixed
	 * after construction.
	 */
	private String vendorName;
	private String vendorEmail;
	private String description;
	private String buildId;
	private String betaVersion;
	private Date betaExpirationDate;
	private String workbenchFeatureset;
	private boolean requiresRegistration;
	private boolean module;
	private boolean commercial;

	/**
	 * @param props the properties of the descriptor file
	 * @throws Exception if the properties lack the id, name or version, or the version is not a version
	 */
	public BasicDescriptor(Properties props) throws Exception {
		// The required keys are read first, so a descriptor without an id, name or version fails
		// before any optional key is read.
		id = required(props, KEY_ID);
		name = required(props, KEY_NAME);
		// A version part that is not a number throws NumberFormatException from Version. It passes
		// out of the constructor as it is.
		version = new Version(required(props, KEY_VERSION));
		updateOnly = isSet(props, KEY_UPDATE_ONLY);
		// Optional text keys are trimmed and default to "", so their getters never return null.
		vendorName = props.getProperty(KEY_VENDOR_NAME, "").trim();
		vendorEmail = props.getProperty(KEY_VENDOR_EMAIL, "").trim();
		description = props.getProperty(KEY_DESCRIPTION, "").trim();
		buildId = props.getProperty(KEY_BUILD_ID, "").trim();
		betaVersion = props.getProperty(KEY_BETA_VERSION, "").trim();
		String expiration = props.getProperty(KEY_BETA_EXPIRATION, "").trim();
		// An absent or blank expiration leaves betaExpirationDate null.
		if (expiration.length() > 0) {
			try {
				// A new formatter is made for each parse, because a SimpleDateFormat holds state
				// while parsing and must not be shared between threads. The default formatter is
				// lenient and ignores text after the date. It reads the date as midnight in the
				// default time zone.
				betaExpirationDate = new SimpleDateFormat(DATE_FORMAT).parse(expiration);
			} catch (ParseException e) {
				throw new Exception("" + expiration + "" + DATE_FORMAT, e);
			}
		}
		workbenchFeatureset = props.getProperty(KEY_WORKBENCH_FEATURESET, "").trim();
		requiresRegistration = isSet(props, KEY_REQUIRES_REGISTRATION);
		module = isSet(props, KEY_IS_MODULE);
		commercial = isSet(props, KEY_IS_COMMERCIAL);
	}

	private static boolean isSet(Properties props, String key) {
		// Only "true", in any case, sets the flag. An absent key, "yes" or "1" gives false.
		return Boolean.parseBoolean(props.getProperty(key, "false").trim());
	}

	private static String required(Properties props, String key) throws Exception {
		String value = props.getProperty(key);
		// A value of only whitespace counts as missing. The value returned is trimmed.
		if (value == null || value.trim().length() == 0) {
			throw new Exception("" + key);
		}
		return value.trim();
	}

	/** @return the unique identifier of the installable */
	public String getId() {
		return id;
	}

	/** @return the name of the installable */
	public String getName() {
		return name;
	}

	/** @return the version of the installable */
	public Version getVersion() {
		return version;
	}

	/** @return the name of the vendor, or "" */
	public String getVendorName() {
		return vendorName;
	}

	/** @return the e-mail address of the vendor, or "" */
	public String getVendorEmail() {
		return vendorEmail;
	}

	/** @return the description of the installable, or "" */
	public String getDescription() {
		return description;
	}

	/** @return the build of the installable, or "" */
	public String getBuildId() {
		return buildId;
	}

	/** @return true if the installable is a beta version */
	public boolean isBeta() {
		// Only the beta version decides this. An expiration date without a beta version still
		// gives false.
		return betaVersion.length() > 0;
	}

	/** @return the beta version, or "" if the installable is not a beta */
	public String getBetaVersion() {
		return betaVersion;
	}

	/** @return the date the beta expires, or null */
	public Date getBetaExpirationDate() {
		return betaExpirationDate;
	}

	/** @return the licence feature of the workbench that the installable requires, or "" */
	public String getWorkbenchFeatureset() {
		return workbenchFeatureset;
	}

	/** @return true if the user must register before downloading the installable */
	public boolean requiresRegistration() {
		return requiresRegistration;
	}

	/** @return true if the installable is a module */
	public boolean isModule() {
		return module;
	}

	/** @return true if the installable is a commercial product */
	public boolean isCommercial() {
		return commercial;
	}
}
