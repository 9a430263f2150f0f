/*
 * Sorts added objects into three separate lists chosen by the TEXT_COMP, RECT_COMP and LINE_COMP
 * codes, and hands out a FormeIterator over one list at a time, with insertion order kept within
 * each list.
 */
package jp.co.cybelio.forme2.formeHandler.textAreaAccess;

import java.util.LinkedList;
import java.util.List;

public class FormeComponentList {

    // 定数（文字列分配置）
    public static final int TEXT_COMP = 0; // 文字列分配置
    // 定数（2段分配置）
    public static final int RECT_COMP = 1; // 2段分配置
    // 定数（罫線配置）
    public static final int LINE_COMP = 2; // 罫線配置

    // CompList
    private List textComponentList = new LinkedList(); // TEXT_COMPリスト
    private List rectComponentList = new LinkedList(); // RECT_COMPリスト
    private List lineComponentList = new LinkedList(); // LINE_COMPリスト

    /**
     * オブジェクトの追加
     * 
     * @param type
     *            オブジェクトタイプ
     * @param obj
     *            PrintObject
     */
    public void add(int type, Object obj) {

        // 指定タイプへ追加
        switch (type) {
        // A type other than the three codes matches no case, so the object is dropped without
        // error.
        case TEXT_COMP:
            textComponentList.add(obj);
            break;
        case RECT_COMP:
            rectComponentList.add(obj);
            break;
        case LINE_COMP:
            lineComponentList.add(obj);
            break;
        }
    }

    /**
     * 指定したタイプのオブジェクトを返す
     * 
     * @param type
     *            オブジェクトタイプ
     * @return FormeIterator
     */
    public FormeIterator getIterator(int type) {

        // Stays null when the type matches no case, so callers get null rather than an empty
        // iterator for an unknown code.
        FormeIterator it = null;
        // 指定タイプから取得
        switch (type) {
        case TEXT_COMP:
            it = new FormeIterator(textComponentList.iterator());
            break;
        case RECT_COMP:
            it = new FormeIterator(rectComponentList.iterator());
            break;
        case LINE_COMP:
            it = new FormeIterator(lineComponentList.iterator());
            break;
        }
        return it;
    }

}
