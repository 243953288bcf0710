/*
 * Adds ECU variant qualification to a bean: an ordered list of variants, kept free of duplicate
 * ids on insert, where an empty list means the bean applies to every variant of its link.
 * optimiseVariants turns a list that names every variant of the link back into an empty one, so an
 * empty list and a full list carry the same meaning.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.data.IDiagComVariant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A bean that is qualified by the ECU variants it belongs to. An empty variant list means that the bean applies to every
 * variant of its link.
 */
public abstract class QualifiedDiagComBean extends AbstractDiagComBean {

    private final List<IDiagComVariant> variants = new ArrayList<>();

    /**
     * @return the live list of qualifying variants, in the order they were added
     */
    public List<IDiagComVariant> getVariants() {
        return variants;
    }

    /**
     * Adds a qualifying variant. Null and a variant with the id of one already added are ignored.
     *
     * @param variant the variant
     */
    public void addVariant(IDiagComVariant variant) {
        // The id set is rebuilt on each call, so adding n variants takes quadratic time.
        // Duplicates are judged by id, not identity. Example: adding ENGINE, ENGINE_V2 and then
        // another object with id ENGINE leaves two entries. Two variants with null ids also count
        // as one, since HashSet holds null.
        if (variant != null && !variantIds().contains(variant.getDiagComId())) {
            variants.add(variant);
        }
    }

    private Set<String> variantIds() {
        Set<String> ids = new HashSet<>();
        for (IDiagComVariant variant : variants) {
            ids.add(variant.getDiagComId());
        }
        return ids;
    }

    /**
     * Drops the variant list when it names every variant of the link, because a bean without variants applies to all of
     * them. A bean qualified by only some of the variants keeps its list. Variants are compared by id.
     *
     * @param allVariants all variants of the link the bean belongs to
     */
    public void optimiseVariants(List<IDiagComVariant> allVariants) {
        // Returns early in three cases: there is no link variant list, the link list is empty, or
        // the bean already applies to all variants.
        if (allVariants == null || allVariants.isEmpty() || variants.isEmpty()) {
            return;
        }
        Set<String> qualifyingIds = variantIds();
        // Example: the bean has ENGINE and ENGINE_V2, and the link has the same two, so every id
        // is found and the list is cleared. If the link also had a third variant, the loop would
        // return on it and the list would stay. Extra bean ids that are not on the link do not
        // block the clear.
        for (IDiagComVariant variant : allVariants) {
            if (!qualifyingIds.contains(variant.getDiagComId())) {
                return;
            }
        }
        variants.clear();
    }
}
