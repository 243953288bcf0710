/*
 * Variant wrapper with an id and name, returned by getVariants().
 */
package com.bosch.gradex.gsp.pdx.importer.api;

public interface IVariantInfo {

    public String getId();

    public String getName();

}
