/*
 * Service wrapper that also links a capability service and its type.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

@SuppressWarnings("PMD.MarkerInterfaceRule")
public interface IOperationInfo extends IServiceInfo {

    IServiceInfo getCapability();

    String getCapabilityType();

}
