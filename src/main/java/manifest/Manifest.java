/*
 * A manifest is its base URI plus a tree of elements. XmlParser builds the tree, giving each
 * element its tag name, its attributes in document order and its children in order.
 */
package manifest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A parsed manifest: where it came from and its element tree. */
public final class Manifest {
    public final String baseUri;
    public final Element root;

    public Manifest(String baseUri, Element root) {
        this.baseUri = baseUri;
        this.root = root;
    }

    public static final class Element {
        public final String name;
        public final Map<String, String> attributes = new LinkedHashMap<>();
        public final List<Element> children = new ArrayList<>();

        public Element(String name) {
            this.name = name;
        }
    }
}
