/*
 * Checks the app.text.Strings helpers against text built by hand. It runs under Robolectric so
 * that a real XmlPullParser and a RecyclerView are available.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/** The text helpers. */
@RunWith(RobolectricTestRunner.class)
public class StringsTest {

    @Test
    public void helpersBuildTheirText() throws Exception {
        assertEquals("ab", Strings.concat("a", "b"));
        // A null middle part is appended as the word null, not skipped.
        assertEquals("xnully", Strings.concatWithFragment("x", null, "y"));
        assertEquals("go", Strings.startBuilder("go").toString());

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        // The expected text is built from the parser's own description, so the check does not
        // depend on that format.
        assertEquals("at " + parser.getPositionDescription() + "!",
                Strings.appendPositionDescription(parser, new StringBuilder("at "), "!"));

        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layout = new LinearLayoutManager(view.getContext());
        view.setLayoutManager(layout);
        // The expected text fixes the layout: the label, a space, the view, then the adapter,
        // layout and context parts, with the unset adapter shown as null.
        assertEquals("label " + view + ", adapter:null, layout:" + layout + ", context:" + view.getContext(),
                Strings.appendValue(view, new StringBuilder("label")));
    }
}
