// Stand-in for the UCL API: one text id with its translation (the constructor also takes the locale of the translation).
package com.spx.gradex.ucl.api.data;

public class TextIdBean {

  private final String textId;
  private final String translation;

  public TextIdBean(String locale, String textId, String translation) {
    this.textId = textId;
    this.translation = translation;
  }

  public String getTextId() {
    return textId;
  }

  public String getTranslation() {
    return translation;
  }
}
