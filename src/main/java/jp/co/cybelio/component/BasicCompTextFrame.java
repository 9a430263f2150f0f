/*
 * Paints a text frame by loading its child properties through the print driver's FormeAccess into
 * an array-backed list. The list is then either handed to the print driver, or each entry is
 * wrapped in a text, line or box component and painted. After drawing, each child property is
 * moved back by the frame's shift and scaled back by its scale. The list and its backing array are
 * kept between paint calls and emptied at the start of the next one. The custom list implements
 * only the operations that paint uses.
 */
package jp.co.cybelio.component;

import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.vfreport.FormeAccess;
import jp.co.cybelio.vfreport.VfrPrintDriver;

/**
 * <pre>
 * テキストブロック を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropTextFrame} の持つデータを元に描画を行います。
 * 
 * テキストブロック内のデータ読み込みで例外が発生した場合、<br>
 * フォームインタフェース の {@link jp.co.cybelio.vfreport.FormeAccess#verifyAbortOnError}
 *  にて、描画の中断/継続を確認します。<br>
 * </pre>
 * 
 */
public class BasicCompTextFrame 
	extends AbstractBasicComponent {

	private static final long serialVersionUID = -1064885306159297758L;

	public static final String cvsid ="$Revision: 8.8 $";
	
	/**
	 * テキストブロック 用のプロパティオブジェクトです。
	 */
	private BasicPropTextFrame basicPropTextFrame;
	
	/**
	 * フォームインタフェースからロードしたデータ処理結果を格納します。
	 * このコレクションから各コンポーネントの描画を行います。
	 */
	private final List<AbstractBasicProperties> paginatedProps = 
		this.newPaginatedProperties();
	/**
	 * Backing array for paginatedProps; entries 0 to size-1 are live, and addAll replaces the
	 * array when it grows.
	 */
	private AbstractBasicProperties[] paginatedProperties;
	/**
	 * Count of the live entries in paginatedProperties.
	 */
	private int size;
	/**
	 * Capacity threshold compared in addAll; a total above it triggers reallocation.
	 */
	private int stack;
	
	public BasicCompTextFrame(){
		AbstractBasicProperties bp = new BasicPropTextFrame();
		this.basicPropTextFrame = (BasicPropTextFrame)bp;
		this.basicPropTextFrame.component = this;
	}
	
	/**
	 * Any other property type leaves basicPropTextFrame null.
	 */
	public BasicCompTextFrame( AbstractBasicProperties bp){
		if ( true == bp instanceof BasicPropTextFrame ){
			this.basicPropTextFrame = (BasicPropTextFrame)bp;
			this.basicPropTextFrame.component = this;
		}
	}
	
	/**
	 * 新たに生成したプロパティオブジェクトのインスタンスを、
	 * このBasic Component にセットします。
	 * 
	 * @return 成否
	 */
	@Deprecated
	public boolean setProperties( AbstractBasicProperties bp ){
		if ( true == bp instanceof BasicPropTextFrame ){
			this.basicPropTextFrame = (BasicPropTextFrame)bp;
			this.basicPropTextFrame.component = this;
			return true;
		} else {
			return false;
		}
	}
	/**
	 * テキストブロック を包む長方形の範囲を返します。
	 */
	public Rectangle2D.Double getExactBoundsDouble(){
		 final BasicPropTextFrame basicPropTextFrame = this.basicPropTextFrame;
		 // The origin includes the shift, but the size does not. For example, x1 10, x2 110 and
		 // shiftx 5 give x 15 and width 100.
		 final Rectangle2D.Double bounds = new Rectangle2D.Double();
		 final double x1 = basicPropTextFrame.x1;
		 final double y1 = basicPropTextFrame.y1;
		 bounds.setRect(
				 x1 + basicPropTextFrame.shiftx 
				 ,y1 + basicPropTextFrame.shifty
				 ,basicPropTextFrame.x2 - x1 
				 ,basicPropTextFrame.y2 - y1
				 );
		 return bounds;
	}
	
	/**
	 * テキストブロック の描画を行います。
	 * フォームインタフェースから各プロパティを読み込み、<br />
	 * テキストブロック内の各コンポーネントに描画情報を受け渡します。
	 * @param g 2Dグラフィクスコンテキスト
	 * @param forCalcSize 各コンポーネントの描画に渡すフラグ
	 */
	public void paint(CommonGraphics g,boolean forCalcSize) {
		final BasicPropTextFrame basicPropTextFrame = this.basicPropTextFrame;
		final VfrPrintDriver printDriver = basicPropTextFrame.printDriver;
		FormeAccess formeAccess
			= (FormeAccess)printDriver.getFormeRequestInterface();
		// Without a forme interface, nothing is painted.
		if( null == formeAccess ){
			return ;
		}
		
		final List paginatedProps = this.paginatedProps;
		Collection coll;
		
		// Entries left by the previous call are dropped first. The direct-painting branch below
		// leaves its entries in the list until this point.
		if( 0 < this.size ){
			paginatedProps.clear();
		}

		try {
			// The scale passed is the resolution over 72; for example, nResolution 144 gives 2.0.
			coll = formeAccess.loadForme(
					basicPropTextFrame
					,basicPropTextFrame.formInfo.nResolution / 72.0
					);
			if ( 0 < coll.size() ){
				paginatedProps.addAll(coll);
			}
		} catch (Exception e){
			// A result of -1 from verifyAbortOnError stops painting. Any other result continues,
			// and the list is painted as it stands.
			switch (formeAccess.verifyAbortOnError( e, basicPropTextFrame.abortOnError )){
			case -1:
				return;
			}
			//Continue
		}
		//描画
		if( 0 < printDriver.getTextFrameTextDrawMode() ){
			printDriver.drawGraphicObjects( paginatedProps,false );
			AbstractBasicProperties bp;
			for( int i=0, size=paginatedProps.size(); size > i; i++ ){
				bp = (AbstractBasicProperties)paginatedProps.get(i);
				bp.translate(
						-basicPropTextFrame.shiftx
						,-basicPropTextFrame.shifty );
				// Magnifying about the origin by 1/scale undoes the scale; for example, scalex 2
				// gives a factor of 0.5. This runs after the translation.
				bp.magnify(
						0, 0
						, 1.0 / basicPropTextFrame.scalex
						, 1.0 / basicPropTextFrame.scaley
				);
				
			}
			paginatedProps.clear();
		} else {
			AbstractBasicComponent comp;
			AbstractBasicProperties bp;
			for( int i=0, size=paginatedProps.size(); size > i; i++ ){
				bp = (AbstractBasicProperties)paginatedProps.get(i);
				// Text properties take the frame's font-size compatibility flag before a
				// BasicCompText is built with their font. Line properties get a BasicCompLine, and
				// every other type is painted as a BasicCompBox.
				if ( true == bp instanceof BasicPropText ){
					BasicPropText bpt = ((BasicPropText)bp);
					bpt.fFormeFontSizeCompatible = 
						basicPropTextFrame.fFormeFontSizeCompatible;
					BasicCompText comp2 = new BasicCompText( bp );
					comp2.setGraphicData( ((BasicPropText)bp).font );
					comp = comp2;
				} else if ( true == bp instanceof BasicPropLine ){
					comp = new BasicCompLine( bp );
					comp.setGraphicData();
				} else {
					comp = new BasicCompBox( bp );
					comp.setGraphicData();
				}
				comp.paint(g, forCalcSize );
				bp.translate(
						-basicPropTextFrame.shiftx
						,-basicPropTextFrame.shifty );
				bp.magnify(
						0,0
						,1.0/basicPropTextFrame.scalex
						,1.0/basicPropTextFrame.scaley
						);		
			}
		}
	}
	
	/**
	 * 設定された各値が妥当であるかを返します。
	 * @return boolean
	 */
	public boolean isValidData() {
		return true;
	}
	/**
	 * テキストブロック のオブジェクトプロパティを返します。
	 * @return テキストブロック のプロパティ
	 */
	public AbstractBasicProperties getProperties() {
		return basicPropTextFrame;
	}
	
	/**
	 * ロードしたデータ処理結果を格納するコレクションを生成します。
	 * このコレクションのインスタンスを拡張して、動的配列のように扱います。
	 * 
	 * @return 動的配列として扱うリスト
	 */
	private  List<AbstractBasicProperties> newPaginatedProperties(){
		// A minimal array-backed List: only addAll(Collection), get, size and clear act on the
		// backing array. The other members return fixed values (null, -1, false, or true for
		// isEmpty) without changing anything.
		return new List<AbstractBasicProperties>(){

			public boolean addAll( Collection<? extends AbstractBasicProperties> coll ){
				final int size = coll.size();
				final int total = BasicCompTextFrame.this.size + size;
				AbstractBasicProperties[] apa;
				// For example, size 3 plus 2 new entries gives a total of 5. When 5 exceeds stack,
				// a 5-slot array takes the 3 old entries, and the 2 new ones go at index 3 and 4.
				if( total > BasicCompTextFrame.this.stack ){   //末尾を超える場合、配列作り替え
					apa = new AbstractBasicProperties[total];
					final int prevSize = BasicCompTextFrame.this.size;
					if ( 0 < prevSize ){
						System.arraycopy(	BasicCompTextFrame.this.paginatedProperties,
											0,apa,0,prevSize);
					}
					BasicCompTextFrame.this.paginatedProperties = apa;
				} else {
					apa = BasicCompTextFrame.this.paginatedProperties;
				}
				AbstractBasicProperties[] arrayToAll = coll.toArray(
									new AbstractBasicProperties[size]);
				System.arraycopy(arrayToAll,0,	apa
											,BasicCompTextFrame.this.size
											,size);
				BasicCompTextFrame.this.size = total;
				return true;
			}
			@Deprecated
			public List<AbstractBasicProperties> subList( int from, int to ) {return null;}
			@Deprecated
			public ListIterator<AbstractBasicProperties> listIterator( int index ){return null;}
			@Deprecated
			public ListIterator<AbstractBasicProperties> listIterator(){ return null;}
			@Deprecated
			public int lastIndexOf(Object o) { return -1; }
			@Deprecated
			public int indexOf( Object o ) { return -1; }
			@Deprecated
			public boolean addAll( int index, Collection<? extends AbstractBasicProperties> c) {return false;}
			@Deprecated
			public boolean retainAll( Collection<?> c ){return false;}
			@Deprecated
			public boolean removeAll( Collection<?> c ){return false;}
			@Deprecated
			public boolean containsAll( Collection<?> c ){return false;}
			@Deprecated
			public void add( int index, AbstractBasicProperties element ){}
			@Deprecated
			public AbstractBasicProperties set( int index, AbstractBasicProperties element){ return null; }
			public AbstractBasicProperties get( int index ){
				// Reads the backing array directly; valid indexes run from 0 to size-1.
				return BasicCompTextFrame.this.paginatedProperties[index];
			}
			@Deprecated
			public AbstractBasicProperties remove(int index){ return null; }
			@Deprecated
			public boolean	remove(Object o){	return false; }
			@Deprecated
			public boolean	add(AbstractBasicProperties o){	return false; }
			@Deprecated
			public <T> T[]	toArray(T[] a){		return null; }
			@Deprecated
			public Object[]	toArray(){			return null; }
			@Deprecated
			public Iterator<AbstractBasicProperties>	iterator(){	return null; }
			@Deprecated
			public boolean	contains(Object o){	return false; }
			@Deprecated
			public boolean	isEmpty(){			return true; }
			public int		size(){				return BasicCompTextFrame.this.size; }
			// Nulls each live slot so that the array no longer holds the properties, then resets
			// size to 0; the array itself is kept for reuse.
			public void		clear(){
				if( 0 < BasicCompTextFrame.this.size ){
					int i = 0;
					do {
						BasicCompTextFrame.this.paginatedProperties[i] = null;
					} while( BasicCompTextFrame.this.size > ++i );
					BasicCompTextFrame.this.size = 0;
				}
			}
		};
	}

}
