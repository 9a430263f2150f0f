package jp.co.cybelio.formula;

/**
 * レコードの最終処理に関連する情報を保持するクラス。
 *
 */
public class LastRecordInfo {
  public static final String cvsid = "$Revision: 8.0 $";

  
  /** 関連する現在のレコード番号 */
  private Integer curNo = null;

  /** 関連するレコード番号 */
  private Integer no = null;


  /** 関連するレコード名 */
  private String name = null;


  /** 配置モード。自動リンクなど。 */
  private Integer mode = null;

  
  /** フレーム内での関連レコードの状態(=TYPE_*) */
  private Integer status = null; 


  /**
   * 現在のレコード番号を設定する。
   *
   * @param num 現在のレコード番号
   */
  public void setCurNo(Integer num) {
    curNo = num;
  }

  /**
   * 現在のレコード番号を戻す。
   *
   * @return 現在のレコード番号
   */
  public Integer getCurNo() {
    return curNo;
  }


  /**
   * 関連するレコード番号を設定する。
   *
   * @param num 関連するレコード番号
   */
  public void setNo(Integer num) {
    no = num;
  }

  /**
   * 関連するレコード番号を戻す。
   *
   * @return 関連レコード番号
   */
  public Integer getNo() {
    return no;
  }


  /**
   * 関連するレコード名を設定する。
   *
   * @param nm レコード名
   */
  public void setName(String nm) {
    name = nm;
  }

  /**
   * 関連するレコード名を戻す。
   *
   * @return 関連レコード名
   */
  public String getName() {
    return name;
  }

  /**
   * 配置モードを設定する。
   *
   * @param num 配置モード
   */
  public void setMode(Integer num) {
    mode = num;
  }

  /**
   * 配置モードを戻す。
   *
   * @return 配置モード
   */
  public Integer getMode() {
    return mode;
  }

 /**
   * 関連レコードの状態を設定する。
   *
   * @param num 状態。TYPE_*のいずれか
   */
  public void setStatus(Integer num) {
    status = num;
  }

  /**
   * 関連レコードの状態を戻す。
   *
   * @return 状態
   */
  public Integer getStatus() {
    return status;
  }



  /**
   * まっさらな状態にする。
   */
  public void clear() {
    clear(true);
  }
  
  /**
   * 状態をクリアする。周辺情報を残すか選択可能。
   *
   * @param flag true:まっさらにする / false:周辺情報を残す
   */
  public void clear(boolean flag) {
    setNo(null);
    setName(null);    
    setStatus(null);
    if (flag) {
      setMode(null);
      setCurNo(null);
    }
  }
  
  /**
   * 情報を丸ごと一括設定する。
   *
   * @param num 関連するレコード番号
   * @param name 関連するレコード名
   * @param status 関連レコードの状態
   * @param mode 配置モード。nullなら変更しない
   */
  public void setAll(int num, String name, int status, Integer mode) {
    setNo(num);
    setName(name);    
    setStatus(status);
    if (mode != null) {
      setMode(mode);
    }
  }

  /**
   * 最終レコードの配置モードを足しこむ。
   *
   * @param mes 最終レコードの配置モード
   */
  public void accumulateMode(int mes) {
    if (mode == null) {
      mode = mes;
    } else {
      // The Integer is unboxed, ORed and reboxed into a new value.
      mode |= Integer.valueOf(mes);
    }
  }

}
