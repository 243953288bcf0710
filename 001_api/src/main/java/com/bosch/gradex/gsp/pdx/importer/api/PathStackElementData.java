/*
 * Holds one step of a parameter path. The short name, parameter type and dop type strings are
 * given at construction, and the environment data, table struct parameter name and key can be
 * added later through setters. Equality and hashing cover all six fields, which lets PathStack
 * compare whole paths element by element.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import java.util.List;
import java.util.Objects;

public class PathStackElementData {

    /**
     * Not final, unlike the two type fields, because setShortName may replace it after
     * construction.
     */
    private String shortName;
    private final String paramType;
    private final String dopType;
    private EnvDataContainer envDataContainer;
    private String tableStructParameterName;
    private String key;

    public PathStackElementData(final String shortName, final String paramType, final String dopType) {
        this.shortName = shortName;
        this.paramType = paramType;
        this.dopType = dopType;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDopType() {
        return dopType;
    }

    public String getParamType() {
        return paramType;
    }

    /**
     * Prints only the short name, parameter type and dop type, for example sn[Speed] type[VALUE]
     * dop[UINT8]. Environment data, table struct name and key are left out, so two unequal
     * elements can print the same.
     */
    @Override
    public String toString() {
        return String.format("sn[%s] type[%s] dop[%s]", shortName, paramType, dopType);
    }

    /**
     * Value object made of a name, an isAllDtcs flag and a dtcs list. Equality compares the list
     * by content and by order.
     */
    public static class EnvDataContainer {

        private final String name;
        private final boolean isAllDtcs;
        private final List<String> dtcs;

        public EnvDataContainer(final String name, final boolean isAllDtcs, final List<String> dtcs) {
            this.name = name;
            this.isAllDtcs = isAllDtcs;
            this.dtcs = dtcs;
        }

        public String getName() {
            return name;
        }

        public boolean isAllDtcs() {
            return isAllDtcs;
        }

        public List<String> getDtcs() {
            return dtcs;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dtcs, isAllDtcs, name);
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            EnvDataContainer other = (EnvDataContainer) obj;
            return Objects.equals(dtcs, other.dtcs) && Objects.equals(isAllDtcs, other.isAllDtcs)
                    && Objects.equals(name, other.name);
        }
    }

    public void setEnvDataContainer(final EnvDataContainer envDataContainer) {
        this.envDataContainer = envDataContainer;
    }

    public EnvDataContainer getEnvDataContainer() {
        return envDataContainer;
    }

    public String getTableStructParameterName() {
        return tableStructParameterName;
    }

    public void setTableStructParameterName(final String tableStructParameterName) {
        this.tableStructParameterName = tableStructParameterName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setShortName(final String shortName) {
        this.shortName = shortName;
    }

    /**
     * Built from mutable fields. If the short name, environment data, table struct name or key
     * changes after the element is stored in a hash-based collection, or counted in a PathStack
     * hash, later lookups will miss it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(dopType, envDataContainer, key, paramType, shortName, tableStructParameterName);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PathStackElementData other = (PathStackElementData) obj;
        return Objects.equals(dopType, other.dopType) && Objects.equals(envDataContainer, other.envDataContainer)
                && Objects.equals(key, other.key) && Objects.equals(paramType, other.paramType)
                && Objects.equals(shortName, other.shortName)
                && Objects.equals(tableStructParameterName, other.tableStructParameterName);
    }

}
