/*
 * Marker subtype of ILabelInfo; VariableInfoImpl implements it and adds nothing.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

@SuppressWarnings("PMD.MarkerInterfaceRule")
public interface IVariableInfo extends ILabelInfo {

}
