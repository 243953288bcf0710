/*
 * Read access to a label: its ids, read service id, name, text id, description, ECU id and
 * variants.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import java.util.List;

public interface ILabelInfo {

    String getId();

    String getServiceReadId();

    String getName();

    String getTextId();

    String getDescription();

    String getEcuId();

    List<IVariantInfo> getVariants();
}
