/*
 * Plain data holder for one copy request: six fields that are set through the all-arguments
 * constructor or through the setters, and read back through the matching getters. Nothing is
 * checked or defaulted, so any field left unset stays null.
 */
package com.zalvevio.api.clc.commands.direct.modelapi;

public class CopyRequest {

    private String  pmId;
    private String  containerId;
    private String  origPmId;
    /**
     * Boxed Boolean, so it can be null as well as true or false; callers that unbox it must handle
     * the unset case.
     */
    private Boolean isInRecycleBin;
    private String  structId;
    private String reference;

    /**
     * Leaves every field null; fill them through the setters.
     */
    public CopyRequest() {

    }
    
    /**
     * Stores each argument as given, null included, with no validation or copying.
     */
    public CopyRequest(String pmId, String containerId, String origPmId, Boolean isInRecycleBin, String structId, String reference) {
        this.pmId = pmId;
        this.containerId = containerId;
        this.origPmId = origPmId;
        this.isInRecycleBin = isInRecycleBin;
        this.structId = structId;
        this.reference = reference;
    }

    public String getPmId() {
        return pmId;
    }

    public void setPmId(String pmId) {
        this.pmId = pmId;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getOrigPmId() {
        return origPmId;
    }

    public void setOrigPmId(String origPmId) {
        this.origPmId = origPmId;
    }

    public Boolean getIsInRecycleBin() {
        return isInRecycleBin;
    }

    public void setIsInRecycleBin(Boolean isInRecycleBin) {
        this.isInRecycleBin = isInRecycleBin;
    }

    public String getStructId() {
        return structId;
    }

    public void setStructId(String structId) {
        this.structId = structId;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
