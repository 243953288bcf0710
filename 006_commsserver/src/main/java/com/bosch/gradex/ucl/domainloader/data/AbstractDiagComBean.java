/*
 * Holds the three strings that every loader bean shares: id, display name and text id. All three
 * are plain settable fields that stay null until set, and subclasses add their own data on top.
 */
package com.bosch.gradex.ucl.domainloader.data;

/**
 * Base of the beans a domain loader builds: an id (the short name), a display name and a text id.
 */
public abstract class AbstractDiagComBean {

    private String id;

    private String displayName;

    private String textId;

    /**
     * @return the id of the bean
     */
    public String getDiagComId() {
        return id;
    }

    /**
     * @param id the id of the bean
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the name to show; null when none was set
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName the name to show
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return the text id of the display name
     */
    public String getTextId() {
        return textId;
    }

    /**
     * @param textId the text id of the display name
     */
    public void setTextId(String textId) {
        this.textId = textId;
    }

    @Override
    public String toString() {
        // Shows the simple class name and id: a DiagComLink whose id is ECU1 prints
        // DiagComLink[ECU1], and a bean without an id prints [null].
        return getClass().getSimpleName() + "[" + getDiagComId() + "]";
    }
}
