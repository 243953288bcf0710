/*
 * Mutable record of a service: its identifiers, label type, display name and text id, a set of
 * variants, and ordered request and response parameter lists. Callers fill it through setters and
 * add methods, and adding parameters also updates the two has-multiple flags. cloneServiceInfo
 * copies one record into another. equals and hashCode compare by content, including the resolved
 * display name.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class ServiceInfo implements IServiceInfo {

    private String ecuBaseVariantId;
    private LabelTypes labelType;
    private String serviceId;
    /**
     * Empty rather than null so getServiceName can test isEmpty without a null check;
     * setServiceName never stores null.
     */
    private String serviceName = "";
    private String serviceTextId = "";
    private boolean hasMultipleRequestParameters;
    private boolean hasMultipleResponseParameters;

    /**
     * LinkedHashSet drops duplicate variants and keeps the order of first insertion, which
     * getVariants and equals rely on.
     */
    private final Set<IVariantInfo> variants = new LinkedHashSet<>();
    private final List<IServiceInfoParam> requestParameters = new ArrayList<>();
    private final List<IServiceInfoParam> responseParameters = new ArrayList<>();

    public void setEcuBaseVariantId(final String ecuBaseVariantId) {
        this.ecuBaseVariantId = ecuBaseVariantId;
    }

    @Override
    public String getEcuBaseVariantId() {
        return ecuBaseVariantId;
    }

    public void setLabelType(final LabelTypes labelType) {
        this.labelType = labelType;
    }

    @Override
    public LabelTypes getLabelType() {
        return labelType;
    }

    public void setServiceId(final String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String getServiceId() {
        return serviceId;
    }

    /**
     * Null is ignored and the old name is kept. Other input is trimmed, so a blank name such as "
     * " becomes empty, and getServiceName then falls back to the service id.
     */
    public void setServiceName(final String serviceName) {
        if (serviceName != null) {
            this.serviceName = serviceName.trim();
        }
    }

    @Override
    public String getServiceName() {
        if (serviceName.isEmpty()) {
            return getServiceId();
        } else {
            return serviceName;
        }
    }

    public void setServiceTextId(final String serviceTextId) {
        this.serviceTextId = serviceTextId;
    }

    @Override
    public String getServiceTextId() {
        return serviceTextId;
    }

    /**
     * Returns a fresh list in insertion order, so callers cannot change the set. Two services
     * whose variants were added in different orders compare unequal.
     */
    @Override
    public List<IVariantInfo> getVariants() {
        return variants.stream().collect(Collectors.toList());
    }

    public void addVariant(final IVariantInfo variant) {
        variants.add(variant);
    }

    @Override
    public List<IServiceInfoParam> getRequestParameters() {
        return Collections.unmodifiableList(requestParameters);
    }

    @Override
    public boolean hasMultipleRequestParameters() {
        return hasMultipleRequestParameters;
    }

    public void setHasMultipleRequestParameters(final boolean hasMultipleRequestParameters) {
        this.hasMultipleRequestParameters = hasMultipleRequestParameters;
    }

    /**
     * Recounts every stored parameter on each call and can only raise the flag. Parameters whose
     * values are present, absent, absent give a count of 2 and set the flag; nothing here clears
     * it once set.
     */
    public void addRequestParameter(final IServiceInfoParam parameter) {
        requestParameters.add(parameter);
        // only parameters without a fixed value count towards the limit
        int count = 0;
        for (IServiceInfoParam serviceInfoParam : requestParameters) {

            if (!serviceInfoParam.getValue().isPresent()) {
                count++;
            }
        }
        if (count > 1) {
            hasMultipleRequestParameters = true;
        }
    }

    @Override
    public List<IServiceInfoParam> getResponseParameters() {
        return Collections.unmodifiableList(responseParameters);
    }

    @Override
    public boolean hasMultipleResponseParameters() {
        return hasMultipleResponseParameters;
    }

    public void setHasMultipleResponseParameters(final boolean hasMultipleResponseParameters) {
        this.hasMultipleResponseParameters = hasMultipleResponseParameters;
    }

    /**
     * Counts every response parameter whatever its value, so the flag turns true when the second
     * one is added.
     */
    public void addResponseParameter(final IServiceInfoParam parameter) {
        responseParameters.add(parameter);
        if (responseParameters.size() > 1) {
            hasMultipleResponseParameters = true;
        }
    }

    /**
     * Copies into copyTo and returns it. The flags are copied first, then the parameters are
     * replayed through the add methods, which can set a flag to true but never back to false. The
     * name is read through getServiceName, so a source with an empty name gives copyTo its service
     * id as an explicit name. Variants and parameters are added as the same objects, appended to
     * whatever copyTo already holds.
     */
    public static ServiceInfo cloneServiceInfo(final ServiceInfo copyTo, final IServiceInfo copyFrom,
            final boolean addRequestParameters, final boolean addResponseParameters) {

        copyTo.setLabelType(copyFrom.getLabelType());
        copyTo.setEcuBaseVariantId(copyFrom.getEcuBaseVariantId());

        copyTo.setServiceId(copyFrom.getServiceId());
        copyTo.setServiceName(copyFrom.getServiceName());
        copyTo.setServiceTextId(copyFrom.getServiceTextId());

        copyTo.setHasMultipleRequestParameters(copyFrom.hasMultipleRequestParameters());
        copyTo.setHasMultipleResponseParameters(copyFrom.hasMultipleResponseParameters());

        for (IVariantInfo variant : copyFrom.getVariants()) {
            copyTo.addVariant(variant);
        }

        if (addRequestParameters) {
            copyFrom.getRequestParameters().forEach(copyTo::addRequestParameter);
        }

        if (addResponseParameters) {
            copyFrom.getResponseParameters().forEach(copyTo::addResponseParameter);
        }

        return copyTo;
    }

    /**
     * Accepts any IServiceInfo and compares through getters. The name compared is the resolved one
     * (the id when the name is empty), and the variant comparison depends on order.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IServiceInfo)) {
            return false;
        }

        IServiceInfo si = (IServiceInfo) o;
        if (Objects.equals(getEcuBaseVariantId(), si.getEcuBaseVariantId())
                && Objects.equals(getLabelType(), si.getLabelType())
                && Objects.equals(getServiceId(), si.getServiceId())
                && Objects.equals(getServiceName(), si.getServiceName())
                && Objects.equals(getServiceTextId(), si.getServiceTextId())
                && Objects.equals(getVariants(), si.getVariants())
                && Objects.equals(hasMultipleRequestParameters(), si.hasMultipleRequestParameters())
                && Objects.equals(hasMultipleResponseParameters(), si.hasMultipleResponseParameters())
                && Objects.equals(getRequestParameters(), si.getRequestParameters())
                && Objects.equals(getResponseParameters(), si.getResponseParameters())) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ecuBaseVariantId, labelType, serviceId, getServiceName(), serviceTextId, variants,
                hasMultipleRequestParameters, hasMultipleResponseParameters, requestParameters, responseParameters);
    }
}
