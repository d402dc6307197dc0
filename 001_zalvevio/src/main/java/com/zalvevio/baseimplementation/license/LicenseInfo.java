package com.zalvevio.baseimplementation.license;

import java.util.Date;

/**
 * What the licence dialog shows about a licensed product or plugin: its name and version, a
 * description, and the licence entry for it with whether the licence is in force.
 */
public class LicenseInfo {

    private final String name;
    private final String version;
    private final String description;
    private final License license;
    private final boolean licensed;

    /**
     * @param name the name of the product or plugin
     * @param version its version
     * @param description a description shown to the user
     * @param license the licence entry for it, or null if there is none
     * @param licensed whether the licence manager has the licence in force
     */
    public LicenseInfo(String name, String version, String description, License license, boolean licensed) {
        this.name = name;
        this.version = version;
        this.description = description;
        this.license = license;
        // An entry that is missing is never reported as licensed, whatever the manager says.
        this.licensed = licensed && license != null;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public boolean isLicensed() {
        return licensed;
    }

    /** @return the owner of the licence, or "" if there is no licence entry */
    public String getLicensee() {
        // An empty string stands for a missing entry or owner, so callers can show the result
        // without null checks.
        return license == null || license.getOwner() == null ? "" : license.getOwner();
    }

    /** @return the key of the licence, or "" if there is no licence entry */
    public String getSerialNumber() {
        return license == null || license.getKey() == null ? "" : license.getKey();
    }

    /** @return true if there is no licence entry or its expiry date has passed */
    public boolean isExpired() {
        // Checked against the current time on every call, so the result can change while this
        // object lives. A missing entry counts as expired.
        return license == null || !license.isValidOn(new Date());
    }

    /** @return the details of the licence entry, or "" if there is none */
    public String getDetails() {
        // With an entry, its detail is returned as is, which may be null.
        return license == null ? "" : license.getDetail();
    }
}
