// Stand-in for an ODX diag layer: its own services, DTCs, environment data, DOPs, tables and parent references; services, DTCs and environment data are answered with what the parents pass on (ODX inheritance).
package com.spx.commsserver.datamodel.odx;

import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Function;

public abstract class DiagLayer extends AbstractDataModelItem {

    private final List<Service> ownServices = new ArrayList<>();
    private final List<Dtc> ownDtcs = new ArrayList<>();
    private final List<EnvironmentData> ownEnvDatas = new ArrayList<>();
    private final List<DopBase> dops = new ArrayList<>();
    private final List<OdxTable> tables = new ArrayList<>();
    private final List<ParentReference<? extends DiagLayer>> parentReferences = new ArrayList<>();

    /** The services defined in this layer itself. */
    public List<Service> getOwnServices() {
        return ownServices;
    }

    public List<Dtc> getOwnDtcs() {
        return ownDtcs;
    }

    public List<EnvironmentData> getOwnEnvDatas() {
        return ownEnvDatas;
    }

    /** The DOPs (simple DOPs, structures, fields, muxes...) of this layer's data dictionary. */
    public List<DopBase> getDops() {
        return dops;
    }

    public List<OdxTable> getTables() {
        return tables;
    }

    public List<ParentReference<? extends DiagLayer>> getParentReferences() {
        return parentReferences;
    }

    /** The own services, then those inherited from the parents that are neither overridden nor excluded. */
    public List<Service> getServices() {
        return inherit(ownServices, DiagLayer::getServices, (ref, name) -> ref.getNotInheritedServiceShortnames().contains(name));
    }

    /** The own DTCs, then those inherited from the parents that are not overridden. */
    public List<Dtc> getDtcs() {
        return inherit(ownDtcs, DiagLayer::getDtcs, (ref, name) -> false);
    }

    /** The own environment data, then those inherited from the parents. */
    public List<EnvironmentData> getEnvDatas() {
        return inherit(ownEnvDatas, DiagLayer::getEnvDatas, (ref, name) -> false);
    }

    private <T extends AbstractDataModelItem> List<T> inherit(List<T> own, Function<DiagLayer, List<T>> ofParent,
            BiPredicate<ParentReference<?>, String> excluded) {
        List<T> result = new ArrayList<>(own);
        Set<String> names = new HashSet<>();
        for (T item : own) {
            names.add(item.getShortname());
        }
        for (ParentReference<? extends DiagLayer> ref : parentReferences) {
            if (ref.getTarget() == null) {
                continue;
            }
            for (T item : ofParent.apply(ref.getTarget())) {
                if (!excluded.test(ref, item.getShortname()) && names.add(item.getShortname())) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** The DOP with this short name in this layer or, failing that, in its parents. */
    public DopBase getDopByShortname(String shortname) {
        return ownOrInherited(byShortname(dops, shortname), parent -> parent.getDopByShortname(shortname));
    }

    /** The table with this short name in this layer or, failing that, in its parents. */
    public OdxTable getTableByShortname(String shortname) {
        return ownOrInherited(byShortname(tables, shortname), parent -> parent.getTableByShortname(shortname));
    }

    /** The item this layer has, else the first a parent gives (in the order of the parent references), or null. */
    protected <T> T ownOrInherited(T own, Function<DiagLayer, T> ofParent) {
        T item = own;
        for (int i = 0; item == null && i < parentReferences.size(); i++) {
            DiagLayer parent = parentReferences.get(i).getTarget();
            item = parent == null ? null : ofParent.apply(parent);
        }
        return item;
    }

    /** Resolves a DOP-SNREF in the context's active layer; null without context, layer or name. */
    static DopBase findDop(ShortNameContext context, String shortname) {
        DiagLayer layer = context == null || shortname == null ? null : context.getActiveDiagLayer();
        return layer == null ? null : layer.getDopByShortname(shortname);
    }

    /** Resolves a TABLE-SNREF in the context's active layer; null without context, layer or name. */
    static OdxTable findTable(ShortNameContext context, String shortname) {
        DiagLayer layer = context == null || shortname == null ? null : context.getActiveDiagLayer();
        return layer == null ? null : layer.getTableByShortname(shortname);
    }
}
