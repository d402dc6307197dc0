package com.zalvevio.api.base.framework;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Static information about the running product: its name, id, versions, home directory and
 * whether it runs in the cloud. The values come from the resource <code>program.properties</code>
 * beside this class; a system property named <code>zalvevio.</code> followed by the key
 * overrides an entry.
 */
public final class ProgramInfo {

    private static final String RESOURCE = "program.properties";
    private static final String SYSTEM_PREFIX = "zalvevio.";

    /**
     * Loaded once, when the class is initialised. If the resource is missing or cannot be read,
     * initialisation fails, and every later use of the class fails too.
     */
    private static final Properties PROPERTIES = load();

    private ProgramInfo() {
    }

    private static Properties load() {
        Properties properties = new Properties();
        // A name without a leading slash is looked up in the package of this class.
        InputStream in = ProgramInfo.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("" + RESOURCE + "" + ProgramInfo.class.getName());
        }
        try {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("" + RESOURCE, e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
        return properties;
    }

    private static String get(String key) {
        // A system property wins over the resource, so -Dzalvevio.product.version=2.0 overrides
        // product.version. The value is trimmed either way, and is null when neither source has
        // the key.
        String value = System.getProperty(SYSTEM_PREFIX + key);
        if (value == null) {
            value = PROPERTIES.getProperty(key);
        }
        return value == null ? null : value.trim();
    }

    private static long getLong(String key) {
        // A missing key reaches parseLong as null and throws NumberFormatException.
        return Long.parseLong(get(key));
    }

    /** @return the name of the product shown to the user */
    public static String getProductName() {
        return get("product.name");
    }

    /** @return the identifier of the product, as licences and settings name it */
    public static String getProductId() {
        return get("product.id");
    }

    /** @return the full version of the product, e.g. "1.0.0" */
    public static String getVersionString() {
        return get("product.version");
    }

    /** @return the version of the product without the micro part, e.g. "1.0" */
    public static String getShortVersionString() {
        return getShortVersionString(getVersionString());
    }

    /**
     * @param version a version such as "1.2.3"
     * @return the major and minor part of the version, e.g. "1.2"
     */
    public static String getShortVersionString(String version) {
        String[] parts = version.split("\\.");
        if (parts.length <= 2) {
            return version;
        }
        return parts[0] + "." + parts[1];
    }

    /** @return the first number of the product version */
    public static int getMajorVersion() {
        // "1.0.0" gives 1. A part that is not a number throws NumberFormatException.
        return Integer.parseInt(getVersionString().split("\\.")[0]);
    }

    /** @return the version of the framework that data are written with */
    public static String getFrameworkVersion() {
        return get("framework.version");
    }

    /** @return the version of the plugin API */
    public static long getAPIVersion() {
        return getLong("api.version");
    }

    /** @return the version of the workflow format */
    public static long getWorkflowVersion() {
        return getLong("workflow.version");
    }

    /** @return the directory the product is installed in */
    public static String getProductHomeDir() {
        String home = get("product.home");
        // An absent or empty product.home falls back to the working directory.
        if (home == null || home.length() == 0) {
            home = System.getProperty("user.dir");
        }
        return home;
    }

    /** @return true if the product runs in the cloud, with files on the server side */
    public static boolean isCloud() {
        // Only "true", in any case, gives true; an absent key gives false.
        return Boolean.parseBoolean(get("product.cloud"));
    }

    /** @return the icon path of the picture shown at the side of wizards */
    public static String getWizardImagePath() {
        return get("wizard.image");
    }
}
