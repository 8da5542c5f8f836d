/*
 * Builds a Manifest tree from pull-parser events using a stack of open elements. A start tag
 * becomes a child of the top element, or becomes the root when the stack is empty, and an end tag
 * pops the top.
 */
package manifest;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlParser {
    private final String baseUri;

    public XmlParser(String baseUri) {
        this.baseUri = baseUri;
    }

    public Manifest parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        Deque<Manifest.Element> open = new ArrayDeque<>();
        Manifest.Element root = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                Manifest.Element element = new Manifest.Element(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    // Attributes are stored in a LinkedHashMap, so they keep document order.
                    element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                if (open.isEmpty()) {
                    root = element;
                } else {
                    open.peek().children.add(element);
                }
                open.push(element);
            } else if (event == XmlPullParser.END_TAG) {
                open.pop();
            }
        }
        // If the document holds no element, root stays null.
        return new Manifest(baseUri, root);
    }
}
