/*
 * Loads font files from the app's assets by file name and caches each Typeface in a static table,
 * so a font that loads successfully is read from assets only once per process. The public getters
 * only choose the asset file name.
 */
package com.cyvirix.commonhelpers.fuentes;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Utilidad para implementar fuentes que se encuentran en la carpeta "Assets" projecto
 *  -Ejem : AwesomeFonts
 */
public class TypeFacesLibrary {

    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();
    private final static String AWESOME_PATH = "fontawesome-webfont.ttf";
    private final static String GILL_SANS = "Gill Sans MT.ttf";

    public static Typeface getFontAwesome(Context context) {
        return getTypeface(AWESOME_PATH, context);

    }
    public static Typeface getGillSans(Context context) {
        return getTypeface(GILL_SANS, context);
    }

    /**
     * On a cache miss the font is created from assets. Any failure returns null and is not cached,
     * so the next call tries again. Two threads can both miss and load the same font, and the
     * later put wins.
     */
    private static Typeface getTypeface(String fontname, Context context) {
        Typeface tempTypeface = fontCache.get(fontname);

        if (tempTypeface == null) {
            try {
                tempTypeface = Typeface.createFromAsset(context.getAssets(), fontname);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(fontname, tempTypeface);
        }
        return tempTypeface;
    }
}
