// Stand-in for the UCL API: one text id with its translation and the locale of the translation.
package com.spx.gradex.ucl.api.data;

public class TextIdBean {

  private final String locale;
  private final String textId;
  private final String translation;

  public TextIdBean(String locale, String textId, String translation) {
    this.locale = locale;
    this.textId = textId;
    this.translation = translation;
  }

  public String getLocale() {
    return locale;
  }

  public String getTextId() {
    return textId;
  }

  public String getTranslation() {
    return translation;
  }
}
