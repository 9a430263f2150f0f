/*
 * Contract shared by shading patterns: their index and a w by h RGB sample buffer.
 */
package jp.co.cybelio.graphics.pdfps;

/**
 * Shading Patternインタースフェース
 */
public interface ShadingPatternIF {
	
	public static final String cvsid = "$Revision: 8.0 $";

    /**
     * 共通データの取得
     */
	public int getIndex();

	public byte[] getDataSourceByte(int w,int h) ;
}
