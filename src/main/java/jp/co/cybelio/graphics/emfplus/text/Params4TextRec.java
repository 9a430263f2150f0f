/*
 * Bundles the arguments of one string-drawing call into a single mutable holder: the text, its
 * box, font, brush and string format objects, plus glyph-ID flags and a shadow rotation.
 */
package jp.co.cybelio.graphics.emfplus.text;

import jp.co.cybelio.graphics.emfplus.object.brush.BrushObj;
import jp.co.cybelio.graphics.emfplus.object.string.FontObj;
import jp.co.cybelio.graphics.emfplus.object.string.StringFormatObj;

/**
 * EmfPlusDrawStringは大変引数が増えるので、この引数部分だけ1つのクラスとして切り出す
 * 
 */
public class Params4TextRec {
	public static final String cvsid = "$Revision: 8.2 $";
	
    public String str;
    public float x;
	public float y;
	public float width;
	public float height;
	
	public FontObj fontObj;
	public BrushObj textBrush;
	public StringFormatObj strFormat;
	
	public boolean outputWithGID;
	public boolean shouldUseTategakiGlyphID;
	public float shadowRotation;
}
