/*
 * Marker type for service wrappers; it adds nothing to IServiceInfo.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

@SuppressWarnings("PMD.MarkerInterfaceRule")
public interface IModeInfo extends IServiceInfo {

}
