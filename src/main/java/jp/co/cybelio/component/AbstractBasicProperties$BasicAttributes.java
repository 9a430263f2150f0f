package jp.co.cybelio.component;

import java.util.HashMap;

class BasicAttributes extends HashMap<String, Integer> {
    /**
     * Value is zero.
     */
    static final long serialVersionUID = 00000000000000000L;

    /**
     * Each attribute name maps to a fixed code from 1 to 13; the constructor registers the key
     * under the same spelling as the constant.
     */
    static final int colorIndexes = 1;
    static final int commonPage = 2;
    static final int forPaint = 3;
    static final int frmCompatible = 4;
    static final int layerNumber = 5;
    static final int pageFlags = 6;
    static final int visible = 7;
    static final int horzRatioN = 8;
    static final int vertRatioN = 9;
    static final int graphicMode = 10;
    static final int locked = 11;
    static final int graphicFontNum = 12;
    static final int graphichanFontNum = 13;

    /**
     * Every name and code must match the constant of the same name, so adding an attribute needs
     * both a constant and a put call.
     */
    BasicAttributes() {
        put("colorIndexes", new Integer(colorIndexes));
        put("commonPage", new Integer(commonPage));
        put("forPaint", new Integer(forPaint));
        put("frmCompatible", new Integer(frmCompatible));
        put("layerNumber", new Integer(layerNumber));
        put("pageFlags", new Integer(pageFlags));
        put("visible", new Integer(visible));
        put("horzRatioN", new Integer(horzRatioN));
        put("vertRatioN", new Integer(vertRatioN));
        put("graphicMode", new Integer(graphicMode));
        put("locked", new Integer(locked));
        put("graphicFontNum", new Integer(graphicFontNum));
        put("graphichanFontNum", new Integer(graphichanFontNum));
    }

}
