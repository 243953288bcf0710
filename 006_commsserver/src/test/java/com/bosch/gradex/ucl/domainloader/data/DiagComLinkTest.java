package com.bosch.gradex.ucl.domainloader.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.spx.commsserver.datamodel.odx.VehicleInformation;
import com.spx.gradex.ucl.api.data.IDiagComLink;
import com.spx.gradex.ucl.api.data.IDiagComProject;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Lazy loading of links, services and DTCs through the domain, and the variant rules of qualified beans.
 */
class DiagComLinkTest {

    /** Counts the loads; each link has one service named after the kind of link that asked. */
    private static class CountingDomain extends LoaderDiagComDomain {
        int linkLoads;
        int serviceLoads;

        @Override
        public List<DiagComLink> getLinks() {
            linkLoads++;
            DiagComLink link = new DiagComLink();
            link.setId("ECU" + linkLoads);
            link.setDomain(this);
            return Arrays.asList(link);
        }

        @Override
        public List<DiagComService> getServices(DiagComLink link) {
            serviceLoads++;
            return Arrays.asList(service("LINK_SERVICE"));
        }

        @Override
        public List<DiagComService> getServices(DiagComFunctionalGroup functionalGroup) {
            serviceLoads++;
            return Arrays.asList(service("GROUP_SERVICE"));
        }

        @Override
        public List<DiagComDtc> getDtcs(DiagComLink link) {
            return new ArrayList<>();
        }

        @Override
        public List<String> getAvailableVehicles() {
            return new ArrayList<>();
        }

        @Override
        public VehicleInformation getVehicleInformation(String id) {
            return null;
        }

        @Override
        public List<IDiagComProject> getAvailableProjects() {
            return new ArrayList<>();
        }

        @Override
        public IDiagComProject getActiveProject() {
            return null;
        }

        @Override
        public void setActiveProject(IDiagComProject project) {
        }

        @Override
        public IDiagComLink getDiagComLinkForProjectAndVehicle(String project, String vehicle, String linkName) {
            return null;
        }

        @Override
        public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        }

        @Override
        public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        }
    }

    private static DiagComService service(String id) {
        DiagComService service = new DiagComService();
        service.setId(id);
        return service;
    }

    private static DiagComVariant variant(String id, boolean base) {
        DiagComVariant variant = new DiagComVariant();
        variant.setId(id);
        variant.setIsBaseVariant(base);
        return variant;
    }

    @Test
    void linkListIsLoadedOnceUntilReset() {
        CountingDomain domain = new CountingDomain();
        List<IDiagComLink> first = domain.getDiagComLinks();

        assertSame(first, domain.getDiagComLinks());
        assertEquals(1, domain.linkLoads);

        domain.reset();
        assertNotSame(first, domain.getDiagComLinks());
        assertEquals("ECU2", domain.getDiagComLinks().get(0).getDiagComId());
    }

    @Test
    void servicesAreLoadedOnceThroughTheDomainOverloadOfTheLinkKind() {
        CountingDomain domain = new CountingDomain();
        DiagComLink link = new DiagComLink();
        link.setDomain(domain);
        DiagComFunctionalGroup group = new DiagComFunctionalGroup();
        group.setDomain(domain);

        assertEquals("LINK_SERVICE", link.getServices().get(0).getDiagComId());
        assertSame(link.getServices(), link.getServices());
        assertEquals("GROUP_SERVICE", group.getServices().get(0).getDiagComId());
        assertEquals(2, domain.serviceLoads);
    }

    @Test
    void variantListIsDroppedOnlyWhenItNamesEveryVariant() {
        List<com.spx.gradex.ucl.api.data.IDiagComVariant> all =
            Arrays.asList(variant("BASE", true), variant("V1", false), variant("V2", false));
        DiagComService everywhere = service("S1");
        all.forEach(everywhere::addVariant);
        everywhere.addVariant(variant("BASE", true));
        DiagComService some = service("S2");
        some.addVariant(all.get(0));
        some.addVariant(all.get(2));

        everywhere.optimiseVariants(all);
        some.optimiseVariants(all);

        assertTrue(everywhere.getVariants().isEmpty());
        assertEquals(2, some.getVariants().size());
    }

    @Test
    void serviceByVariantsNeedsExactlyTheGivenVariants() {
        CountingDomain domain = new CountingDomain() {
            @Override
            public List<DiagComService> getServices(DiagComLink link) {
                DiagComService forV1 = service("READ");
                forV1.addVariant(variant("V1", false));
                DiagComService forV1AndV2 = service("READ");
                forV1AndV2.addVariant(variant("V1", false));
                forV1AndV2.addVariant(variant("V2", false));
                return Arrays.asList(forV1, forV1AndV2);
            }
        };
        DiagComLink link = new DiagComLink();
        link.setDomain(domain);

        assertEquals(2, link.getService("READ", Arrays.asList("V2", "V1")).getVariants().size());
        assertEquals(1, link.getService("READ", Arrays.asList("V1")).getVariants().size());
        assertNull(link.getService("READ", Arrays.asList("V2")));
    }
}
