/*
 * A deprecated text-area component that behaves as a text frame, except that paint first calls
 * maintainConsistency on its properties and then defers to the superclass paint.
 */
package jp.co.cybelio.component;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * テキストエリア を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropTextArea} の持つデータを元に描画を行います。
 * </pre>
 */
@Deprecated
public class BasicCompTextArea extends BasicCompTextFrame {
	
	public static final String cvsid = "$Revision: 8.1 $";
	
	/**
	 * TextFrameと同じ 
	 */
	@Deprecated 
	public
	BasicCompTextArea(){
		super( new BasicPropTextArea( ) );
	}
	
	/**
	 * TextFrameと同じ 
	 */
	@Deprecated 
	public 
	BasicCompTextArea( AbstractBasicProperties bp){
		super( bp );
	}
	
	/**
	 * paint
	 */
	@Override
	public @Deprecated void paint(CommonGraphics gra ) {
		getProperties().maintainConsistency();
		super.paint( gra );
	}

}
