/*
 * Holds the settings of an image texture fill: a file path, a fitting mode, and an alignment used
 * with the region mode. Copy, comparison and parent-link methods let it sit in the property bean
 * tree. getColorSet always adds a fixed black and white pair instead of reading the image.
 */
package jp.co.cybelio.graphics.style;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * パターン塗りつぶしのイメージテクスチャクラスです。<br>
 */
public class ImageTexture implements SVFPropertyBean, Serializable{


	/**
	 * 画像の向きにフィッティングさせる。
	 */
	public static final int FITTING_NO = 0;
	/**
	 * 領域にフィッティングさせる。
	 */
	public static final int FITTING_REGION = 1;
	/**
	 * 一パターンにフィットさせる。
	 */
	public static final int FITTING_ONE = 2;

	// REGION配置の場合
	/**
	 * 左上に配置
	 */
	public static final int ALIGN_ORIGIN = 0;
	/**
	 * 中央に配置
	 */
	public static final int ALIGN_CENTER = 1;
	/**
	 * 左に配置
	 */
	public static final int ALIGN_LEFT = 2;
	/**
	 * 右に配置
	 */
	public static final int ALIGN_RIGHT = 3;
	/**
	 * 上に配置
	 */
	public static final int ALIGN_TOP = 4;
	/**
	 * 下に配置
	 */
	public static final int ALIGN_BOTTOM = 5;

	/**
	 * イメージテクスチャのファイルパス名
	 */
	public String imageFilePath = "";
	/**
	 * フィットタイプ
	 * ※0：FITTING_NO=画像の向きにフィッティングさせる。/1：FITTING_REGION=領域にフィッティングさせる。/2：FITTING_ONE=一パターンにフィットさせる
	 */
	public int fittingType = 0;
	/**
	 * フィットアラインメント
	 * ※0：ALIGN_ORIGIN=左上に配置/1：ALIGN_CENTER=中央に配置/2：ALIGN_LEFT=左に配置/
	 * 3：ALIGN_RIGHT=右に配置/4：ALIGN_TOP=上に配置/5：ALIGN_BOTTOM=下に配置
	 */
	public int fittingAlign = 0;


	/**
	 * Owning bean. It is not serialized. It is set by setParentBean or shared by copyEx.
	 */
	private transient SVFPropertyBean parent;

	//////////////////////////////////
	//コンストラクタ
	//////////////////////////////////
	/**
	 * コンストラクタです。<br>
	 */
	public ImageTexture(){
		// fittingAlign keeps its field default, ALIGN_ORIGIN.
		this.imageFilePath = "";
		this.fittingType = 0;
	};

	//////////////////////////////////
	//メソッド
	//////////////////////////////////
	/**
	 * コピー処理
	 * @param  target コピー元
	 */
	public void copy(ImageTexture target){
		// The source path must be non-null; new String gives this object its own String instance
		// with the same text.
		imageFilePath = new String(target.imageFilePath);
		fittingType = target.fittingType;
		fittingAlign = target.fittingAlign;
	}
	/**
	 * 拡張コピー処理
	 * @param  target コピー元
	 */
	public void copyEx(ImageTexture target){
		copy(target);
		// copy leaves parent untouched; copyEx also takes the source's parent.
		this.parent = target.parent;
	}
	/* (非 Javadoc)
	 * @see jp.co.cybelio.object.SVFPropertyBean#equalsTo(java.lang.Object)
	 */
	public boolean equalsTo(Object obj) {
		if(obj instanceof ImageTexture && obj != null){
			ImageTexture target = (ImageTexture) obj;
			// All three settings must match. The path is compared by content, so this object's
			// path must be non-null.
			return 	   imageFilePath.equals(target.imageFilePath)
					&& fittingType == target.fittingType
					&& fittingAlign == target.fittingAlign;
		}else{
			return false;
		}
	}
	////////////////////////////////////////////////////////////
	////////////下位層のPropertyChangeEventを受け渡すI/F
	////////////////////////////////////////////////////////////
	/* (非 Javadoc)
	 * @see jp.co.cybelio.object.SVFPropertyBean#getLocationBean()
	 */
	public SVFPropertyBean getLocationBean() {
		return null;
	}
	/* (非 Javadoc)
	 * @see jp.co.cybelio.object.SVFPropertyBean#getParentBean()
	 */
	public SVFPropertyBean getParentBean() {
		return parent;
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.object.SVFPropertyBean#
	 * propertyChangedForChild(jp.co.cybelio.object.SVFPropertyBean, java.lang.String)
	 */
	public int propertyChangedForChild(SVFPropertyBean source, String propName) {
		// Child changes are not passed on to the parent.
		return 0;
	}


	/**
	 * @param source 親Bean
	 * @return 常にtrue
	 */
	public boolean setParentBean(SVFPropertyBean source) {
		parent = source;
		return true;
	}

	/**
	 * 初期化
	 */
	public void initialize() {

	}

	/**
	 * 色セットの取得
	 * @param colors 色セット(nullの場合は新規作成)
	 * @return 黒と白を追加した色セット
	 */
	public Set getColorSet(Set colors) {
		// A null set starts a new HashSet, and the same set is returned. black and white here are
		// Color's static fields, so standard black and white RGB values are added whatever the
		// image holds.
		if(colors == null)colors = new HashSet();

		colors.add(new Integer(IndexColor.black.getRGB()));
		colors.add(new Integer(IndexColor.white.getRGB()));

		return colors;
	}
}
