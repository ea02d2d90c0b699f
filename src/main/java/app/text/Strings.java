package app.text;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class Strings {


  /**
   * Appends the view's exception label (" " + the view + its adapter, layout manager and context)
   * and returns the builder's whole text, not just the appended
   * part.
   */
  public static String appendValue(RecyclerView recyclerView, StringBuilder stringBuilder) {
    return stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
        + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext()).toString();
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
