/*
 * Holds a chart's data as a grid of text cells loaded from CSV lines, and presents it through the
 * ChartData series-and-item view. readCSVSampleData turns the first line into column titles and
 * each later line into a row list: element 0 is the row label and the other elements are one cell
 * per title. loadSampleData and loadCSVSampleData only fetch lines from a file and hand them over.
 * The orientation field decides whether rows are series and columns are items (0) or the reverse
 * (1), and the index-taking accessors map through it. Row and column counts are cached fields, set
 * by updateRowColumnCounts and zeroed by reset.
 */
package jp.co.cybelio.chart;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import jp.co.cybelio.chart.interfaces.ChartData;
import jp.co.cybelio.util.CSVTokenizerCM;

public class ChartDataTable implements ChartData, Serializable {

    //系列データの方向。デフォルトは０。
    //0 : 行を系列軸とする。行数はシリーズ数。列数はデータ点数。
    //1 : 列を系列軸とする。列数はシリーズ数。行数はデータ点数。
    public int orientation = 0;

    /**
     * Cached from rows.size() by updateRowColumnCounts. equalsTo and the count accessors read
     * these fields, so after rows or columnTitles are edited directly the counts stay stale until
     * that method runs.
     */
    public int numberOfRows = 0;
    public int numberOfColumns = 0;
    /**
     * One String per data column, without the corner cell above the row labels. readCSVSampleData
     * replaces this list object rather than refilling it.
     */
    public ArrayList columnTitles = new ArrayList();
    /**
     * Because each row is one element longer than columnTitles, getValue adds 1 to the column
     * index, and packExecute reads each row's last cell as the last column.
     */
    public ArrayList rows = new ArrayList();

    /**
     * Set by each getDecimalValue call and read back through getNullDataFlg; it describes only the
     * latest call. Being transient, it comes back false after deserialisation.
     */
    public transient boolean nullDataFlg;

    public ChartDataTable() {
    }

    /**
     * Clears both lists in place, so lists obtained earlier from getColumnTitles or getRows empty
     * too, and puts orientation back to 0.
     */
    public void reset(){
        orientation = 0;
        numberOfRows = 0;
        numberOfColumns = 0;
        columnTitles.clear();
        rows.clear();
    }


    /**
     * Does not override Object.equals, so hash-based collections and equals calls don't use it. It
     * returns true only when orientation, both counts, both list sizes, every title and every row
     * match.
     */
    public boolean equalsTo(Object obj){
        if( !(obj instanceof ChartDataTable) || null == obj ){
            return false;
        }

        ChartDataTable rd = (ChartDataTable)obj;

        if( this.orientation != rd.orientation ||
           this.numberOfRows != rd.numberOfRows ||
           this.numberOfColumns != rd.numberOfColumns ){
            return false;
        }

        if( this.columnTitles.size() != rd.columnTitles.size() ||
           this.rows.size() != rd.rows.size() ){
            return false;
        }

        String str1, str2;
        ArrayList r1, r2;
        Comparable cs1, cs2;
        int size = this.columnTitles.size();

        for( int i = 0; i < size; i++ ){
            str1 = (String)this.columnTitles.get(i);
            str2 = (String)rd.columnTitles.get(i);
            if( !str1.equals(str2) ){
                return false;
            }
        }

        size = this.rows.size();
        for( int i = 0; i < size; i++ ){
            r1 = (ArrayList)this.rows.get(i);
            r2 = (ArrayList)rd.rows.get(i);
            int rowLen = r1.size();

            if( r2.size() != rowLen ){
                return false;
            }

            if( !((String)r1.get(0)).equals((String)r2.get(0))){
                return false;
            }

            for( int j = 1; j < rowLen; j++ ){
                cs1 = (Comparable)r1.get(j);
                cs2 = (Comparable)r2.get(j);
                try{
                    // For the String cells readCSVSampleData stores, compareTo compares text, so
                    // 1.0 and 1 count as different. Cells of unrelated types raise
                    // ClassCastException, which is reported as not equal.
                    if ( cs1.compareTo(cs2) == 0 ){
                        continue;
                    }else{
                        return false;
                    }
                }catch( ClassCastException ce ){
                    return false;
                }
            }
        }
        return true;
    }

    // /////// ChartData インターフェースのメソッド
    //系列データの方向を返す。
    public int getSeriesDirection() {
        return orientation;
    }
    public void setSeriesDirection(int dir) {
        orientation = dir;
    }

    /**
     * With orientation 0, items are columns and series are rows; orientation 1 reverses this.
     */
    public int getItemNum() {
        return (orientation == 0)?
                numberOfColumns:numberOfRows;
    }

    public String getItemName(int index) {
        return (orientation == 0) ?
            (String)columnTitles.get(index):
            (String)((ArrayList)rows.get(index)).get(0);
    }

    public int getSeriesNum() {
        return (orientation == 0)?
                numberOfRows:numberOfColumns;
    }

    public String getSeriesName(int index) {
        return (orientation == 1) ?
            (String)columnTitles.get(index):
            (String)((ArrayList)rows.get(index)).get(0);
    }

    /**
     * Maps (series, item) to (row, column) through orientation and skips the label with j+1.
     * Example with rows [A,10,20] and [B,30,40]: at orientation 0, getValue(1,0) reads row 1 cell
     * 1, giving 30. At orientation 1, getValue(0,1) also reads row 1 cell 1.
     */
    public String getValue(int si, int ii){
        int i, j;
        i = (orientation == 0)? si: ii;
        j = (orientation == 0)? ii: si;
        ArrayList row = (ArrayList)rows.get(i);
        return String.valueOf(row.get(j+1));
    }

    public double getDoubleValue(int si, int ii){
        // Parses the cell text. An empty cell, which readCSVSampleData keeps as an empty string,
        // makes parseDouble throw NumberFormatException.
        return Double.parseDouble(getValue(si,ii));
    }

    /**
     * 精度を持たせる為、BigDecimal で値を返すようなメソッドです。
     */
    public BigDecimal getDecimalValue(int si, int ii){
        BigDecimal decVal ;
        try {
            // A conversion failure yields zero, and the flag then tells an empty cell (true) from
            // other unparsable text (false). A successful parse clears the flag.
            decVal = new BigDecimal(getValue(si,ii));
            nullDataFlg = false;
        }catch(Exception e){
            decVal = new BigDecimal(0);
            if(getValue(si,ii).equals("")){
                nullDataFlg = true;
            }else{
                nullDataFlg = false;
            }
        }
        return decVal;
    }

    public boolean getNullDataFlg(){
        return nullDataFlg;
    }

    public boolean loadSampleData(String fileName) {
        // The suffix test is case-sensitive, so data.CSV returns false without opening anything.
        if (fileName.endsWith(".csv")) {
            return loadCSVSampleData(fileName);
        }
        return false;
    }

    boolean loadCSVSampleData(String fileName) {
        // Reads every line of the file, drops an empty final line and passes the rest to
        // readCSVSampleData. A file that can't be opened returns false and leaves the table
        // unchanged.
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(new File(fileName));
        } catch (IOException e) {
            System.out.println("open csv file '" + fileName + "': failed\n");
            e.printStackTrace();
            return false;
        }

        // No charset is given, so the platform default decodes the bytes.
        InputStreamReader inRead = new InputStreamReader(inStream);
        BufferedReader reader = new BufferedReader(inRead);
        ArrayList data = new ArrayList();

        String line = null;

        try {
            // A read failure is printed, and the lines read so far are still parsed.
            while ((line = reader.readLine()) != null) {
                data.add(line);
            }
        } catch (IOException e) {
            System.out.println("read csv file '" + fileName + "': failed\n");
            e.printStackTrace();
        }

        try {
            inStream.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        //整形作業
        int csvTotalLine = data.size();

        //最終行が空行の場合（EXCELで保存時に空行が入る場合有り）、その行を削除
        if (csvTotalLine > 0) {
            // Only one empty final line is dropped: with two, the earlier one stays and reaches
            // the parser. A line of only spaces has non-zero length and is kept.
            if(((String) data.get(csvTotalLine - 1)).length() == 0){
                data.remove(csvTotalLine - 1);
            }
        }

        String[] csvLines = new String[data.size()];
        for (int i = 0; i < csvLines.length; i++) {
            csvLines[i] = (String)data.get(i);
        }

        return readCSVSampleData(csvLines);
    }

    /**
     * CSVファイルを読み取り処理を行います
     * @param csvLines CSVより読み込んだ文字列リスト
     * @return 基本的にTrue Falseは処理中に大きい問題が発生した際返る
     */
    public boolean readCSVSampleData(String[] csvLines){

        // This check comes before the clearing below, so an empty array leaves the current data in
        // place. Every later false return happens after the clear and leaves an empty table.
        if(csvLines.length == 0){
            return false;
        }

        //rows初期化
        rows.clear();
        columnTitles.clear();
        updateRowColumnCounts();

        //一時配列
        ArrayList tmpAry;

        //データ行ArrayList
        ArrayList tmpRows = new ArrayList();

        //初期化
        int csvLineSize = csvLines.length;
        ArrayList items;
        int itemCount=0;

        //データ行文字配列を作る入れ物
        String[][] source;

        //タイトル行として解析するか
        boolean isAutoTitleAnalysis = true;
        //サブサブタイトル行として解析するか。
        boolean isAutoSubSubTitleAnalysis = true;

        //----------------------------//
        //phase 1 データの配置         //
        //----------------------------//

        //ファイルのラインが１行以下の場合は処理しない。
        if(csvLineSize <= 1){
            // A lone line could only supply titles, so at least one data line is required.
            return false;
        }

        //ファイルの行数で作った配列に行単位のトークンの集合をつめる
        source = new String[csvLineSize][];
        for(int lineCount=0; lineCount < csvLineSize ;lineCount++){

            //トークンを数え上げ値を決める
            String one = csvLines[lineCount];
            //最終文字がカンマの場合ダミーを足す
            if( one.length() > 0 && one.charAt( one.length() - 1 )== ',' ){
                one = one + ",";
            }

            //コンマごとのString(アイテム)をパースする
            CSVTokenizerCM item = new CSVTokenizerCM(one);
            items = new ArrayList();
            while(item.hasMoreTokens()){
                String dat = item.nextToken();
                //nullの場合は ""を挟み込む
                if(dat == null){
                    dat = "";
                }
                items.add(dat);
            }

            //ローカルにデータのトークン配列に格納
            source[lineCount] = (String[])items.toArray(new String[0]);
            //itemCountを決める
            if (lineCount == 0) {
                itemCount = source[lineCount].length;
            }

            //データの行項目が1以下の場合は処理しない。
            if(source[lineCount].length <= 1){
                // Returning here leaves rows and columnTitles cleared and the counts at zero.
                return false;
            }

            //すべての行のアイテムが同じでない場合処理をしない
            if (itemCount != source[lineCount].length) {
                return false;
            }

            tmpAry = new ArrayList();
            for(int i=0; i < source[lineCount].length ;i++){

                //行目のアイテムの最初は除くように
                if ( lineCount > 0 && i > 0){
                    // Only cells past the label on data lines are checked. Text BigDecimal accepts
                    // is kept as written, an empty cell stays empty, and anything else becomes 0:
                    // tokens B, 12, abc, 1e3 become B, 12, 0, 1e3.
                    try{
                        //数値項目かどうかのチェックをパース
                        new BigDecimal(source[lineCount][i]);
                        //正常に作成できる場合はそのまま項目に入れる
                        tmpAry.add( source[lineCount][i] );
                    }catch( NumberFormatException nfe){
                        //数字に変換出来なかった場合は0に変換してから入れる
                        if ( source[lineCount][i].equals("") ){
                            tmpAry.add( source[lineCount][i] );
                        }
                        else{
                            tmpAry.add("0");
                        }
                    }
                } else {
                    tmpAry.add(source[lineCount][i]);
                }
                //TODO 本来、データ項目であることがわかる値は NumberFormatExceptionでテストするべきだが
                //通常の使用状況では項目名は「文字」が使用されると考え、ここでは文字として仕様した。
            }
            tmpRows.add(tmpAry);
        }

        //----------------------------------//
        //phase 2 タイトル行の処理  //
        //----------------------------------//
        if ( isAutoTitleAnalysis ){
            //タイトルの一次配列を作成する
            ArrayList columnOneItemTitle = (ArrayList)tmpRows.get(0);

            // Removing the first cell of the title row drops the corner above the row labels,
            // leaving one title per data column.
            if ( isAutoSubSubTitleAnalysis ){
                //行見出し列のセルはタイトルから除く
                columnOneItemTitle.remove(0);
                int maxItemLen =  ((ArrayList)tmpRows.get(0)).size();
                for (int c=0; c< maxItemLen ; c++){
                    //一次配列がStringのときのみ置き換え
                    if (  ((ArrayList)tmpRows.get(0)).get(c) instanceof String ){
                        ((ArrayList)tmpRows.get(0)).set( c, source[0][c+1]);
                    }
                }
            }else{
                int maxItemLen =  ((ArrayList)tmpRows.get(0)).size();
                for (int c=0; c< maxItemLen ; c++){
                    //一次配列がStringのときのみ置き換え
                    if (  ((ArrayList)tmpRows.get(0)).get(c) instanceof String ){
                        ((ArrayList)tmpRows.get(0)).set( c, source[0][c]);
                    }
                }
            }
            // The field now points at the title row list itself, not the list cleared earlier, so
            // a reference taken from getColumnTitles before this call no longer follows the table.
            columnTitles = columnOneItemTitle;
            // Dropping the title row leaves tmpRows holding data rows only, so index i is CSV line
            // i+1.
            tmpRows.remove(0);
        } else { //title無し
            columnTitles.clear();

            int col = 0;
            if ( isAutoSubSubTitleAnalysis ){
                col = source[0].length - 1;
            }else{
                col = source[0].length;
            }
            String str;
            //Itemと同数の項目名をローカル変数を使い作成する
            for(int i=0; i< col; i++){
                str = "column";
                columnTitles.add(str + (i+1));
            }

        }

        //----------------------------------//
        //phase 3 行見出しの処理  //
        //----------------------------------//
        int rowItemLen;
        //CSVの行数
        int datLen =  csvLineSize;
        //タイトルがあるときは
        if ( isAutoTitleAnalysis ){
            rowItemLen = datLen - 1;
        }
        else{
            rowItemLen = datLen;
        }

        //行見出し列があるとき
        ArrayList tmpRowHeader;
        if ( isAutoSubSubTitleAnalysis ){
            int dat = 0;
            //タイトルが有る場合の参照位置の補正の為ローカル変数を使う
            int itemRowNum ;
            for(int i=0; i< rowItemLen; i++,dat++){
                //一次配列にキャストしてみる
                tmpRowHeader = ((ArrayList)tmpRows.get(i));

                //ArrayListの一次配列
                if ( tmpRowHeader.get(0) instanceof String ){
                    //シリーズとタイトル行がそれぞれある場合と無い場合の相違補正。
                    if ( isAutoTitleAnalysis ){
                        itemRowNum = dat + 1;
                    }else{
                        itemRowNum = dat ;
                    }

                    //それぞれの場所の文字列を置き換える
                    ( (ArrayList)tmpRows.get(i)).set(0,source[itemRowNum][0]);

                }
            }
        }else{
            //行見出し列がないとき
            String seriesLabel;
            for(int i=0; i< rowItemLen; i++){
                seriesLabel = "row";
                //各行の先頭に見出しを挿入する
                ((ArrayList)tmpRows.get(i)).add(0,seriesLabel + (i+1));
            }
        }

        //------------------------------------------
        //rowsをメンバ変数に
        rows = tmpRows;

        //行の数や列の数を更新する
        updateRowColumnCounts();
        // Example: token lines [Name,Q1,Q2], [A,10,x] and [B,5,7] give titles [Q1,Q2], rows
        // [A,10,0] and [B,5,7], and both counts equal to 2.
        return true;

    }

    //Getter
    public ArrayList getColumnTitles(){
        // Returns the live list, so edits through it change the table but leave numberOfColumns
        // stale until updateRowColumnCounts runs.
        return this.columnTitles;
    }

    //Getter
    public ArrayList getRows(){
        return this.rows;
    }

    /**
     * <p>行列の数を更新します。（空の列が追加された場合などに更新の必要があるため）</p>
     */
    public void updateRowColumnCounts(){
    	//行列の圧縮を行わずに更新する。
        updateRowColumnCounts(false);
    }

    /**
     * Packing runs before counting so the counts reflect the trimmed columns.
     */
    public void updateRowColumnCounts( boolean autoPacking )
    {
    	if( autoPacking ){
    		packExecute();
    	}
        this.numberOfRows = rows.size();
        this.numberOfColumns = columnTitles.size();
    }

    //末尾の空列を削除
    private void packExecute(){
        // Each pass removes the last column when its title and every row's last cell are empty
        // strings. It stops at a non-empty title, at a column holding data, or when no titles
        // remain. Example: titles Q1 and an empty title, with rows A,1,empty and B,2,empty, lose
        // the last column, leaving title Q1 and rows A,1 and B,2. The next pass sees Q1 and stops.
        boolean packFlg = false;
        do{
	        //表の最終列の圧縮作業を確かめる。
	        if (columnTitles.size() == 0){
	            packFlg = true;
	        }
	        else{
	            if ( ((String)columnTitles.get(columnTitles.size()-1)).equals("") ){
	                //受け皿の配列を作る。
	                ArrayList tmpArrayList;
	                //配列を使いテーブルの一番右の列が空になっているかを調査する。
	                int rowLen = rows.size();
	                boolean isExistCell_IncludeData = false;
	                for ( int r = 0; r < rowLen; r++)
	                {
	                    tmpArrayList = ((ArrayList)rows.get(r));
	                    int tmpArrayLen = tmpArrayList.size();
	                    String dat = ((String)tmpArrayList.get(tmpArrayLen-1));
	                    if ( dat.equals("") ){
	                        //空文字のときは処理を行わないようにする。
	                    }
	                    else
	                    {
	                        //一番右に空文字以外のものが見つかったので仕事終了。
	                        isExistCell_IncludeData = true;
	                        break;
	                    }
	                }
	                if ( isExistCell_IncludeData == false ){
	                    //一番右の列になにもデータが無いことが確認出来た。
	                    //そして、削除を実行。
	                    //列の一番後ろを消す
	                    columnTitles.remove(columnTitles.size()-1);
	                    //行の一番後ろを消す
	                    int lastRowLen = rows.size();
	                    for (int e = 0; e < lastRowLen; e++)
	                    {
	                        tmpArrayList = ((ArrayList)rows.get(e));
	                        //一次配列を添字で指定し削除する。
	                        //次の列にも削除対象が残っているか続けて確かめる。
	                        tmpArrayList.remove( tmpArrayList.size()-1 );
	                    }
	                } else {
	                    packFlg = true;
	                }
	            } else{
	                packFlg = true;
	            }
	        }
	    } while( !(packFlg) );
    }
}
