/*
 * Wraps an ordered list of path element records and gives it value equality: two stacks are equal
 * when their lists hold equal elements in the same order. The list is stored exactly as passed in.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import java.util.List;

public class PathStack {

    private final List<PathStackElementData> elements;

    public PathStack(final List<PathStackElementData> elements) {
        this.elements = elements;
    }

    public List<PathStackElementData> getElements() {
        return elements;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PathStack)) {
            return false;
        }

        PathStack ps = (PathStack) o;
        return elements.equals(ps.getElements());
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }
}
