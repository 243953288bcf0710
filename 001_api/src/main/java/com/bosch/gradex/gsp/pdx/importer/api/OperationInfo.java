/*
 * Extends the service record with a second service record, the capability, and a capability type
 * string, both set through setters after construction.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import java.util.Objects;

public class OperationInfo extends ServiceInfo implements IOperationInfo {

    private IServiceInfo capability;
    private String capabilityType;

    public void setCapability(final IServiceInfo capability) {
        this.capability = capability;
    }

    @Override
    public IServiceInfo getCapability() {
        return capability;
    }

    public void setCapabilityType(final String capabilityType) {
        this.capabilityType = capabilityType;
    }

    @Override
    public String getCapabilityType() {
        return capabilityType;
    }

    /**
     * Uses getClass, so an OperationInfo equals only another OperationInfo. Once the inherited
     * fields match it compares capability, while capabilityType takes no part in equality or in
     * the hash.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OperationInfo oi = (OperationInfo) o;
        if (super.equals(oi)) {
            return Objects.equals(capability, oi.capability);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), capability);
    }

}
