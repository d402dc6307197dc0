package com.zalvevio.baseimplementation.license;

import com.xformation.lmx.LmxException;
import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.license.LicenseManager;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The licence manager: holds the licence settings (the licence server to ask) and the licence data
 * entered by the user, and checks licences out from the licence server.
 * <p>
 * There is no licence-server client in this build: every check against the server is refused with an
 * {@link LmxException}, so no feature is granted and the program runs limited.
 */
public class Flags implements LicenseManager {

    /** Obfuscator flags read in dead branches. */
    public static boolean flowFlag;
    public static boolean branchFlag;

    /**
     * Created lazily by the first getInstance call and kept for the life of the class.
     */
    private static Flags instance;

    /**
     * Null until it is first read or applied. getCurrentLicense then loads it once from the local
     * settings and keeps it.
     */
    private LicenseSettings currentLicense;

    /**
     * Never null, because setLicenseData turns null into an empty string.
     */
    private String licenseData = "";

    /** The licence entries of the licence data, by name. */
    private final Map<String, License> licenseMap = new LinkedHashMap<String, License>();

    /**
     * The handler receives this manager and is told of every refused product check in
     * checkLicenses.
     */
    private final LicenseHandler handler = new DefaultLicenseHandler(this);

    /** Whether the last check of the product licence succeeded. */
    private boolean licensed = false;

    private Flags() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Flags getInstance() {
        if (instance == null) {
            instance = new Flags();
        }
        return instance;
    }

    /**
     * @return the licence settings in force: those applied last, else those saved on this machine
     * @throws PersistenceException if the saved settings cannot be read
     */
    public synchronized LicenseSettings getCurrentLicense() throws PersistenceException {
        // The loaded settings are cached, so a later change to the saved settings is not seen
        // until applyLicense replaces them.
        if (currentLicense == null) {
            currentLicense = new LicenseSettings(PersistenceFactory.getLocalSettingsManager().getLicenseSettings());
        }
        return currentLicense;
    }

    /**
     * Take the licence data (the text of a licence file) entered by the user; its entries are listed
     * in {@link #getLicenseMap()}. The licences in it come into force only when the licence server
     * confirms them.
     *
     * @param data the text of the licence data
     * @throws IOException if the data cannot be read
     */
    public synchronized void setLicenseData(String data) throws IOException {
        // The map is cleared before parsing. If reading fails, the old entries are gone while
        // licenseData already holds the new text.
        licenseData = data == null ? "" : data;
        licenseMap.clear();
        // LicenseFile reads from a file, so the text goes to a temporary file first. The finally
        // block deletes it whether parsing succeeds or not.
        File file = File.createTempFile("licence", ".lic");
        try {
            Writer writer = new FileWriter(file);
            try {
                writer.write(licenseData);
            } finally {
                // Closed before parsing so that all the text has reached the file.
                writer.close();
            }
            LicenseFile licenseFile = new LicenseFile(file);
            for (Iterator<?> it = licenseFile.getEntries().iterator(); it.hasNext();) {
                License license = (License) it.next();
                // A later entry with the same name replaces the earlier one but keeps the first
                // one's position in the map.
                licenseMap.put(license.getName(), license);
            }
        } finally {
            file.delete();
        }
    }

    /**
     * @return the licence entries of the licence data, by name
     */
    public synchronized Map<String, License> getLicenseMap() {
        // This is a copy, so callers get a snapshot that later calls to setLicenseData do not
        // change.
        return Collections.unmodifiableMap(new LinkedHashMap<String, License>(licenseMap));
    }

    /**
     * Apply new licence settings and check the product licence out with them.
     *
     * @param settings the licence settings
     * @throws LmxException if the licence server refuses the licence
     */
    public void applyLicense(LicenseSettings settings) throws LmxException {
        // The lock is not held during checkOut. Meanwhile isLimited returns true, and on a refusal
        // the exception leaves licensed false.
        synchronized (this) {
            currentLicense = settings;
            licensed = false;
        }
        checkOut(ProgramInfo.getProductId());
        synchronized (this) {
            // Reached only if checkOut returns without throwing.
            licensed = true;
        }
    }

    /**
     * Check the product licence again; a refusal is reported to the licence handler and leaves the
     * program limited.
     */
    public void checkLicenses() {
        try {
            checkOut(ProgramInfo.getProductId());
            synchronized (this) {
                licensed = true;
            }
        } catch (LmxException e) {
            synchronized (this) {
                licensed = false;
            }
            // Reported outside the lock, after licensed has been cleared.
            handler.handleServerError(ProgramInfo.getProductName(), ProgramInfo.getMajorVersion(), 0, e);
        }
    }

    /**
     * A refusal yields false instead of an exception. checkOut always throws, so the result is
     * always false.
     */
    public boolean checkFeature(String feature) {
        try {
            checkOut(feature);
            return true;
        } catch (LmxException e) {
            return false;
        }
    }

    /**
     * True until a check of the product licence succeeds, and true again after any refusal.
     */
    public synchronized boolean isLimited() {
        return !licensed;
    }

    /**
     * @return the options of the licence check, from the extra options of the licence settings
     */
    public Options getOptions() {
        try {
            // When the settings cannot be read, the options have nothing set.
            return new Options(getCurrentLicense().getExtraOptions());
        } catch (PersistenceException e) {
            return new Options("");
        }
    }

    /**
     * Check a feature out from the licence server named by the current settings.
     * No licence-server client is part of this build, so the check is always refused.
     *
     * @param feature the feature to check out
     * @throws LmxException the refusal of the licence server
     */
    private void checkOut(String feature) throws LmxException {
        LicenseSettings settings;
        try {
            // A failure to read the settings is reported as having no server host.
            settings = getCurrentLicense();
        } catch (PersistenceException e) {
            throw new LmxException(LmxException.ErrorCode.LMX_NO_NETWORK_HOST,
                    "" + e.getMessage() + "\n");
        }
        // Disabled settings, or a missing or empty host, mean there is no server to ask.
        if (!settings.isEnabled() || settings.getHost() == null || settings.getHost().length() == 0) {
            throw new LmxException(LmxException.ErrorCode.LMX_NO_NETWORK_HOST,
                    "" + feature + "\n");
        }
        // The message joins host, port and feature, e.g. host "lic", port 6200 and feature "x"
        // give "lic:6200x".
        throw new LmxException(LmxException.ErrorCode.LMX_NETWORK_DENY,
                "" + settings.getHost() + ":" + settings.getPort()
                        + "" + feature + "");
    }

    /**
     * Options of the licence check, given as words in the extra options of the licence settings.
     */
    public static class Options {

        private boolean strict;
        private boolean lenient;

        Options(String extraOptions) {
            // Words are split at spaces, commas and semicolons, case is ignored and unknown words
            // are skipped. For example, "Strict; foo" sets only strict, and both options can be
            // set at once.
            StringTokenizer tokens = new StringTokenizer(extraOptions == null ? "" : extraOptions, " ,;");
            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken();
                if (token.equalsIgnoreCase("strict")) {
                    strict = true;
                } else if (token.equalsIgnoreCase("lenient")) {
                    lenient = true;
                }
            }
        }

        /** @return true if the option "strict" is set */
        public boolean isStrict() {
            return strict;
        }

        /** @return true if the option "lenient" is set */
        public boolean isLenient() {
            return lenient;
        }
    }
}
