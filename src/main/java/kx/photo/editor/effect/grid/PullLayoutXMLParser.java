/*
 * Walks the XML with a pull parser and turns it into layout sets. A layout tag reads its margin
 * and opens a new item list, each measure tag adds one cell to that list, and the layout's end tag
 * closes the list into a LayoutParamsSet. Every other tag is passed over, so item wrappers only
 * group measures.
 */
package kx.photo.editor.effect.grid;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads every layout of a layout XML file, in file order; the margin is given in dp and each
 * measure in fractions of the layout area.
 */
public class PullLayoutXMLParser implements LayoutXMLParser {

    @Override
    public List<LayoutParamsSet> parse(InputStream is, float density) throws Exception {
        List<LayoutParamsSet> layouts = new ArrayList<LayoutParamsSet>();
        List<FixedItemParam> items = null;
        int margin = 0;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (TAG_LAYOUT.equals(parser.getName())) {
                    // The dp margin times density, cut to an int: 1.5 at density 2 gives 3, and
                    // 1.3 at density 1.5 gives 1.
                    margin = (int) (getFloat(parser, ATTRIBUTE_MARGIN) * density);
                    items = new ArrayList<FixedItemParam>();
                } else if (TAG_MEASURE.equals(parser.getName())) {
                    items.add(new FixedItemParam(getFloat(parser, ATTRIBUTE_X), getFloat(parser, ATTRIBUTE_Y),
                            getFloat(parser, ATTRIBUTE_WIDTH), getFloat(parser, ATTRIBUTE_HEIGHT)));
                }
            } else if (event == XmlPullParser.END_TAG && TAG_LAYOUT.equals(parser.getName())) {
                layouts.add(new LayoutParamsSet(margin, items));
            }
        }
        return layouts;
    }

    /**
     * Throws if the attribute is missing or not a number, which ends the whole parse.
     */
    private static float getFloat(XmlPullParser parser, String attribute) {
        return Float.parseFloat(parser.getAttributeValue(null, attribute));
    }
}
