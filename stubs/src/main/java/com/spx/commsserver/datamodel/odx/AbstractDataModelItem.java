// Stand-in for the ODX model's base element: a Java bean with ODX id, short name, long name and its text id.
package com.spx.commsserver.datamodel.odx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractDataModelItem implements IReferencable {

    private String odxId;
    private String shortname;
    private String longname;
    private String longnameTextId;

    @Override
    public String getOdxId() {
        return odxId;
    }

    public void setOdxId(String odxId) {
        this.odxId = odxId;
    }

    @Override
    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getLongname() {
        return longname;
    }

    public void setLongname(String longname) {
        this.longname = longname;
    }

    public String getLongnameTextId() {
        return longnameTextId;
    }

    public void setLongnameTextId(String longnameTextId) {
        this.longnameTextId = longnameTextId;
    }

    /** Replaces the content of a bean list in place, so the list a getter handed out stays valid. */
    protected static <T> void replace(List<T> target, Collection<? extends T> source) {
        if (target == source) {
            return;
        }
        List<T> copy = source == null ? new ArrayList<>() : new ArrayList<>(source);
        target.clear();
        target.addAll(copy);
    }

    /** The first item of the list with the given short name, or null. */
    protected static <T extends AbstractDataModelItem> T byShortname(List<T> items, String shortname) {
        for (T item : items) {
            if (item.getShortname() != null && item.getShortname().equals(shortname)) {
                return item;
            }
        }
        return null;
    }
}
