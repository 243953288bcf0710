/*
 * Checks two rules of the domain loader's data beans using a counting stub domain. A link and a
 * functional group each fetch their services from the domain overload for their own kind. Each
 * keeps the list after the first call, so repeated getServices calls cost a single load.
 * optimiseVariants drops a service's variant list only when it covers every variant passed in;
 * otherwise the list is left as it was.
 */
package com.bosch.gradex.ucl.domainloader.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.spx.commsserver.datamodel.odx.VehicleInformation;
import com.spx.gradex.ucl.api.data.IDiagComLink;
import com.spx.gradex.ucl.api.data.IDiagComProject;
import com.spx.gradex.ucl.api.data.TextIdBean;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Services loaded once through the domain overload of the link's kind, and the variant rule of qualified beans.
 */
class DiagComLinkTest {

    /** Counts the loads; each link has one service named after the kind of link that asked. */
    private static final class CountingDomain extends LoaderDiagComDomain {
        /**
         * Incremented by both getServices overloads, so it counts link and group loads together.
         */
        int serviceLoads;

        @Override
        public List<DiagComLink> getLinks() {
            return new ArrayList<>();
        }

        @Override
        public List<DiagComService> getServices(DiagComLink link) {
            serviceLoads++;
            // The id shows which overload answered: LINK_SERVICE for a link, GROUP_SERVICE for a
            // functional group.
            return Arrays.asList(service("LINK_SERVICE"));
        }

        @Override
        public List<DiagComService> getServices(DiagComFunctionalGroup functionalGroup) {
            serviceLoads++;
            return Arrays.asList(service("GROUP_SERVICE"));
        }

        /**
         * The remaining overrides return empty lists or null, or do nothing.
         */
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
        public List<TextIdBean> getDiagComTextIDs() {
            return new ArrayList<>();
        }

        @Override
        public String getDiagComTextLocale() {
            return null;
        }

        @Override
        public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        }

        @Override
        public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        }
    }

    /**
     * Builds a service whose id is read back through getDiagComId.
     */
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
    void servicesAreLoadedOnceThroughTheDomainOverloadOfTheLinkKind() {
        CountingDomain domain = new CountingDomain();
        DiagComLink link = new DiagComLink();
        link.setDomain(domain);
        DiagComFunctionalGroup group = new DiagComFunctionalGroup();
        group.setDomain(domain);

        // Three getServices calls on the link and one on the group add up to two loads. That shows
        // the link caches its list and the group went through its own overload.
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
        // A separate BASE object makes the list longer than all, yet it is still dropped, so a
        // repeated variant does not block the match.
        everywhere.addVariant(variant("BASE", true));
        DiagComService some = service("S2");
        some.addVariant(all.get(0));
        // S2 carries BASE and V2 but not V1, so its list keeps both entries.
        some.addVariant(all.get(2));

        everywhere.optimiseVariants(all);
        some.optimiseVariants(all);

        assertTrue(everywhere.getVariants().isEmpty());
        assertEquals(2, some.getVariants().size());
    }
}
