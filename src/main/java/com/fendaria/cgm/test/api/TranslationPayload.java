/*
 * Holds a string and a Locale resolved from an upper-case language name when the payload is built.
 */
package com.fendaria.cgm.test.api;

import java.util.Locale;

public class TranslationPayload {

  String mString;
  Locale mLocale;

  public TranslationPayload(String string, String locale) {
    mString = string;
    mLocale = getLocale(locale);
  }

  /**
   * Matching is exact and case-sensitive: "FRENCH-CANADIAN" yields Locale.CANADA_FRENCH and
   * "NORWEGIAN" the nb locale, while an unlisted name such as "german" leaves the field untouched,
   * still null during construction, so null is returned. A null name throws NullPointerException
   * from the string switch.
   */
  private Locale getLocale(String locale) {

    switch (locale) {
    case "ENGLISH":
      mLocale = Locale.ENGLISH;
      break;
    case "CZECH":
      mLocale = new Locale("cs");
      break;
    case "DANISH":
      mLocale = new Locale("da");
      break;
    case "GERMAN":
      mLocale = Locale.GERMAN;
      break;
    case "SPANISH":
      mLocale = new Locale("es");
      break;
    case "FINNISH":
      mLocale = new Locale("fi");
      break;
    case "FRENCH":
      mLocale = Locale.FRENCH;
      break;
    case "FRENCH-CANADIAN":
      mLocale = Locale.CANADA_FRENCH;
      break;
    case "ITALIAN":
      mLocale = Locale.ITALIAN;
      break;
    case "NORWEGIAN":
      mLocale = new Locale("nb");
      break;
    case "DUTCH":
      mLocale = new Locale("nl");
      break;
    case "POLISH":
      mLocale = new Locale("pl");
      break;
    case "SWEDISH":
      mLocale = new Locale("sv");
      break;
    default:
      break;
    }

    return mLocale;
  }

  public Locale getLocale() {
    return mLocale;
  }

  public String getString() {
    return mString;
  }
}
