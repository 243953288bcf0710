/*
 * Represents a diagnostic link whose ECU id, variants and services are built only when first asked
 * for. The ECU id and variants come from the logical link and the comms server domain in doLoad,
 * guarded by a volatile flag with a synchronized recheck. Services are loaded on their own, under
 * a lock on serviceMap, and grouped by diag-com id, so one id may hold several services for
 * different variants. getService chooses among these by a property, then an exact variant set,
 * then a base variant.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.bosch.gradex.ucl.domainloader.data.DiagComLink;
import com.bosch.gradex.ucl.domainloader.data.DiagComVariant;
import com.spx.commsserver.datamodel.odx.BaseVariant;
import com.spx.commsserver.datamodel.odx.LogicalLink;
import com.spx.commsserver.datamodel.odx.Variant;
import com.spx.gradex.ucl.api.data.IDiagComService;
import com.spx.gradex.ucl.api.data.IDiagComVariant;
import com.teradyne.ds.properties.PropertyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DiagComLinkLazyImpl extends DiagComLink {

    private final LogicalLink logicalLink;

    private final CommsServerDomain commsServerDomain;

    /**
     * Set only at the end of doLoad, so a thread that sees true also sees the ECU id and the
     * variants already added.
     */
    private volatile boolean loaded = false;

    /**
     * The key is a service's diag-com id; each list keeps the order in which loadServices returned
     * the services, which decides the first pick in getService.
     */
    private final Map<String, List<IDiagComService>> serviceMap = new HashMap<String, List<IDiagComService>>();

    /**
     * Constructor of class.
     * 
     * @param commsServerDomain CommsServerDomain
     * @param logicalLink LogicalLink
     */
    public DiagComLinkLazyImpl(final CommsServerDomain commsServerDomain, final LogicalLink logicalLink) {
        super();
        this.logicalLink = logicalLink;
        this.commsServerDomain = commsServerDomain;
    }

    @Override
    public String getEcuId() {
        checkLoaded();
        return super.getEcuId();
    }

    private void checkLoaded() {
        if (loaded) {
            return;
        }

        doLoad();
    }

    @Override
    public IDiagComVariant getVariant(final String variantId) {
        checkLoaded();
        return super.getVariant(variantId);
    }

    @Override
    public List<IDiagComVariant> getVariants() {
        checkLoaded();
        return super.getVariants();
    }

    private synchronized void doLoad() {
        if (loaded) {
            return;
        }

        final String ecuId = logicalLink.getDiagLayer().getShortname();
        setEcuId(ecuId);

        // Variants are looked up by the same short name that becomes the ECU id, and each one is
        // turned into a DiagComVariant held by the superclass.
        final List<Variant> variants = commsServerDomain.getVariants(ecuId);
        for (final Variant variant : variants) {
            addVariant(createVariant(variant));
        }

        loaded = true;
    }

    private DiagComVariant createVariant(final Variant variant) {
        final DiagComVariant diagComVariant = new DiagComVariant();

        diagComVariant.setId(variant.getShortname());
        diagComVariant.setIsBaseVariant(variant instanceof BaseVariant);

        CommsServerUtils.setDisplayName(diagComVariant, variant.getLongname(), variant.getShortname());

        return diagComVariant;
    }

    public List<IDiagComService> getServices() {
        checkServicesLoaded();

        // A new list is built on every call, so callers may reorder or change it without touching
        // serviceMap.
        final List<IDiagComService> services = new LinkedList<IDiagComService>();
        for (final Map.Entry<String, List<IDiagComService>> entry : serviceMap.entrySet()) {
            services.addAll(entry.getValue());
        }

        Collections.sort(services, new Comparator<IDiagComService>() {

            @Override
            public int compare(final IDiagComService o1, final IDiagComService o2) {
                return o1.getDisplayName().compareTo(o2.getDisplayName());
            }
        });

        return services;
    }

    private void checkServicesLoaded() {
        synchronized (serviceMap) {
            // An empty map stands for not loaded yet; if loadServices returns nothing, the map
            // stays empty and the next call loads again.
            if (serviceMap.isEmpty()) {
                final List<IDiagComService> loadedServices = loadServices();
                for (final IDiagComService service : loadedServices) {
                    if (!serviceMap.containsKey(service.getDiagComId())) {
                        serviceMap.put(service.getDiagComId(), new ArrayList<IDiagComService>());
                    }
                    final List<IDiagComService> serviceList = serviceMap.get(service.getDiagComId());
                    serviceList.add(service);
                }
            }
        }
    }

    public IDiagComService getService(final String serviceId) {
        checkServicesLoaded();
        // With the property on, an empty variant list matches exactly only a service that has no
        // variants; otherwise the base-variant fallback applies.
        return getService(serviceId, new ArrayList<String>());
    }

    public IDiagComService getService(final String serviceId, final List<String> variants) {
        checkServicesLoaded();
        final List<IDiagComService> serviceList = serviceMap.get(serviceId);

        if (serviceList != null) {
            final boolean isEnableExecuteServiceVariants = PropertyManager
                    .getBooleanProperty("enableExecuteServiceVariants", Boolean.FALSE);
            // With the property unset or false, the first service stored for the id is returned,
            // whatever its variants.
            if (!isEnableExecuteServiceVariants) {
                return serviceList.get(0);
            }

            // Variant ids are compared as sets, so order and duplicates in the request do not
            // matter: a request of B, A, A matches a service whose variants have ids A and B.
            for (final IDiagComService service : serviceList) {
                final Set<String> serviceVariants = getVariantNamesSet(service.getVariants());
                if (serviceVariants.equals(new HashSet<>(variants))) {
                    return service;
                }
            }

            // Without an exact match, the first service tied to a base variant is used.
            for (final IDiagComService service : serviceList) {
                if (containsBaseVariant(service.getVariants())) {
                    return service;
                }
            }
        }

        // Null when the id is unknown or, with the property on, no service fits either rule.
        return null;
    }

    private Set<String> getVariantNamesSet(final List<IDiagComVariant> variants) {
        final Set<String> variantNamesSet = new TreeSet<>();
        for (final IDiagComVariant variant : variants) {
            variantNamesSet.add(variant.getDiagComId());
        }

        return variantNamesSet;
    }

    private boolean containsBaseVariant(final List<IDiagComVariant> variants) {
        for (final IDiagComVariant variant : variants) {
            if (variant.isBaseVariant()) {
                return true;
            }
        }

        return false;
    }
}
