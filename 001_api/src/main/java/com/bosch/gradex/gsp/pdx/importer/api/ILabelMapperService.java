package com.bosch.gradex.gsp.pdx.importer.api;

import com.spx.commsserver.datamodel.odx.BaseVariant;
import com.spx.commsserver.datamodel.odx.Dtc;
import com.teradyne.ds.gradex.base.Session;
import com.teradyne.ds.gradex.service.Service;
import com.teradyne.ds.services.ServiceException;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.eclipse.core.runtime.Platform;

/**
 * Service to map Odx Diagnostic Services to Gradex Labels
 */
public interface ILabelMapperService extends Service {

    /**
     * Returned where a label has no description of its own; callers get an empty string, never
     * null.
     */
    String EMPTY_STRING = "";
    /**
     * Joins the parts of a generated id or name. For example, service id "ReadTemp" and request
     * value "7" give "ReadTemp__7".
     */
    String SEPARATOR = "__";

    @Override
    default void setState(final int state) throws ServiceException {
        // Default is empty so nothing to do.
    }

    @Override
    default int getState() {
        // Default is empty so nothing to do. The default of 0 implies that this Service has no state management.
        return 0;
    }

    @Override
    default boolean isStarted() {
        // Default is empty so return default value.
        return false;
    }

    @Override
    default void setSession(final Session session) {
        // Default is empty so nothing to do.
    }

    /**
     * Accepts a Gradex Diagnostic Service and creates appropriate ids and names for that Service.
     *
     * @param serviceInfo - The GradeX Diagnostic Service wrapper to use to get the the ids and names.
     * @return An IDs and names wrapper for the given Service
     */
    default Optional<ILabelInfo> getLabelInfo(IServiceInfo serviceInfo) {
        // Always returns a present Optional. The wrapper keeps the given serviceInfo reference and
        // derives every id from it on each call.
        return Optional.of(new VariableInfoImpl(serviceInfo));
    }

    /**
     * Ids and names are computed on every call, not cached. A change to the LabelIds preference
     * between calls changes what getId and getServiceReadId return.
     */
    public static class VariableInfoImpl implements IVariableInfo {

        private final IServiceInfo serviceInfo;

        public VariableInfoImpl(IServiceInfo serviceInfo) {
            this.serviceInfo = serviceInfo;
        }

        /**
         * @return An id for the GradeX variable that will be used for look-ups and storage.
         */
        @Override
        public String getId() {
            // Id form: short ids, or the long name when the LabelIds preference asks for it.
            return createId(false);
        }

        /**
         * @return An id for the GradeX variable that will be used to execute diagnostic services to read the variable.
         */
        @Override
        public String getServiceReadId() {
            return createServiceReadId();
        }

        /**
         * @return A descriptive name for the GradeX variable that could be shown to users.
         */
        @Override
        public String getName() {
            // Name form: the same layout as getId, but built from names and value names.
            return createId(true);
        }

        /**
         * @return The short name of the ECU BaseVariant that this Diagnostic Service is contained within.
         */
        @Override
        public String getEcuId() {
            return serviceInfo.getEcuBaseVariantId();
        }

        /**
         * @return A list of the Diagnostic Service variant wrappers the given Diagnostic Service belongs to.
         */
        @Override
        public List<IVariantInfo> getVariants() {
            return serviceInfo.getVariants();
        }

        /**
         * Creates an id for the GradeX label.
         *
         * @param useName - If true, use label names, otherwise use short names.
         * @return An id String.
         */
        private String createId(boolean useName) {
            // Dispatch on label type. CONFIGURABLE is handled only when the wrapper is an
            // IConfigurableInfo. Otherwise it falls through, as do VARCODING, DTCS and MODE.
            final LabelTypes labelType = serviceInfo.getLabelType();
            if (labelType == LabelTypes.READABLE || labelType == LabelTypes.IDENTIFICATION) {
                return getReadable(serviceInfo, useName);
            } else if (labelType == LabelTypes.SNAPSHOT || labelType == LabelTypes.EXTENDED) {
                return getEnvironment(serviceInfo, useName);
            } else if (labelType == LabelTypes.ROUTINE || labelType == LabelTypes.IOCONTROL) {
                return getCommand(serviceInfo, useName);
            } else if (labelType == LabelTypes.CAPABILITY) {
                return getCapability(serviceInfo, useName);
            } else if (labelType == LabelTypes.WRITABLE) {
                return getWritable(serviceInfo, useName);
            } else if (labelType == LabelTypes.CONFIGURABLE && (serviceInfo instanceof IConfigurableInfo)) {
                return addConfigurable((IConfigurableInfo) serviceInfo, useName);
            } else if (labelType == LabelTypes.CONFIGURABLE_GROUP || labelType == LabelTypes.OPERATION) {
                return addGroup(serviceInfo, useName);
            }
            // Fallback id is the wrapper's hash code, so it is only as stable and unique as that
            // hash code.
            return String.valueOf(serviceInfo.hashCode());

        }

        /**
         * Creates an id for GradeX label (for READABLE, WRITABLE and COMMAND types) that the Diagnostic Service that
         * the label represents.
         *
         * @return An id String.
         */
        private String createServiceReadId() {
            final LabelTypes labelType = serviceInfo.getLabelType();
            // Always starts from the preference-selected label id, whatever the label type.
            final StringBuilder sb = new StringBuilder(getLabelId(serviceInfo));
            final List<IServiceInfoParam> reqParams = serviceInfo.getRequestValueParameters();
            if (labelType == LabelTypes.READABLE || labelType == LabelTypes.IDENTIFICATION
                    || labelType == LabelTypes.WRITABLE) {
                // Only the first non-CodedConst request parameter counts. If it has no value,
                // nothing is appended; with value "7" the result is "ReadTemp__7".
                if (!reqParams.isEmpty()) {
                    reqParams.get(0).getValue().ifPresent(val -> sb.append(SEPARATOR + val));
                }
            } else {
                // Other types get the hash code appended, e.g. "RunRoutine__12345". Equal wrappers
                // then share a read id.
                sb.append(SEPARATOR + serviceInfo.hashCode());
            }
            return sb.toString();
        }

        /**
         * @return There is no default description for this ILabelInfo wrapper.
         */
        @Override
        public String getDescription() {
            return EMPTY_STRING;
        }

        /**
         * @return The text representation id for the variable.
         */
        @Override
        public String getTextId() {
            final LabelTypes labelType = serviceInfo.getLabelType();
            // A configurable label takes its text id from its read parameter rather than from the
            // service.
            if (labelType == LabelTypes.CONFIGURABLE && (serviceInfo instanceof IConfigurableInfo)) {
                return ((IConfigurableInfo) serviceInfo).getReadServiceInfoParam().getNameTextId();
            }
            return serviceInfo.getServiceTextId();

        }

        /**
         * Equality and hashCode both depend only on serviceInfo, so two wrappers of equal services
         * are interchangeable as map keys.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            final VariableInfoImpl vi = (VariableInfoImpl) o;
            return Objects.equals(serviceInfo, vi.serviceInfo);
        }

        @Override
        public int hashCode() {
            return Objects.hash(serviceInfo);
        }
    }

    /**
     * Returns the ID that should be used for a label. Based on the settings in the user preferences, this may be
     * its short name or its long name.
     *
     * @param serviceInfo - The GradeX Diagnostic Service wrapper
     */
    static String getLabelId(IServiceInfo serviceInfo) {

        // Read on every call. SHORT_NAME is used when the key is unset. The stored text must be an
        // exact constant name, or valueOf throws IllegalArgumentException.
        final LabelIds labelId = LabelIds.valueOf(Platform.getPreferencesService()
                .getString(PdxImporterConstants.ODX_PREFERENCES_QUALIFIER, LabelIds.PREF_KEY,
                        LabelIds.SHORT_NAME.name(), null));

        if (LabelIds.LONG_NAME == labelId) {
            return serviceInfo.getServiceName();
        } else {
            return serviceInfo.getServiceId();
        }
    }

    /**
     * In name mode the service name is dropped as soon as any value request parameter exists.
     * Request value name "Left" with response value "Hot" gives "Left__Hot". In id mode the label
     * id is always kept as the prefix.
     */
    static String getReadable(IServiceInfo serviceInfo, boolean useName) {
        final StringBuilder sb = new StringBuilder(useName ? serviceInfo.getServiceName() :
                getLabelId(serviceInfo));
        final List<IServiceInfoParam> reqParams = serviceInfo.getRequestValueParameters();
        final List<IServiceInfoParam> resParams = serviceInfo.getResponseParameters();
        if (useName) {
            if (!reqParams.isEmpty()) {
                // After clearing, addSerarator sees an empty builder, so the first parameter part
                // gets no leading separator.
                sb.setLength(0);
            }
            // Request name part falls back from value name to value to parameter name.
            reqParams.forEach(rp -> sb.append(addSerarator(sb) + rp.getValueName().orElse(rp.getValue()
                    .orElse(rp.getName()))));
            resParams.forEach(rp -> sb.append(addSerarator(sb) + rp.getValue().orElse(rp.getName())));
        } else {
            reqParams.forEach(rp -> sb.append(addSerarator(sb) + rp.getValue().orElse(rp.getId())));
            resParams.forEach(rp -> sb.append(addSerarator(sb) + rp.getId()));
        }

        return sb.toString();
    }

    /**
     * Only the first response parameter is used: its name in name mode, its path in id mode. With
     * no response parameters the result is just the service part.
     */
    static String getEnvironment(IServiceInfo serviceInfo, boolean useName) {
        final StringBuilder sb = new StringBuilder(useName ? serviceInfo.getServiceName() :
                getLabelId(serviceInfo));
        final List<IServiceInfoParam> resParams = serviceInfo.getResponseParameters();
        if (!resParams.isEmpty()) {
            if (useName) {
                sb.append(addSerarator(sb) + resParams.get(0).getName());
            } else {
                sb.append(addSerarator(sb) + resParams.get(0).getPath());
            }
        }
        return sb.toString();
    }

    /**
     * Routine and IO control labels carry no parameter parts, only the service name or label id.
     */
    static String getCommand(IServiceInfo serviceInfo, boolean useName) {
        final StringBuilder sb = new StringBuilder(useName ? serviceInfo.getServiceName() :
                getLabelId(serviceInfo));
        return sb.toString();
    }

    /**
     * Capability labels likewise use only the service name or label id.
     */
    static String getCapability(IServiceInfo serviceInfo, boolean useName) {
        final StringBuilder sb = new StringBuilder(useName ? serviceInfo.getServiceName() :
                getLabelId(serviceInfo));
        return sb.toString();
    }

    /**
     * Unlike getReadable, this uses all request parameters, including CodedConst ones. In name
     * mode the service name is dropped only when there is more than one parameter: one value name
     * "On" gives "SetLamp__On", while two give "A__B".
     */
    static String getWritable(IServiceInfo serviceInfo, boolean useName) {
        final StringBuilder sb = new StringBuilder(useName ? serviceInfo.getServiceName() :
                getLabelId(serviceInfo));
        final List<IServiceInfoParam> reqParams = serviceInfo.getRequestParameters();
        if (useName) {
            if (reqParams.size() > 1) {
                sb.setLength(0);
            }
            reqParams.forEach(rp -> sb.append(addSerarator(sb) + rp.getValueName().orElse(rp.getValue()
                    .orElse(rp.getName()))));
        } else {
            reqParams.forEach(rp -> sb.append(addSerarator(sb) + rp.getValue().orElse(rp.getId())));
        }

        return sb.toString();
    }

    /**
     * Always joins with SEPARATOR. Unlike the builders above, this adds the separator even when
     * the first part is empty.
     */
    static String addConfigurable(IConfigurableInfo configurableInfo, boolean useName) {
        if (useName) {
            return configurableInfo.getServiceName() + SEPARATOR
                    + configurableInfo.getReadServiceInfoParam().getName();
        } else {
            return configurableInfo.getServiceId() + SEPARATOR
                    + configurableInfo.getReadServiceInfoParam().getId();
        }
    }

    /**
     * Groups and operations use the service's own id or name, ignoring the LabelIds preference.
     */
    static String addGroup(IServiceInfo serviceInfo, boolean useName) {
        if (useName) {
            return serviceInfo.getServiceName();
        } else {
            return serviceInfo.getServiceId();
        }
    }

    /**
     * Helper method to get a separator for id names.
     *
     * @param sb - The StringBuilder that keeps track of the changes to a label's id.
     * @return The separator if the id is not empty yet, otherwise an empty String.
     */
    static String addSerarator(StringBuilder sb) {
        // Returns the separator only when something is already written, so no id starts with "__".
        // An empty service name therefore also gets no separator before the first parameter.
        return sb.length() > 0 ? SEPARATOR : EMPTY_STRING;
    }

    // Label Mappings originating from Dtcs

    /**
     * Accepts a Dtc and creates appropriate ids and names for its label.
     *
     * @param baseVariant The Base Variant the Dtc belongs to.
     * @param variants A list of the variant wrappers the Base Variant belongs to.
     * @param dtc The Dtc requiring label translation.
     * @return A wrapper of the IDs and names for the given label.
     */
    default Optional<ILabelInfo> getLabelInfo(final BaseVariant baseVariant, final List<IVariantInfo> variants, final Dtc dtc) {
        // Always returns a present Optional; the wrapper keeps the given references as they are.
        return Optional.of(new LabelInfoImpl(dtc, baseVariant, variants));
    }

    /**
     * The constructor is private, so instances come only from getLabelInfo. There is no equals
     * override, so equality is by identity. The id and read id are both the short name; the name
     * and description are both the long name.
     */
    public static class LabelInfoImpl implements ILabelInfo {

        private final Dtc dtc;
        private final BaseVariant baseVariant;
        private final List<IVariantInfo> variants;

        private LabelInfoImpl(final Dtc dtc, final BaseVariant baseVariant, final List<IVariantInfo> variants) {
            this.dtc = dtc;
            this.baseVariant = baseVariant;
            this.variants = variants;
        }

        /**
         * @return An id for the GradeX label that will be used for look-ups and storage. This is the Dtc short name.
         */
        @Override
        public String getId() {
            return dtc.getShortname();
        }

        /**
         * @return An id for the GradeX label that will be used to execute diagnostic services to read the variable. This is the Dtc
         *         short name.
         */
        @Override
        public String getServiceReadId() {
            return dtc.getShortname();
        }

        /**
         * @return A descriptive name for the GradeX variable that could be shown to users. This is the Dtc long name.
         */
        @Override
        public String getName() {
            return dtc.getLongname();
        }

        /**
         * @return The text representation id for the label. This is the Dtc long name text id.
         */
        @Override
        public String getTextId() {
            return dtc.getLongnameTextId();
        }

        /**
         * @return The short name of the BaseVariant that contains this Dtc.
         */
        @Override
        public String getEcuId() {
            return baseVariant.getShortname();
        }

        /**
         * @return A list of the variant wrappers the Base Variant belongs to.
         */
        @Override
        public List<IVariantInfo> getVariants() {
            return variants;
        }

        /**
         * @return The description is the long name of the Dtc.
         */
        @Override
        public String getDescription() {
            return dtc.getLongname();
        }
    }

}
