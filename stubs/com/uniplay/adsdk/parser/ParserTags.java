/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): the names of its Intent extras. */
package com.uniplay.adsdk.parser;

public class ParserTags {
    public static String adentity = "adentity";
    public static String fsv = "fsv";
}
