package jp.co.cybelio.formula;

import jp.co.cybelio.vfreport.RectPoint;

/**
 * レコードフレーム描画に伴い、情報を保持するオブジェクト。
 */
public class RecordFrameInfo extends RectPoint {
  /**
   * RectPoint extended with the split position and item number used while drawing record frames.
   */
  public static final String cvsid = "$Revision: 8.0 $";



  /**
   * Both stay null until set; callers must handle null.
   */
  private Integer hatchPos;
  private Integer meisaiNo;

  
  
  
  /**
   * 明細フレーム描画の振り分け位置を設定する。
   *
   * @param pos 描画位置
   */
  public void setHatchPos(Integer pos) {
    hatchPos = pos;
  }

  /**
   * 明細フレーム描画の振り分け位置を戻す。
   *
   * @return 描画位置
   */
  public Integer getHatchPos() {
    return hatchPos;
  }


  /**
   * RecordFrameInfo用の明細Noを設定する。
   *
   * @param num 明細No
   */
  public void setMeisaiNo(Integer num) {
    meisaiNo = num;
  }

  /**
   * RecordFrameInfo用の明細Noを戻す。
   *
   * @return 明細No
   */
  public Integer getMeisaiNo() {
    return meisaiNo;
  }
}
