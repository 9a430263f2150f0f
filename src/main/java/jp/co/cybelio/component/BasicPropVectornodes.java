package jp.co.cybelio.component;

import java.io.Serializable;

/**
 * 図形描画用のノード属性を保持します.
 */
public class BasicPropVectornodes extends AbstractBasicProperties implements Serializable {
    private static final long serialVersionUID = -5253316774796442308L;
    public static final String cvsid = "$Revision: 8.2 $";



	public String ClassName;    	/* クラス名のコピー */
	public double x;							/* 点の位置 */
	public double y;

	public int type;	/* ノード種別 */
	public double fx;	/* 前方コントロールポイント (x) */
	public double fy;	/* 前方コントロールポイント (y) */
	public double bx;	/* 後方コントロールポイント (x) */
	public double by;	/* 後方コントロールポイント (y) */
	public int pdeg; /* 後方コントロールポイントの種別 */
	public int ndeg; /* 前方コントロールポイントの種別 */
	public int ending;

    public BasicPropVectornodes()
    {
    }
    
	/**
	 * <p>プロパティをコピーします.</p>
	 * @param src コピー元プロパティ
	 */
	public void copyProperties(AbstractBasicProperties src) {
		BasicPropVectornodes other = (BasicPropVectornodes)src;
		try {
			// A null source class name is caught and replaced with this node's own name.
			ClassName = new String(other.ClassName);   	/* クラス名 */
		} catch(NullPointerException e) {
			ClassName = this.getName();				/* とりあえず設定 */
		}
		this.x=other.x;
		this.y=other.y;

		this.fx=other.fx;
		this.fy=other.fy;
		this.bx=other.bx;
		this.by=other.by;
		this.type=other.type;
		this.pdeg=other.pdeg;
		this.ndeg=other.ndeg;
		this.ending=other.ending;
	}
	
	public void initializeOtherItems() { }
	
	public void translate(double x,double y) {
		this.x+=x;
		this.y+=y;
		// Control points are moved only when their kind is 2 or 20; other kinds are left in place.
		if(this.ndeg==2||this.ndeg==20) {
			this.fx+=x;
			this.fy+=y;
		}
		if(this.pdeg==2||this.pdeg==20) {
			this.bx+=x;
			this.by+=y;
		}
	}

	public void magnify( double cx, double cy, double scx, double scy ) {
		// A zero scale factor on either axis leaves the node unchanged.
		if( scx != 0 && scy != 0 ) {
			this.x = ((this.x-cx)*scx)+cx;
			this.y = ((this.y-cy)*scy)+cy;
			// Control points of kind 2 or 20 are scaled about the centre like x and y; others are
			// scaled without the base point offset, e.g. fx 4 with scx 2 becomes 8 whatever cx is.
			if(this.ndeg==2||this.ndeg==20) {
				this.fx = ((this.fx-cx)*scx)+cx;
				this.fy = ((this.fy-cy)*scy)+cy;
			} else {
				this.fx *= scx;
				this.fy *= scy;
			}
			if(this.pdeg==2||this.pdeg==20) {
				this.bx = ((this.bx-cx)*scx)+cx;
				this.by = ((this.by-cy)*scy)+cy;
			} else {
				this.bx *= scx;
				this.by *= scy;
			}
		}
	}
    
	public String getName() { return "Vectornodes"; }
	public String toString() { return "Vectornodes"; }
    public boolean isTextComponent() { return false; }
    public boolean isImageComponent() { return false; }
    public boolean isGraphicComponent() { return true; }
	public boolean isRotated() { return false; }
	public boolean isColorsUsed() { return true; }

	public String getXmlName(){
		return this.getClass().getName();
	}

	public void setXmlName(String name){
		// The XML name is always the class name, so this setter does nothing.
		return;
	}
	
}
