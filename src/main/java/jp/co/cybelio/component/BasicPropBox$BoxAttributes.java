package jp.co.cybelio.component;

import java.util.HashMap;

/**
 * Lookup table from attribute name to a fixed int code, so callers can switch on the code instead
 * of comparing strings. get() on a name that was never put returns null, and unboxing that null
 * throws NullPointerException.
 */
class BoxAttributes
    extends HashMap<String, Integer> {

    /**
     * Codes run 1 through 66 with no gaps or repeats, so 0 is never a valid code. A new attribute
     * should take 67 and add a matching put in the constructor, otherwise lookups by its name
     * return null.
     */
    final static int name = 1;

    final static int bottomEdge = 2;
    final static int cornerRadius = 3;
    final static int cornerType = 4;

    final static int curveColor1 = 5;
    final static int curveColor2 = 6;
    final static int curveGradientI = 7;
    final static int curvePattern = 8;
    final static int curveTileLineDist = 9;
    final static int curveTileLineWidth = 10;
    final static int curveTileType = 11;
    /**
     * cx and cy are grouped with the curve constants only because the list is roughly
     * alphabetical. The numeric order of the codes carries no meaning.
     */
    final static int cx = 12;
    final static int cy = 13;
    final static int direction = 14;
    final static int fillingOutline = 15;
    final static int fillingType = 16;
    final static int forSubFormOrRecord = 17;
    final static int frameKind = 18;

    final static int gradientColor1 = 19;
    final static int gradientColor2 = 20;
    final static int gradientCyclic = 21;
    final static int gradientI = 22;
    final static int gradientX = 23;
    final static int gradientX1 = 24;
    final static int gradientX2 = 25;
    final static int gradientY1 = 26;
    final static int gradientY2 = 27;
    final static int grayScaleType = 28;

    final static int height = 29;
    final static int interiorBgColor = 30;
    final static int leftEdge = 31;
    final static int leftLowerCorner = 32;
    final static int leftUpperCorner = 33;

    final static int lineTileType = 34;
    final static int lineType = 35;
    final static int lineTypeDN = 36;
    final static int lineTypeL = 37;
    final static int lineTypeR = 38;
    final static int lineTypeUP = 39;
    final static int lineWidth = 40;
    final static int lineWidthDN = 41;
    final static int lineWidthL = 42;
    final static int lineWidthR = 43;
    final static int lineWidthUP = 44;
    /**
     * The lineWidthDot family mirrors lineType and lineWidth, giving a general value plus DN, L, R
     * and UP variants. Each variant needs its own distinct code and its own put.
     */
    final static int lineWidthDot = 45;
    final static int lineWidthDotDN = 46;
    final static int lineWidthDotL = 47;
    final static int lineWidthDotR = 48;
    final static int lineWidthDotUP = 49;

    /**
     * Kept alphabetical like the other groups. Codes are assigned in that sorted order, so
     * inserting a name alphabetically would renumber everything after it.
     */
    final static int paintColorIndexes = 50;

    final static int rightEdge = 51;
    final static int rightLowerCorner = 52;
    final static int rightUpperCorner = 53;
    final static int roundGradientRadius = 54;
    final static int roundGradientX = 55;
    final static int roundGradientY = 56;

    final static int tileImageFilePath = 57;
    final static int tileImageFitting = 58;
    final static int tileLineDistance = 59;
    final static int tileLineWidth = 60;
    final static int topEdge = 61;

    final static int width = 62;
    final static int x1 = 63;
    final static int x2 = 64;
    final static int y1 = 65;
    final static int y2 = 66;

    /**
     * Fills the map once per instance with every name-to-code pair. Each key string must match its
     * constant's name exactly, because a misspelt key silently makes that attribute unreachable by
     * name.
     */
    BoxAttributes() {
        // new Integer always allocates a fresh box. Callers must compare looked-up values with
        // equals or by unboxing, never with ==.
        put("name", new Integer(name));
        put("bottomEdge", new Integer(bottomEdge));
        put("cornerRadius", new Integer(cornerRadius));
        put("cornerType", new Integer(cornerType));

        put("curveColor1", new Integer(curveColor1));
        put("curveColor2", new Integer(curveColor2));
        put("curveGradientI", new Integer(curveGradientI));
        put("curvePattern", new Integer(curvePattern));
        put("curveTileLineDist", new Integer(curveTileLineDist));
        put("curveTileLineWidth", new Integer(curveTileLineWidth));
        put("curveTileType", new Integer(curveTileType));
        put("cx", new Integer(cx));
        put("cy", new Integer(cy));
        put("direction", new Integer(direction));
        put("fillingOutline", new Integer(fillingOutline));
        put("fillingType", new Integer(fillingType));
        put("forSubFormOrRecord", new Integer(forSubFormOrRecord));
        put("frameKind", new Integer(frameKind));

        put("gradientColor1", new Integer(gradientColor1));
        put("gradientColor2", new Integer(gradientColor2));
        put("gradientCyclic", new Integer(gradientCyclic));
        put("gradientI", new Integer(gradientI));
        put("gradientX", new Integer(gradientX));
        put("gradientX1", new Integer(gradientX1));
        put("gradientX2", new Integer(gradientX2));
        put("gradientY1", new Integer(gradientY1));
        put("gradientY2", new Integer(gradientY2));
        put("grayScaleType", new Integer(grayScaleType));

        put("height", new Integer(height));
        put("interiorBgColor", new Integer(interiorBgColor));
        put("leftEdge", new Integer(leftEdge));
        put("leftLowerCorner", new Integer(leftLowerCorner));
        put("leftUpperCorner", new Integer(leftUpperCorner));

        put("lineTileType", new Integer(lineTileType));
        put("lineType", new Integer(lineType));
        put("lineTypeDN", new Integer(lineTypeDN));
        put("lineTypeL", new Integer(lineTypeL));
        put("lineTypeR", new Integer(lineTypeR));
        put("lineTypeUP", new Integer(lineTypeUP));
        put("lineWidth", new Integer(lineWidth));
        put("lineWidthDN", new Integer(lineWidthDN));
        put("lineWidthL", new Integer(lineWidthL));
        put("lineWidthR", new Integer(lineWidthR));
        put("lineWidthUP", new Integer(lineWidthUP));
        put("lineWidthDot", new Integer(lineWidthDot));
        put("lineWidthDotDN", new Integer(lineWidthDotDN));
        put("lineWidthDotL", new Integer(lineWidthDotL));
        put("lineWidthDotR", new Integer(lineWidthDotR));
        put("lineWidthDotUP", new Integer(lineWidthDotUP));

        put("paintColorIndexes", new Integer(paintColorIndexes));

        put("rightEdge", new Integer(rightEdge));
        put("rightLowerCorner", new Integer(rightLowerCorner));
        put("rightUpperCorner", new Integer(rightUpperCorner));
        put("roundGradientRadius", new Integer(roundGradientRadius));
        put("roundGradientX", new Integer(roundGradientX));
        put("roundGradientY", new Integer(roundGradientY));

        put("tileImageFilePath", new Integer(tileImageFilePath));
        put("tileImageFitting", new Integer(tileImageFitting));
        put("tileLineDistance", new Integer(tileLineDistance));
        put("tileLineWidth", new Integer(tileLineWidth));
        put("topEdge", new Integer(topEdge));

        put("width", new Integer(width));
        put("x1", new Integer(x1));
        put("x2", new Integer(x2));
        put("y1", new Integer(y1));
        put("y2", new Integer(y2));
    }

}
