// Stand-in for the comms server's result parameter base: short name, semantic, text id, unit, value and children.
package com.spx.commsserver.api.result;

import com.spx.commsserver.api.IParameter;
import com.spx.commsserver.datamodel.odx.Unit;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class BaseCommsServerParameter<T extends IParameter> implements IParameter<T> {

  private final String shortname;
  private String semantic;
  private String textId;
  private Unit unit;
  protected Object value;
  private final List<T> parameters = new ArrayList<>();

  protected BaseCommsServerParameter(String shortname) {
    this.shortname = shortname;
  }

  @Override
  public String getShortname() {
    return shortname;
  }

  public String getSemantic() {
    return semantic;
  }

  public void setSemantic(String semantic) {
    this.semantic = semantic;
  }

  public String getTextId() {
    return textId;
  }

  public void setTextId(String textId) {
    this.textId = textId;
  }

  @Override
  public Unit getUnit() {
    return unit;
  }

  public void setUnit(Unit unit) {
    this.unit = unit;
  }

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public List<T> getParameters() {
    return parameters;
  }

  public void addParameter(T parameter) {
    parameters.add(parameter);
  }
}
