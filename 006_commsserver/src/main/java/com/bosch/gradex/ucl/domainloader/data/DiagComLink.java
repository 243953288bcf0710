/*
 * A logical link with its ECU id, its variants and the domain used to look up its services.
 * Variants are appended by the loader and searched by id in order. Services are fetched lazily:
 * the first getServices call asks loadServices, which subclasses such as DiagComFunctionalGroup
 * override, and the copy is cached for all later calls. The domain must be set before that first
 * call, because a link without one caches an empty list for good.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComLink;
import com.spx.gradex.ucl.api.data.IDiagComService;
import com.spx.gradex.ucl.api.data.IDiagComVariant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A logical link (ECU) with its variants. Its services are loaded through the link's domain on first use and kept.
 */
public class DiagComLink extends AbstractDiagComBean implements IDiagComLink {

    private String ecuId;

    private LoaderDiagComDomain domain;

    /**
     * getVariants returns this live list, so adding through it and through addVariant has the same
     * effect. Duplicates are allowed, and getVariant returns the first match.
     */
    private final List<IDiagComVariant> variants = new ArrayList<>();

    /**
     * Null means not loaded yet. It is guarded by the monitor of this link.
     */
    private List<IDiagComService> services;

    /**
     * @return the short name of the ECU's diag layer (its base variant)
     */
    public String getEcuId() {
        return ecuId;
    }

    /**
     * @param ecuId the short name of the ECU's diag layer
     */
    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    /**
     * @return the domain that loads the link's services
     */
    public LoaderDiagComDomain getDomain() {
        return domain;
    }

    /**
     * @param domain the domain that loads the link's services
     */
    public void setDomain(LoaderDiagComDomain domain) {
        this.domain = domain;
    }

    @Override
    public List<IDiagComVariant> getVariants() {
        return variants;
    }

    /**
     * @param variantId the id (short name) of a variant
     * @return the variant with the id, or null
     */
    @Override
    public IDiagComVariant getVariant(String variantId) {
        for (IDiagComVariant variant : getVariants()) {
            // A null id matches nothing, so getVariant(null) returns null even when a variant has
            // no id.
            if (variantId != null && variantId.equals(variant.getDiagComId())) {
                return variant;
            }
        }
        return null;
    }

    /**
     * @param variant the variant to append
     */
    public void addVariant(IDiagComVariant variant) {
        variants.add(variant);
    }

    /**
     * The services of the link, loaded through {@link #loadServices()} on the first call and kept.
     */
    @Override
    public synchronized List<IDiagComService> getServices() {
        if (services == null) {
            // Copied and wrapped, so later changes to the list that loadServices returned do not
            // reach the cache and callers cannot change it. If loadServices throws, the field
            // stays null and the next call tries again.
            services = Collections.unmodifiableList(new ArrayList<>(loadServices()));
        }
        return services;
    }

    /**
     * @return the services the domain finds for this link; none without a domain
     */
    protected List<IDiagComService> loadServices() {
        if (domain == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(domain.getServices(this));
    }
}
