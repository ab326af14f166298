/*
 * Node of the tree built from VAST extension XML, in which attributes are stored as child nodes
 * next to real child elements. path joins the names from the root with slashes, and text holds the
 * trimmed content. childrenByTag groups children by name so that VastParser.extensionToJson can
 * tell single children from repeated ones.
 */
package com.elderix.sdk.vast;

import java.util.ArrayList;
import java.util.HashMap;

public final class XmlTag {
    String path;
    String tagName;
    ArrayList<XmlTag> children;

    String text;

    public XmlTag(String path, String tagName) {
        this.children = new ArrayList<>();
        this.text = null;

        this.path = path;
        this.tagName = tagName;
    }

    public final void addChild(XmlTag tag) {
        this.children.add(tag);
    }

    /**
     * Null or blank text is ignored, so whitespace between elements never replaces text that is
     * already set.
     */
    public final void setText(String text) {
        if (text != null) {
            text = text.trim();
            if (!text.isEmpty()) {
                this.text = text;
            }
        }
    }

    /**
     * Builds a new map on each call. Each list keeps the children's order, but the order of names
     * in the HashMap is unspecified.
     */
    public final HashMap<String, ArrayList<XmlTag>> childrenByTag() {
        HashMap<String, ArrayList<XmlTag>> map = new HashMap<>();

        for (XmlTag tag : this.children) {
            String tagName = tag.tagName;

            ArrayList<XmlTag> array = map.get(tagName);
            if (array == null) {
                array = new ArrayList<>();
                map.put(tagName, array);
            }

            array.add(tag);
        }

        return map;
    }

    @Override
    public final String toString() {
        return "XmlTag: " + this.tagName + ", " + this.children.size() + " children, Content: " + this.text;
    }

}
