/*
 * Carries one trouble code as the loader fills it in: the numeric code, its display form, text,
 * level, owning link and a container of environment parameters. The id, display name and text id
 * come from AbstractDiagComBean, and getAuthoringId returns that same id.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComLink;
import com.spx.gradex.ucl.api.data.IDiagComParameterContainer;

/**
 * A diagnostic trouble code of a link with its environment data, qualified by the ECU variants that have it.
 */
public class DiagComDtc extends QualifiedDiagComBean {

    /**
     * The numeric code is stored on its own. displayTroubleCode is set separately and is not
     * derived from it, so only the caller keeps the two consistent.
     */
    private long troubleCode;

    private String displayTroubleCode;

    private String dtcText;

    /**
     * Zero until set.
     */
    private int level;

    private IDiagComLink diagComLink;

    /**
     * Any parameter container, which may hold response parameters as described by
     * DiagComResponseParameter. Null until set.
     */
    private IDiagComParameterContainer<?> environmentData;

    public long getTroubleCode() {
        return troubleCode;
    }

    /**
     * @param troubleCode the trouble code
     */
    public void setTroubleCode(long troubleCode) {
        this.troubleCode = troubleCode;
    }

    public String getDisplayTroubleCode() {
        return displayTroubleCode;
    }

    /**
     * @param displayTroubleCode the trouble code as shown, e.g. P0100
     */
    public void setDisplayTroubleCode(String displayTroubleCode) {
        this.displayTroubleCode = displayTroubleCode;
    }

    public String getDtcText() {
        return dtcText;
    }

    /**
     * @param dtcText the text of the DTC
     */
    public void setDtcText(String dtcText) {
        this.dtcText = dtcText;
    }

    public int getLevel() {
        return level;
    }

    /**
     * @param level the level of the DTC
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @return the short name of the DTC
     */
    public String getAuthoringId() {
        // Same value as getDiagComId, so a later setId changes it too.
        return getDiagComId();
    }

    /**
     * @param diagComLink the link the DTC belongs to
     */
    public void setDiagComLink(IDiagComLink diagComLink) {
        this.diagComLink = diagComLink;
    }

    public IDiagComParameterContainer<?> getEnvironmentData() {
        return environmentData;
    }

    /**
     * @param environmentData the parameters recorded with the DTC
     */
    public void setEnvironmentData(IDiagComParameterContainer<?> environmentData) {
        this.environmentData = environmentData;
    }
}
