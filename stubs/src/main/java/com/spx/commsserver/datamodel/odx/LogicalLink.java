// Stand-in for an ODX logical link: the ECU (base variant or functional group) or protocol a vehicle reaches, over a physical link; the referenced layer is read from its container when first asked for.
package com.spx.commsserver.datamodel.odx;

import com.spx.commsserver.datamodel.DataException;

import java.util.Objects;
import java.util.function.Function;

public class LogicalLink extends AbstractDataModelItem {

    private Reference diagLayerReference;
    private Reference protocolReference;
    private PhysicalVehicleLink physicalLink;
    private transient Function<Reference, DiagLayerWithComParamRefs> resolver;
    private transient DiagLayerWithComParamRefs diagLayer;

    public Reference getDiagLayerReference() {
        return diagLayerReference;
    }

    public void setDiagLayerReference(Reference diagLayerReference) {
        this.diagLayerReference = diagLayerReference;
    }

    public Reference getProtocolReference() {
        return protocolReference;
    }

    public void setProtocolReference(Reference protocolReference) {
        this.protocolReference = protocolReference;
    }

    public PhysicalVehicleLink getPhysicalLink() {
        return physicalLink;
    }

    public void setPhysicalLink(PhysicalVehicleLink physicalLink) {
        this.physicalLink = physicalLink;
    }

    /** Sets how the data loader reads a referenced layer from its container. */
    public void resolveWith(Function<Reference, DiagLayerWithComParamRefs> layerResolver) {
        if (this.resolver == null) {
            this.resolver = layerResolver;
        }
    }

    /**
     * The referenced diag layer (else the protocol), read through the data loader that handed out this link.
     *
     * @throws DataException when the link has no reference or the layer cannot be read
     */
    public synchronized DiagLayerWithComParamRefs getDiagLayer() {
        if (diagLayer == null) {
            Reference reference = diagLayerReference != null ? diagLayerReference : protocolReference;
            if (reference == null || resolver == null) {
                throw new DataException("Logical link " + getShortname() + " has no resolvable diag layer reference");
            }
            diagLayer = resolver.apply(reference);
        }
        return diagLayer;
    }

    /** Links are equal when they have the same name and references. */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LogicalLink)) {
            return false;
        }
        LogicalLink other = (LogicalLink) obj;
        return Objects.equals(getShortname(), other.getShortname())
                && Objects.equals(diagLayerReference, other.diagLayerReference)
                && Objects.equals(protocolReference, other.protocolReference);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getShortname(), diagLayerReference, protocolReference);
    }
}
