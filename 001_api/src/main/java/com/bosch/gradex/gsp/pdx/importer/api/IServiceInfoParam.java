package com.bosch.gradex.gsp.pdx.importer.api;

import com.bosch.gradex.otx.datatypes.datadesigner.OtxTypeDescriptor;
import com.spx.commsserver.datamodel.odx.Parameter;
import com.teradyne.ds.gradex.atom.GrAtom;

import java.util.List;
import java.util.Optional;

/**
 * An interface base class to define the information that will be required to generate the Gradex labels. This interface
 * is implemented by wrappers for each of the Parameter types that are parsed from the ODX and will typically
 * be used as an encapsulating class to abstract the information required to generate Gradex Labels.
 */
public interface IServiceInfoParam {

    /**
     * @return The existing Gradex Label, if available. This will normally be empty, but in the case of updating
     * labels of user-generated vehicles under PDX, this can be present.
     */
    default Optional<GrAtom> getExisting() {
        // Empty unless an implementation links an existing label. In generated labels, ids use
        // getValue and then getId, names use getValueName, then getValue, then getName, and
        // snapshot and extended ids use getPath. Changing what those return changes stored label
        // ids.
        return Optional.empty();
    }

    /**
     * @return The Parameter that this wrapper represents.
     */
    public Parameter getParameter();

    /**
     * @return The Parameter's id.
     */
    public String getId();

    /**
     * @return The Parameter's name.
     */
    public String getName();

    /**
     * @return The Parameter's name text id.
     */
    public String getNameTextId();

    /**
     * @return The Parameter's Path.
     */
    public String getPath();

    /**
     * @return A PathStack with the Parameter's Path.
     */
    public PathStack getPathStack();

    /**
     * @return The Parameter's table key.
     */
    public String getTableKey();

    /**
     * @return The Parameter's type.
     */
    public ParameterType getParameterType();

    /**
     * @return The Parameter's OtxType descriptor.
     */
    public OtxTypeDescriptor getOtxType();

    /**
     * @return A text representation of the Parameter's value.
     */
    public Optional<String> getValue();

    /**
     * @return A text representation of the Parameter's value name if the Parameter has a value and it is in the table.
     */
    public Optional<String> getValueName();

    /**
     * @return A process-representation of the Parameter's value.
     */
    public Optional<Object> getValueForCommsServer();

    /**
     * @return A processed table including name and number where needed.
     */
    public List<TextTableData> getTextTable();

    /**
     * For Request Parameters, this will be empty. For Response Parameters, this will be the response id if this Parameter belongs
     * to a Diagnostic Service that has multiple Response Parameters.
     */
    public Optional<String> getResponseId();

    /**
     * @return A low limit for this value (if applicable).
     */
    public Optional<Object> getLowerLimit();

    /**
     * @return An upper limit for this value (if applicable).
     */
    public Optional<Object> getUpperLimit();

    /**
     * @return A unique name for the text table that this Parameter maps to.
     */
    public String getTextTableName();

}
