package jp.co.cybelio.vfreport;

/**
 * Move setting: data of one field moved into another.
 */
public class MoveData {
	public String strName1;
	public String strName2;
	public String strCpy;
	public int nStartCharPos;
	public int nCnt;
}
