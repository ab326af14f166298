/*
 * Downloads a VAST XML document, parses it with a pull parser into a VastAd, and passes the
 * resulting JSON to a VastCallback. fetchVast sends a GET when no payload is given and an XML POST
 * when one is, can report each raw response or failure status to a debug endpoint, and then calls
 * parseVast. When the parsed ad is a wrapper, fetchVast calls itself with the VASTAdTagURI and the
 * same VastAd, so list fields grow across hops and scalar fields are overwritten until an inline
 * response arrives. The parse methods work down the document one element at a time. Each consumes
 * its element up to the matching end tag and hands unknown elements to skipElement. Extensions
 * become XmlTag trees, which are then turned into JSON.
 */
package com.elderix.sdk.vast;

import android.util.Xml;

import com.elderix.sdk.download2.HttpRequester;
import com.elderix.sdk.download2.JsonCallback;
import com.elderix.sdk.download2.TextCallback;
import com.elderix.sdk.util.Logger2;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("WeakerAccess")
public final class VastParser {
    // entry point
    public static void fetchVast(
            final VastAd vast,
            final HttpRequester requester,
            final String url,
            final JSONObject debugInfo,
            final VastCallback callback,
            final String payload
            ) {
        // Cleared before each request, so the wrapper flag from the previous hop starts no new
        // fetch unless the new response is itself a wrapper.
        vast.isWrapper = false;

        if (payload == null) {
            // With no payload the ad tag is fetched by GET; everything below runs inside the
            // requester's callbacks.
            requester.getText(url, new TextCallback() {
                @Override
                public void onSuccess(final String data) {
                    // A debug report is sent only when debugInfo is non-null. It posts the
                    // requested URL, the raw response text and the optional "data" object as
                    // extra. Its outcome and any exception it throws are ignored, so it does not
                    // change what the callback receives.
                    if (debugInfo != null && debugInfo.optString("url") != null) {
                        try {
                            JSONObject debugMessage = new JSONObject();
                            debugMessage.put("url", url);
                            debugMessage.put("payload", data);
                            if (debugInfo.optJSONObject("data") != null) {
                                debugMessage.put("extra", debugInfo.optJSONObject("data"));
                            }

                            requester.postJson(debugInfo.optString("url"), debugMessage, new JsonCallback() {
                                @Override
                                public void onSuccess(JSONObject statusCode) {

                                }

                                @Override
                                public void onFailure(int statusCode) {

                                }
                            });
                        } catch (Exception ignore) {}
                    }

                    // An empty body counts as a failure with code -1 and is not parsed.
                    if (data.equals("")) {
                        callback.onError(-1);
                        return;
                    }

                    // Any exception from parsing, including number format errors in attribute
                    // values, is reported as -1, and the raw response is logged.
                    try {
                        VastParser.parseVast(vast, data);
                        if (vast.isWrapper) {
                            // Follows the wrapper by fetching its VASTAdTagURI with the same
                            // VastAd, so impressions, trackers and media files from every level
                            // are kept together.
                            VastParser.fetchVast(vast, requester, vast.wrapperTagUri, debugInfo, callback, null);
                        } else {
                            // Only a non-wrapper response reaches onSuccess, paired with that last
                            // response's raw text; the JSON can be null if toJson failed.
                            callback.onSuccess(vast.toJson(), data);
                        }
                    } catch (Exception e) {
                        callback.onError(-1);
                        Logger2.exception(e);
                        Logger2.error(data);
                    }
                }

                @Override
                public void onFailure(final int statusCode) {
                    // A failed request is sent to the debug endpoint too, with the status code as
                    // its payload, before the caller is told.
                    if (debugInfo != null && debugInfo.optString("url") != null) {
                        try {
                            JSONObject debugMessage = new JSONObject();
                            debugMessage.put("url", url);
                            debugMessage.put("payload", String.valueOf(statusCode));
                            if (debugInfo.optJSONObject("data") != null) {
                                debugMessage.put("extra", debugInfo.optJSONObject("data"));
                            }

                            requester.postJson(debugInfo.optString("url"), debugMessage, new JsonCallback() {
                                @Override
                                public void onSuccess(JSONObject data) {

                                }

                                @Override
                                public void onFailure(int statusCode) {

                                }
                            });
                        } catch (Exception ignore) {}
                    }

                    // The requester's status code is passed through unchanged to the caller.
                    callback.onError(statusCode);
                }
            });
        } else {
            // When a payload is given it is POSTed with an application/xml Content-Type, and the
            // handlers below work the same way as in the GET branch.
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/xml");

            requester.postText(url, payload, new TextCallback() {
                @Override
                public void onSuccess(String data) {
                    if (debugInfo != null && debugInfo.optString("url") != null) {
                        try {
                            JSONObject debugMessage = new JSONObject();
                            debugMessage.put("url", url);
                            debugMessage.put("payload", data);
                            if (debugInfo.optJSONObject("data") != null) {
                                debugMessage.put("extra", debugInfo.optJSONObject("data"));
                            }

                            requester.postJson(debugInfo.optString("url"), debugMessage, new JsonCallback() {
                                @Override
                                public void onSuccess(JSONObject data) {

                                }

                                @Override
                                public void onFailure(int statusCode) {

                                }
                            });
                        } catch (Exception ignore) {}
                    }

                    if (data.equals("")) {
                        callback.onError(-1);
                        return;
                    }

                    try {
                        VastParser.parseVast(vast, data);
                        if (vast.isWrapper) {
                            // Later wrapper hops after a POST use GET, because the payload is
                            // passed on as null.
                            VastParser.fetchVast(vast, requester, vast.wrapperTagUri, debugInfo, callback, null);
                        } else {
                            callback.onSuccess(vast.toJson(), data);
                        }
                    } catch (Exception e) {
                        callback.onError(-1);
                        Logger2.exception(e);
                        Logger2.error(data);
                    }
                }

                @Override
                public void onFailure(int statusCode) {
                    if (debugInfo != null && debugInfo.optString("url") != null) {
                        try {
                            JSONObject debugMessage = new JSONObject();
                            debugMessage.put("url", url);
                            debugMessage.put("payload", String.valueOf(statusCode));
                            if (debugInfo.optJSONObject("data") != null) {
                                debugMessage.put("extra", debugInfo.optJSONObject("data"));
                            }

                            requester.postJson(debugInfo.optString("url"), debugMessage, new JsonCallback() {
                                @Override
                                public void onSuccess(JSONObject data) {

                                }

                                @Override
                                public void onFailure(int statusCode) {

                                }
                            });
                        } catch (Exception ignore) {}
                    }

                    callback.onError(statusCode);
                }
            }, headers);
        }
    }

    /**
     * Positions the parser on the root VAST element and hands each Ad child to parseAd. A
     * different root tag makes require throw, which fetchVast reports as -1.
     */
    private static void parseVast(VastAd vast, String xml) throws IOException, XmlPullParserException {
        // Init parser
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));
        // nextTag skips the XML declaration and any whitespace to reach the first start tag.
        parser.nextTag();

        parser.require(XmlPullParser.START_TAG, null, "VAST");
        // The loop ends at the VAST end tag because each child handler consumes its own element
        // through its end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name != null && name.equals("Ad")) {
                // With several Ad elements, the id and other scalar fields keep the values of the
                // last one, while trackers and media files from all of them are appended.
                vast.id = parser.getAttributeValue(null, "id");

                parseAd(vast, parser);
            } else {
                skipElement(parser);
            }
        }
    }

    /**
     * Reads an InLine or Wrapper body into the VastAd. InLine supplies ad system, title,
     * impressions, creatives and extensions. Wrapper supplies impressions, creatives, extensions
     * and the next tag URI.
     */
    private static void parseAd(VastAd vast, XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Ad");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name != null && name.equals("InLine")) {
                parser.require(XmlPullParser.START_TAG, null, "InLine");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }

                    String inlineName = parser.getName();
                    if (inlineName != null && inlineName.equals("AdSystem")) {
                        vast.adSystem = readElementText(parser, "AdSystem");
                    } else if (inlineName != null && inlineName.equals("AdTitle")) {
                        vast.title = readElementText(parser, "AdTitle");
                    } else if (inlineName != null && inlineName.equals("Impression")) {
                        vast.addTracker(new Tracker("impression", readElementText(parser, "Impression")));
                    } else if (inlineName != null && inlineName.equals("Creatives")) {
                        parseCreatives(vast, parser);
                    } else if (inlineName != null && inlineName.equals("Extensions")) {
                        parseExtensions(vast, parser);
                    } else {
                        skipElement(parser);
                    }
                }
            } else if (name != null && name.equals("Wrapper")) {
                // This flag is what makes fetchVast follow VASTAdTagURI instead of reporting
                // success.
                vast.isWrapper = true;

                parser.require(XmlPullParser.START_TAG, null, "Wrapper");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }

                    String wrapperName = parser.getName();
                    if (wrapperName != null && wrapperName.equals("Impression")) {
                        vast.addTracker(new Tracker("impression", readElementText(parser, "Impression")));
                    } else if (wrapperName != null && wrapperName.equals("Creatives")) {
                        parseCreatives(vast, parser);
                    } else if (wrapperName != null && wrapperName.equals("VASTAdTagURI")) {
                        // Becomes the URL of the next fetch; any surrounding whitespace is trimmed
                        // by readText.
                        vast.wrapperTagUri = readElementText(parser, "VASTAdTagURI");
                    } else if (wrapperName != null && wrapperName.equals("Extensions")) {
                        parseExtensions(vast, parser);
                    } else {
                        skipElement(parser);
                    }
                }
            } else {
                skipElement(parser);
            }
        }
    }

    /**
     * Walks Creative and Linear elements, recording the creative id, skip offset, duration,
     * tracking events, accepted media files, ad parameters and click URLs.
     */
    private static void parseCreatives(VastAd vast, XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Creatives");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name != null && name.equals("Creative")) {
                // Overwritten by each Creative, so the id of the last one is kept; it is null when
                // the attribute is absent.
                vast.creativeId = parser.getAttributeValue(null, "id");

                parser.require(XmlPullParser.START_TAG, null, "Creative");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }

                    String creativeName = parser.getName();
                    if (creativeName != null && creativeName.equals("Linear")) {
                        // Set for every Linear whether or not it has a skipoffset attribute.
                        // Without one, skipOffset keeps its earlier value, which is 0 on a new
                        // VastAd.
                        vast.hasSkipOffset = true;

                        // skipoffset
                        String skipOffset = parser.getAttributeValue(null, "skipoffset");
                        // A value without a colon is read as a percent by dropping its last
                        // character, so "25%" gives 25. A value with colons is read as a time, so
                        // "00:00:05" gives 5000.
                        if (skipOffset != null && skipOffset.indexOf(":") < 0) {
                            vast.skipOffsetIsPercent = true;
                            vast.skipOffset = Long.parseLong(skipOffset.substring(0, skipOffset.length() - 1));
                        } else if (skipOffset != null && skipOffset.indexOf(":") >= 0) {
                            vast.skipOffsetIsPercent = false;
                            vast.skipOffset = VastParser.parseTimeToMillis(skipOffset);
                        }

                        parser.require(XmlPullParser.START_TAG, null, "Linear");
                        while (parser.next() != XmlPullParser.END_TAG) {
                            String linearName = parser.getName();

                            if (parser.getEventType() != XmlPullParser.START_TAG) {
                                continue;
                            }

                            if (linearName != null && linearName.equals("Duration")) {
                                // Duration is stored in milliseconds; toJson scales percent
                                // offsets with it.
                                vast.duration = VastParser.parseTimeToMillis(readElementText(parser, "Duration"));
                            } else if (linearName != null && linearName.equals("TrackingEvents")) {
                                parser.require(XmlPullParser.START_TAG, null, "TrackingEvents");
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        continue;
                                    }
                                    String trackingName = parser.getName();
                                    if (trackingName != null && trackingName.equals("Tracking")) {
                                        String event = parser.getAttributeValue(null, "event");

                                        boolean isProgress = false;
                                        boolean hasOffset = false;
                                        boolean isPercent = false;
                                        long percent = 0;

                                        if (event != null && event.equals("progress")) {
                                            isProgress = true;

                                            String offset = parser.getAttributeValue(null, "offset");
                                            // A progress offset is either a time such as
                                            // "00:00:10" (10000 ms) or a percent such as "50%",
                                            // which is stored as 50 and scaled later by toJson.
                                            if (offset != null && !offset.equals("")) {
                                                hasOffset = true;
                                                if (offset.indexOf(":") >= 0) {
                                                    isPercent = false;
                                                    percent = VastParser.parseTimeToMillis(offset);
                                                } else {
                                                    isPercent = true;
                                                    percent = Long.parseLong(offset.substring(0, offset.length() - 1));
                                                }
                                            }
                                        }

                                        // The element text is read before the tracker is accepted
                                        // or dropped, so a dropped tracker is still fully consumed
                                        // and the loop stays in step.
                                        String linkUrl = readElementText(parser, "Tracking");
                                        Tracker tracker = new Tracker(event, linkUrl);
                                        if (isProgress) {
                                            // A progress tracker with no offset is logged and
                                            // dropped.
                                            if (!hasOffset) {
                                                Logger2.error("Wrong progress no offset tracking url %s", linkUrl);
                                                continue;
                                            } else {
                                                tracker.usePercentOffset = isPercent;
                                                tracker.offset = percent;
                                            }
                                        }

                                        vast.addTracker(tracker);
                                    } else {
                                        skipElement(parser);
                                    }
                                }
                            } else if (linearName != null && linearName.equals("MediaFiles")) {
                                parser.require(XmlPullParser.START_TAG, null, "MediaFiles");
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        continue;
                                    }
                                    String mediaName = parser.getName();
                                    if (mediaName != null && mediaName.equals("MediaFile")) {
                                        parser.require(XmlPullParser.START_TAG, null, "MediaFile");
                                        String mediaType = parser.getAttributeValue(null, "type");
                                        String bitrate = parser.getAttributeValue(null, "bitrate");
                                        String width = parser.getAttributeValue(null, "width");
                                        String height = parser.getAttributeValue(null, "height");
                                        String apiFramework = parser.getAttributeValue(null, "apiFramework");

                                        // readText leaves the parser on the MediaFile end tag,
                                        // which the require below checks.
                                        String linkUrl = readText(parser);
                                        // Entity text still present after XML decoding, for
                                        // example from a double-escaped "&amp;amp;", is turned
                                        // back into the literal character.
                                        linkUrl = linkUrl.replaceAll("&amp;", "&");
                                        linkUrl = linkUrl.replaceAll("&lt;", "<");
                                        linkUrl = linkUrl.replaceAll("&gt;", ">");

                                        boolean accepted = false;
                                        // Kept only when the type, lower-cased, is video/mp4, or
                                        // application/javascript with apiFramework VPAID in any
                                        // letter case. Files of other types or with no type are
                                        // read and then discarded.
                                        if (mediaType != null) {
                                            mediaType = mediaType.toLowerCase();

                                            if ("video/mp4".equals(mediaType)) {
                                                accepted = true;
                                            } else if ("application/javascript".equals(mediaType) && apiFramework != null && apiFramework.equalsIgnoreCase("VPAID")) {
                                                accepted = true;
                                            }
                                            if (accepted) {
                                                vast.mediaFiles.add(new MediaFile(linkUrl, mediaType, bitrate, width, height, apiFramework));
                                            }
                                        }

                                        // A MediaFile that contains child elements instead of text
                                        // makes this require throw, which fails the whole parse.
                                        parser.require(XmlPullParser.END_TAG, null, "MediaFile");
                                    } else {
                                        skipElement(parser);
                                    }
                                }
                            } else if (linearName != null && linearName.equals("AdParameters")) {
                                // Stored as trimmed text; toJson places it under creative as
                                // ad_parameters.
                                vast.adParameters = readElementText(parser, "AdParameters");
                            } else if (linearName != null && linearName.equals("VideoClicks")) {
                                parser.require(XmlPullParser.START_TAG, null, "VideoClicks");
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        continue;
                                    }

                                    String videoClicksName = parser.getName();
                                    if (videoClicksName != null && videoClicksName.equals("ClickThrough")) {
                                        // ClickThrough becomes redirectUrl, and the last one wins;
                                        // each ClickTracking becomes a "click" tracker.
                                        vast.redirectUrl = readElementText(parser, "ClickThrough");
                                    } else if (videoClicksName != null && videoClicksName.equals("ClickTracking")) {
                                        vast.addTracker(new Tracker("click", readElementText(parser, "ClickTracking")));
                                    } else {
                                        skipElement(parser);
                                    }
                                }
                            } else {
                                skipElement(parser);
                            }
                        }
                    } else {
                        skipElement(parser);
                    }
                }
            } else {
                skipElement(parser);
            }
        }
    }

    // Returns 0 if any part of the time cannot be parsed
    private static long parseTimeToMillis(String time) {
        // Splits the time on colons and adds hours, minutes and seconds as milliseconds, ignoring
        // parts after the third. For "01:02:03.250" the sum is 3600000 + 120000 + 3000 + 250 =
        // 3723250.
        String[] split = time.split(":");
        long millis = 0;
        try {
            long total = 0;
            // Parts are read from the left, so a single value such as "30" is taken as 30 hours,
            // which is 108000000.
            for (int i = 0; i < Math.min(split.length, 3); i++) {
                switch (i) {
                    case 0:
                        total += Long.parseLong(split[0]) * 60 * 60 * 1000;
                        break;
                    case 1:
                        total += Long.parseLong(split[1]) * 60 * 1000;
                        break;
                    case 2:
                        if (split[2].indexOf(".") >= 0) {
                            String[] secondsMillis = split[2].split("\\.");
                            total += Long.parseLong(secondsMillis[0]) * 1000;
                            // The digits after the dot are added as that many milliseconds, so
                            // ".250" adds 250.
                            total += Long.parseLong(secondsMillis[1]);
                        } else {
                            total += Long.parseLong(split[2]) * 1000;
                        }
                        break;
                    default:
                        break;
                }
            }
            millis = total;
        } catch (Exception e) {
            Logger2.exception(e);
        }

        return millis;
    }

    /**
     * Requires the named start tag, returns the element's trimmed text and leaves the parser on
     * the matching end tag. An element holding child elements makes the final require throw.
     */
    private static String readElementText(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, name);
        String result = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, name);
        return result;
    }

    /**
     * Advances one event. On text it reads the text and moves to the next tag; otherwise it
     * returns an empty string and stays where next() stopped, for example on the end tag of an
     * empty element.
     */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result.trim();
    }

    /**
     * Consumes the current element and everything inside it by counting nesting depth, leaving the
     * parser on its end tag. For <a><b/></a> the depth goes 1, 2, 1, 0. The parser must be on a
     * start tag, or IllegalStateException is thrown.
     */
    private static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Converts each Extension element to JSON. Its attributes become children of a root XmlTag,
     * parseExtensionChildren adds its content, and extensionToJson turns the tree into one object
     * per extension.
     */
    private static void parseExtensions(VastAd vast, XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Extensions");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name != null && name.equals("Extension")) {
                XmlTag rootTag = new XmlTag("", "Extension");

                int attrCount = parser.getAttributeCount();
                for (int i = 0; i < attrCount; i++) {
                    String attrName = parser.getAttributeName(i);
                    String attrValue = parser.getAttributeValue(i);

                    // The root path is empty, so an attribute named type gets the path "/type".
                    String childPath = rootTag.path + "/" + attrName;
                    XmlTag child = new XmlTag(childPath, attrName);
                    child.setText(attrValue);
                    rootTag.addChild(child);
                }

                // parseExtensionChildren consumes up to the Extension end tag, so this loop goes
                // on at the next sibling.
                parseExtensionChildren(rootTag, parser);
                JSONObject extensionObject = extensionToJson(rootTag);
                vast.extensions.add(extensionObject);
            } else {
                skipElement(parser);
            }
        }
    }

    /**
     * Builds the XmlTag tree recursively. Each start tag becomes a child whose attributes are
     * stored as its own children with text values, and the recursion then goes into that child.
     * Text sets the current tag's text, and an end tag returns one level up. An exception is
     * logged and ends only the level where it happened.
     */
    private static void parseExtensionChildren(XmlTag parent, XmlPullParser parser) {
        try {
            while (true) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();

                    String childPath = parent.path + "/" + name;
                    XmlTag child = new XmlTag(childPath, name);
                    parent.addChild(child);

                    int attrCount = parser.getAttributeCount();
                    for (int i = 0; i < attrCount; i++) {
                        String attrName = parser.getAttributeName(i);
                        String attrValue = parser.getAttributeValue(i);

                        String attrPath = child.path + "/" + attrName;
                        XmlTag attrTag = new XmlTag(attrPath, attrName);
                        attrTag.setText(attrValue);
                        child.addChild(attrTag);
                    }

                    parseExtensionChildren(child, parser);
                } else if (eventType == XmlPullParser.TEXT) {
                    String text = parser.getText();
                    // setText ignores blank text, and a later non-blank text replaces an earlier
                    // one, so mixed content keeps only its last piece.
                    parent.setText(text);
                } else if (eventType == XmlPullParser.END_TAG) {
                    return;
                } else {
                    Logger2.debug("unknown xml eventType " + eventType);
                }

                // END_DOCUMENT also ends the walk when input runs out before the matching end tag.
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    return;
                }
            }
        } catch (Exception e) {
            Logger2.exception(e);
        }
    }

    /**
     * Turns an XmlTag into a JSONObject. The tag's own text goes under "text". A child name used
     * once becomes a nested object if that child has children, or a typed value if it does not. A
     * name used several times becomes an array of objects. So <Extension
     * type="x"><Id>5</Id></Extension> gives {"type":"x","Id":5}, and two <Url> leaves give
     * "Url":[{"text":"a"},{"text":"b"}].
     */
    private static JSONObject extensionToJson(XmlTag tag) {
        JSONObject object = new JSONObject();

        if (tag.text != null) {
            VastParser.putTypedValue(object, "text", tag.text);
        }

        try {
            // Key order in the resulting object follows the HashMap iteration, not the document
            // order.
            Collection<ArrayList<XmlTag>> subtags = tag.childrenByTag().values();
            for (ArrayList<XmlTag> arr : subtags) {
                if (arr.size() == 1) {
                    XmlTag subtag = arr.get(0);
                    if (subtag.children.size() > 0) {
                        JSONObject childObject = VastParser.extensionToJson(subtag);
                        object.put(subtag.tagName, childObject);
                    } else {
                        VastParser.putTypedValue(object, subtag.tagName, subtag.text);
                    }
                } else {
                    JSONArray subtagArray = new JSONArray();
                    for (XmlTag subtag : arr) {
                        JSONObject obj = VastParser.extensionToJson(subtag);
                        subtagArray.put(obj);
                    }

                    object.put(arr.get(0).tagName, subtagArray);
                }
            }
        } catch (Exception e) {
            Logger2.exception(e);
        }

        return object;
    }

    /**
     * Stores a string as the narrowest type it parses as: boolean in any letter case, then int,
     * then double, and otherwise the string; null becomes an empty string. So "TRUE" gives true,
     * "42" gives 42, "4.5" gives 4.5, and "12345678901" is too large for an int and becomes a
     * double.
     */
    private static void putTypedValue(JSONObject object, String key, String value) {
        try {
            if (value != null) {
                if (value.equalsIgnoreCase("true")) {
                    object.put(key, true);
                    return;
                }

                if (value.equalsIgnoreCase("false")) {
                    object.put(key, false);
                    return;
                }

                try {
                    int integer = Integer.parseInt(value);
                    object.put(key, integer);
                    return;
                } catch (NumberFormatException ignore) {}

                try {
                    double doub = Double.parseDouble(value);
                    object.put(key, doub);
                    return;
                } catch (NumberFormatException ignore) {}

                object.put(key, value);
            } else {
                object.put(key, "");
            }
        } catch (Exception e) {
            Logger2.exception(e);
        }
    }

}
