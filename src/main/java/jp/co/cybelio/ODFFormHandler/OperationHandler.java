package jp.co.cybelio.ODFFormHandler;

/**
 * ODFFormRequestHandlerの委譲用抽象スーパークラスです。
 */
abstract class OperationHandler implements LoggingHandler {

  /**
   * Returned by incrementOffset when no further dot exists, so every later is() check fails.
   */
  private static final transient int SKIP = -1;  //new value of offsetIndex indicating is 'skip'


  protected final transient ODFFormRequestHandler hReq;


  protected OperationHandler(ODFFormRequestHandler hReq) {
    this.hReq = hReq;
  }


  /**
   * 問い合わせを処理する抽象メソッドです。
   *
   * @param query 問い合わせ
   */
  protected abstract Object doOperation(String query);
  /**
   * 値を伴う問い合わせを処理する抽象メソッドです。
   *
   * @param query 問い合わせ
   * @param value 設定する値
   */
  protected abstract Object doOperation(String query, Object value);


  /**
   * 不正なメソッド呼び出しをマークするためのメソッドです。
   *
   * @throws UnsupportedOperationException if call this method
   */
  protected final Object callBannedMethod() {
    throw new UnsupportedOperationException("unused!!!!");
  }


  /**
   * 検索のために問い合わせを探索している中の現在地を継続するか否かを判定します。
   *
   * @param target      <--- 比較する問い合わせ
   * @param query       <--- 比較対象になる問い合わせ
   * @param offsetIndex <--- 比較を開始する位置
   *
   * @return is more searchs query
   */
  protected final boolean is(String target, String query, int offsetIndex) {
    if( null == target || null == query || OperationHandler.SKIP == offsetIndex ) {
      return false;

    } else
    if( false == query.startsWith(target, offsetIndex) ) {
      // skip
      return false;
    }
    // query starts with target in parameter, skip

    int dotIndex = query.indexOf('.', offsetIndex);

    int targetLength = target.length();

    if( ( -1 == dotIndex && targetLength == ( query.length() - offsetIndex ) ) ||
        ( offsetIndex +  targetLength ) == dotIndex ) {

      // finished to scan
      return true;
    }

    return false;
  }

  /**
   * インデクスをインクリメントした新しい値を返します。
   *
   * @param query
   * @param offsetIndex
   */
  protected final int incrementOffset(String query, int offsetIndex) {
    int tmpOffset = query.indexOf('.', offsetIndex);

    return ( -1 == tmpOffset ? tmpOffset : ( tmpOffset + 1 ) );
  }


  /**
   * double値idxをそのまま返します。
   *
   * @param idx 対象のdouble値
   * @return 与えられたdouble値
   */
  protected final double formatNum(double idx) {
    return idx;
  }



  /**
   * 与えられたdouble値を指定の小数点以下の桁数まで出力します。
   *
   * @param value   <--- 丸め対象のdouble値
   * @param pointCnt<--- 小数点以下の桁数
   * @param rounding <---四捨五入するか否か
   * @return         ---> 丸められたdouble値
   */
  protected final double formatDouble(double value, int pointCnt, boolean rounding) {

    double time = Math.pow(10, pointCnt);

    if( true == rounding ) {
      return Math.round(value * time) / time;
    }

    return Math.floor(value * time) / time;

  }


  /**
   * すべてのクエリに対応する、問い合わせの検査メソッドです。
   * 
   * @param number 問い合わせ
   * @return 問い合わせが有効な値か否か
   */
  protected final boolean is0to100000(String number) {
    return this.isWithinMaxFromMin(number, 100000, 0);
  }
  /**
   * すべてのクエリに対応する、問い合わせの検査メソッドです。
   * 
   * @param number 問い合わせ
   * @return 問い合わせが有効な値か否か
   */
  protected final boolean is1to2(String number) {
    return this.isWithinMaxFromMin(number, 2, 1);
  }
  /**
   * すべてのクエリに対応する、問い合わせの検査メソッドです。
   * 
   * @param query 問い合わせ
   * @return 問い合わせが有効な値か否か
   */
  protected final boolean is1to96(String query) {
    return this.isWithinMaxFromMin(query, 96, 1);
  }
  /**
   * 与えられた問い合わせの数値が、最小値以上かつ最大値以下か否かを判定します。
   *
   * @param query 問い合わせ
   * @param max 問い合わせが持つ最大値
   * @param min 問い合わせが持つ最小値
   *
   * @return 問い合わせが有効な値か否か
   */
  private boolean isWithinMaxFromMin(
    String query, int max, int min) {

    try {
      double v = Double.parseDouble(query);
      if( min <= v && max >= v ) {

        return true;
      }

    } catch( Exception e ) {
      if( true == this.isDebugPrint() ) {
        this.debugPrint(e);
      }

      if( true == showLog ) {
        e.printStackTrace();
      }
    }

    if( true == this.isDebugPrint() ) {
      this.debugPrint(this.toErrorMessageAboutParam(query));
    }

    return false;
  }





  /**
   * デバッグ出力が有効か否か
   *
   * @see jp.co.cybelio.ODFFormHandler.LoggingHandler#isDebugPrint()
   */
  public boolean isDebugPrint() {
    return hReq.isDebugPrint();
  }


  /**
   * デバッグ情報を出力
   *
   * @see jp.co.cybelio.ODFFormHandler.LoggingHandler#debugPrint(java.lang.String)
   */
  public final void debugPrint(String trace) {
    hReq.debugPrint(trace);
  }
  
  /**
   * デバッグ情報を出力
   *
   * @see jp.co.cybelio.ODFFormHandler.LoggingHandler#debugPrint(java.lang.Throwable)
   */
  public final void debugPrint(Throwable trace) {
    hReq.debugPrint(trace);
  }

  /**
   * エラーコメントを生成
   *
   * @see jp.co.cybelio.ODFFormHandler.LoggingHandler#toErrorMessageAboutParam(java.lang.Object)
   */
  public final String toErrorMessageAboutParam(Object setValue) {
    return hReq.toErrorMessageAboutParam(setValue);
  }

  /**
   * 対照に対するエラーコメントを生成
   *
   * @see jp.co.cybelio.ODFFormHandler.LoggingHandler#errorMessageForTarget(java.lang.Class, java.lang.String, java.lang.Object)
   */
  public final String errorMessageForTarget(Class<?> target, String query, Object setValue) {
    return hReq.errorMessageForTarget(target, query, setValue);
  }



  /**
   * エラーの常時表示
   */
  protected final Throwable errorOccurredBehavior(Throwable e) {

    if( true == showLog ) {
      e.printStackTrace();
    }

    if( true == this.isDebugPrint() ) {
      this.debugPrint(e);
    }

    return e;
  }


  /**
   * パースして分かった未知のパラメータ情報を報告
   */
  protected final Object detectedUnknownKind(
    Class<?> target, String query, Object setValue) {

    if( true == showLog ) {
      System.err.println(hReq.errorMessageForTarget(target, query, setValue));
    }

    if( true == this.isDebugPrint() ) {
      hReq.debugPrint(hReq.errorMessageForTarget(target, query, setValue));
    }

    return Boolean.valueOf(false);
  }




}
