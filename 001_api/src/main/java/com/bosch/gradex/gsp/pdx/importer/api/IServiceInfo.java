package com.bosch.gradex.gsp.pdx.importer.api;

import com.spx.commsserver.datamodel.odx.CodedConstParameter;
import com.teradyne.ds.gradex.atom.GrAtom;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * An interface base class to define the information that will be required to generate the Gradex labels. This interface
 * is implemented by wrappers for each of the Diagnostic Service types that are parsed from the ODX and will typically
 * be used as an encapsulating class to abstract the information required to generate Gradex Labels.
 */
public interface IServiceInfo {

    /**
     * @return The existing Gradex Label, if available. This will normally be empty, but in the case of updating
     * labels of user-generated vehicles under PDX, this can be present.
     */
    default Optional<GrAtom> getExisting() {
        // Empty unless an implementation links an existing Gradex label.
        return Optional.empty();
    }

    /**
     * @return The short name of the ECU BaseVariant that this Diagnostic Service is contained within.
     */
    public String getEcuBaseVariantId();

    /**
     * @return The LabelType that the SPX Diagnostic Service maps to. This defines at which point in the Gradex model the label will be
     * created.
     */
    public LabelTypes getLabelType();

    /**
     * @return The id that is present in the ODX.
     */
    public String getServiceId();

    /**
     * @return The name that is present in the ODX.
     */
    public String getServiceName();

    /**
     * @return The Diagnostic Service's text id.
     */
    public String getServiceTextId();

    /**
     * @return A List of the Diagnostic Service variant wrappers the given Diagnostic Service belongs to.
     */
    public List<IVariantInfo> getVariants();

    /**
     * @return A List of all the wrappers for the parameters represented in the Service's Request portion.
     */
    public List<IServiceInfoParam> getRequestParameters();

    /**
     * @return A list of the Request parameter wrappers that are not CodedConst parameters.
     */
    default List<IServiceInfoParam> getRequestValueParameters() {
        // Builds a new filtered list on every call, dropping CodedConst parameters. Readable ids
        // and service read ids use this list; writable ids use the unfiltered
        // getRequestParameters.
        return getRequestParameters().stream()
                .filter(sip -> !(sip.getParameter() instanceof CodedConstParameter))
                .collect(Collectors.toList());
    }

    /**
     * @return A List of all the wrappers for the parameters represented in the Service's Response portion.
     */
    public List<IServiceInfoParam> getResponseParameters();

    /**
     * @return True if there is more than one Response Parameter.
     */
    public boolean hasMultipleResponseParameters();

    /**
     * @return True if there is more than one Request Parameter.
     */
    public boolean hasMultipleRequestParameters();

}
