// Stand-in for the ODX data model: a row of a table, a Java bean with key, names and the row's DOP.
package com.spx.commsserver.datamodel.odx;

import com.spx.commsserver.datamodel.odx.snref.ShortNameContext;

public class TableRow {

  private String key;
  private String shortname;
  private String longname;
  private DopBase dop;

  public TableRow() {
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getShortname() {
    return shortname;
  }

  public void setShortname(String shortname) {
    this.shortname = shortname;
  }

  public String getLongname() {
    return longname;
  }

  public void setLongname(String longname) {
    this.longname = longname;
  }

  /**
   * @return the DOP of the row; the bean keeps the DOP itself, so the context is not needed to
   *         resolve it
   */
  public DopBase getDop(ShortNameContext context) {
    return dop;
  }

  public void setDop(DopBase dop) {
    this.dop = dop;
  }
}
