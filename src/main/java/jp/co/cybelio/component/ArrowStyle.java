/*
 * Holds an arrow's settings as public fields and compares two styles by the fields that matter for
 * the kind of arrow. Each constructor fills the five common fields and, for most kinds, four body
 * and head sizes plus a kind-specific group, then stores a kind code in no: 34, 40, 41 or 42. The
 * class-based constructor takes its code from FormulaDef.getPropCodeXml instead, and the
 * no-argument constructor leaves the code at 0. equals checks the common fields first, then uses
 * this object's code and deepCopy flag to pick the extra fields to compare.
 */
package jp.co.cybelio.component;

import jp.co.cybelio.formula.FormulaDef;

/******************************************************************************
 * 矢印スタイルを保持するクラス
 ******************************************************************************/
public class ArrowStyle {
    /** 識別子 */
    public static final String cvsid = "$Revision: 8.0 $";


    /**
     * arrowPos, arrowSide, arrowType, arrowAngle and arrowSize form the common group that equals
     * always compares.
     */
    public int arrowPos;
    public int arrowSide;
    public int arrowType;
    public double arrowAngle;
    public double arrowSize;
    /**
     * width, arrowWidth, arrowLength and arrowHead are set by setArrowStyleBACommon in the four
     * constructors with a deep flag, and equals compares them only when deepCopy is true.
     */
    public double width;
    public double arrowWidth;
    public double arrowLength;
    public double arrowHead;
    /**
     * firstDirection, cornerType and cornerSize are set only by the constructor that stores code
     * 40.
     */
    public int firstDirection;
    public int cornerType;
    public double cornerSize;
    /**
     * startDirection and uTurnSize are set only by the constructor that stores code 41, and
     * arrowDir only by the one that stores 42.
     */
    public int startDirection;
    public double uTurnSize;
    public int arrowDir;

    /**
     * Selects the switch branch in equals; a code of 0, or any value from FormulaDef other than
     * 34, 40, 41 or 42, reaches the default branch, so only the common group is compared.
     */
    private int no;

    /**
     * When false, equals skips the size-like fields (the four body and head sizes, cornerSize and
     * uTurnSize) but still compares directions and corner type.
     */
    protected boolean deepCopy;

    /**
     * コンストラクタ
     */
    public ArrowStyle() {}

    /**
     * aClass must not be null because its name is read; deepCopy stays false here.
     */
    public ArrowStyle(int pos, int side, int type, double angle, double size, final Class aClass) {
        setArrowStyleCommon(pos, side, type, angle, size);
        no = FormulaDef.getPropCodeXml(aClass.getName());
    }

    /**
     * Stores code 34: the common group plus the four sizes, with no kind-specific group.
     */
    public ArrowStyle(
                      int pos,
                      int side,
                      int type,
                      double angle,
                      double size,
                      double width,
                      double arrowWidth,
                      double arrowLength,
                      double arrowHead,
                      boolean deep) {
        setArrowStyleCommon(pos, side, type, angle, size);
        setArrowStyleBACommon(width, arrowWidth, arrowLength, arrowHead);
        deepCopy = deep;
        no = 34;
    }

    /**
     * Overloads are told apart by the parameters after arrowHead: (int, int, double, boolean) here
     * gives code 40, (int, double, boolean) gives 41 and (int, boolean) gives 42.
     */
    public ArrowStyle(
                      int pos,
                      int side,
                      int type,
                      double angle,
                      double size,
                      double width,
                      double arrowWidth,
                      double arrowLength,
                      double arrowHead,
                      int fDirection,
                      int corner,
                      double cornerSize,
                      boolean deep) {
        setArrowStyleCommon(pos, side, type, angle, size);
        setArrowStyleBACommon(width, arrowWidth, arrowLength, arrowHead);
        this.firstDirection = fDirection;
        this.cornerType = corner;
        this.cornerSize = cornerSize;
        deepCopy = deep;
        no = 40;
    }

    public ArrowStyle(
                      int pos,
                      int side,
                      int type,
                      double angle,
                      double size,
                      double width,
                      double arrowWidth,
                      double arrowLength,
                      double arrowHead,
                      int sDirection,
                      double uturnSize,
                      boolean deep) {
        setArrowStyleCommon(pos, side, type, angle, size);
        setArrowStyleBACommon(width, arrowWidth, arrowLength, arrowHead);
        this.startDirection = sDirection;
        this.uTurnSize = uturnSize;
        deepCopy = deep;
        no = 41;
    }

    public ArrowStyle(
                      int pos,
                      int side,
                      int type,
                      double angle,
                      double size,
                      double width,
                      double arrowWidth,
                      double arrowLength,
                      double arrowHead,
                      int direction,
                      boolean deep) {
        setArrowStyleCommon(pos, side, type, angle, size);
        setArrowStyleBACommon(width, arrowWidth, arrowLength, arrowHead);
        this.arrowDir = direction;
        deepCopy = deep;
        no = 42;
    }

    private void setArrowStyleBACommon(
                                       double width,
                                       double arrowWidth,
                                       double arrowLength,
                                       double arrowHead) {
        this.width = width;
        this.arrowWidth = arrowWidth;
        this.arrowLength = arrowLength;
        this.arrowHead = arrowHead;
    }

    private void setArrowStyleCommon(int pos, int side, int type, double angle, double size) {
        this.arrowPos = pos;
        this.arrowSide = side;
        this.arrowType = type;
        this.arrowAngle = angle;
        this.arrowSize = size;
    }

    /**
     * Arrow の比較
     * @param a 比較対象
     * @return 等価なら true
     */
    public boolean equals(ArrowStyle a) {
        // Takes an ArrowStyle rather than an Object, so it overloads Object.equals, and
        // collections still use the inherited identity check. Only this object's no and deepCopy
        // are read, so a.equals(b) and b.equals(a) can differ when the two were built by different
        // constructors. A null argument throws NullPointerException.
        boolean iRet = true;
        /* 矢印の共通設定 */
        if (this.arrowPos != a.arrowPos) {
            iRet = false; /* 矢印位置が等価ではない */
        }
        else if (this.arrowSide != a.arrowSide) {
            iRet = false; /* 矢印側が等価ではない */
        }
        else if (this.arrowType != a.arrowType) {
            iRet = false; /* 矢印種別が等価ではない */
        }
        else if (this.arrowAngle != a.arrowAngle) {
            // Doubles are compared exactly with !=, so 0.1 + 0.2 does not match 0.3, and a NaN
            // angle never matches, even against itself.
            iRet = false; /* 矢印の角度が等価ではない */
        }
        else if (this.arrowSize != a.arrowSize) {
            iRet = false; /* 矢印のサイズが等価ではない */
        }
        /* 各プロパティ別の確認 */
        if (iRet == false) {
            // Returns at the first common-field mismatch, so the switch below runs only when all
            // five common fields match.
            return iRet;
        }
        switch (no) {
            case 40:
                if (deepCopy && iRet) {
                    iRet = equalsBACommon(a);
                }
                if (iRet) {
                    if (this.firstDirection != a.firstDirection) {
                        iRet = false;
                    }
                    else if (this.cornerType != a.cornerType) {
                        iRet = false;
                    }
                    else if (deepCopy && this.cornerSize != a.cornerSize) {
                        iRet = false;
                    }
                }
                break;
            case 41:
                if (deepCopy && iRet) {
                    iRet = equalsBACommon(a);
                }
                if (iRet) {
                    if (this.startDirection != a.startDirection) {
                        iRet = false;
                    }
                    else if (deepCopy && this.uTurnSize != a.uTurnSize) {
                        iRet = false;
                    }
                }
                break;
            case 42:
                if (deepCopy && iRet) {
                    iRet = equalsBACommon(a);
                }
                if (iRet && this.arrowDir != a.arrowDir) {
                    iRet = false;
                }
                break;
            case 34:
                if (deepCopy && iRet) {
                    iRet = equalsBACommon(a);
                }
                break;
            default:
                break;
        }
        return iRet;
    }

    /**
     * Compares the four body and head sizes in a fixed order and returns false at the first exact
     * mismatch.
     */
    private boolean equalsBACommon(ArrowStyle a) {
        boolean iRet = true;
        if (this.width != a.width) {
            iRet = false;
        }
        else if (this.arrowWidth != a.arrowWidth) {
            iRet = false;
        }
        else if (this.arrowLength != a.arrowLength) {
            iRet = false;
        }
        else if (this.arrowHead != a.arrowHead) {
            iRet = false;
        }
        return iRet;
    }

}
