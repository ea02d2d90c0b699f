package app.text;

import androidx.fragment.app.Fragment;

import b.q.c.p;

import org.xmlpull.v1.XmlPullParser;

public class Strings {


  /**
   * Appends the result of adapter.l() and returns the builder's whole text, not just the appended
   * part.
   */
  public static String appendValue(p adapter, StringBuilder stringBuilder1) {
    return stringBuilder1.append(adapter.l()).toString();
  }

  public static String concatWithFragment(String string, Fragment homeFragment, String string2) {
    return string + homeFragment + string2;
  }

  public static String concat(String string, String string2) {
    return string + string2;
  }

  /**
   * The position description comes before the suffix, so the text reads builder contents,
   * position, then string.
   */
  public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder stringBuilder, String string) {
    return stringBuilder.append(xmlPullParser.getPositionDescription()).append(string).toString();
  }

  public static StringBuilder startBuilder(String string) {
    return new StringBuilder().append(string);
  }


}
