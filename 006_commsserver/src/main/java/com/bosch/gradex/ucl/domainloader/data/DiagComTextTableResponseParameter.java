/*
 * Describes a text-table response parameter: a STRING value that is one of a list of texts, with
 * each text's id held in a second list at the same index. The setters store copies of the given
 * lists, while the getters return the stored lists directly, so changes made through a getter stay
 * in this parameter.
 */
package com.bosch.gradex.ucl.domainloader.data;

import com.spx.gradex.ucl.api.UclDataTypes;
import com.spx.gradex.ucl.api.data.IDiagComTextTableParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * A response parameter whose physical values are the texts of a text table; the data type is STRING.
 */
public class DiagComTextTableResponseParameter extends DiagComResponseParameter implements IDiagComTextTableParameter {

    /**
     * Empty until set, never null: passing null to the setter throws while copying, before the
     * field is replaced.
     */
    private List<String> possibleValues = new ArrayList<>();

    /**
     * Parallel to possibleValues by index; nothing here checks that both lists have the same
     * length.
     */
    private List<String> possibleValuesTextIDs = new ArrayList<>();

    /**
     * Constructor; the data type is STRING.
     */
    public DiagComTextTableResponseParameter() {
        setDataType(UclDataTypes.STRING);
    }

    @Override
    public List<String> getPossibleValues() {
        return possibleValues;
    }

    /**
     * @param possible the texts the value can take
     */
    public void setPossibleValues(List<? extends String> possible) {
        this.possibleValues = new ArrayList<>(possible);
    }

    @Override
    public List<String> getPossibleValuesTextIDs() {
        return possibleValuesTextIDs;
    }

    /**
     * @param possibleTextIds the text ids of the possible values, in the same order
     */
    public void setPossibleValuesTextIDs(List<? extends String> possibleTextIds) {
        this.possibleValuesTextIDs = new ArrayList<>(possibleTextIds);
    }
}
