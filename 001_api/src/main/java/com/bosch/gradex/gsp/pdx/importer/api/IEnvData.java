/*
 * Read view of an environment-data entry: its id, name, variants, label-to-service map, DTC
 * numbers and an optional linked entry.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface IEnvData {

    String getId();
    String getName();
    Optional<IEnvData> getAllDtcsEnvData();
    List<IVariantInfo> getVariants();
    Map<ILabelInfo, IServiceInfo> getServiceInfos();
    List<Long> getDtcs();
}
