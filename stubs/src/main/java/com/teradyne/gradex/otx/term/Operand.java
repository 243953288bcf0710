// Stand-in for the OTX runtime's operand description: name, tag under which its value is kept, term class.
package com.teradyne.gradex.otx.term;

public class Operand {

  private final String name;
  private final String tag;
  private final Class<?> termClass;

  public Operand(String name, String tag, Class<?> termClass) {
    this.name = name;
    this.tag = tag;
    this.termClass = termClass;
  }

  public String getName() {
    return name;
  }

  public String getTag() {
    return tag;
  }

  public Class<?> getTermClass() {
    return termClass;
  }
}
