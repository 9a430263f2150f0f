/*
 * Holds the editable settings of one chart value marker: its type, label placement and format,
 * line, area and label text styles, and optional secondary marker settings. The constructors make
 * this bean the parent of its line, area and label text styles, so a change in one of them reaches
 * propertyChangedForChild. That method pushes label style changes into the bound ValueMarker or
 * refreshes the chart legend. Copying, comparing, scaling and moving cascade through the child
 * styles and the secondary settings. The marker must be bound through setGraphicObject before
 * label style changes or color collection run.
 */
package jp.co.cybelio.chart.property;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.chart.attribute.TextObjectInfo;
import jp.co.cybelio.chart.misc.MarkerLabelOption;
import jp.co.cybelio.chart.object.Legend;
import jp.co.cybelio.chart.object.ValueMarker;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.GradientPattern;
import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.text.SimpleTextStyle;
import jp.co.cybelio.textformat.StandardFormatOption;
import jp.co.cybelio.textformat.TextFormatOption;

public class ValueMarkerProperties extends GraphicProperties{
	/** 値マーカー種類*/
	public int valueMarkerType = 0;
	/** ラベルタイプ*/
	public int labelType = 0;
	/** ラベル位置*/
	public int labelLocation = 0;
	/** ラベルオフセット*/
	public float labelOffset;
	/** ”-”で繋ぐか*/
	public boolean labelJoint;
	/** ラベルに表示される値のフォーマットオプション */
	public TextFormatOption valueLabelFormatOption;
	/** 値マーカー線スタイル*/
	public LineStyle lineStyle;
	/** 値マーカー面スタイル*/
	public AreaStyle areaStyle;
	
	/** ラベルテキストスタイル*/
	public SimpleTextStyle labelTextStyle;
	
	/**
	 * 2次値マーカー
	 */
	public SecondaryValueMarkerProperties secondaryValueMarkerProp = null;
	
	/** 実体*/
	public transient ValueMarker marker;
	
	/** 系列インデックス*/
	public transient int seriesIndex;
	
	/**
	 * Sets the defaults: label offset 10, labels joined, a standard number format, a hidden line
	 * style and an area style limited to color. valueMarkerType keeps its field default 0, and no
	 * secondary settings are created.
	 */
	public ValueMarkerProperties(){
		labelType = 0;
		labelLocation = 0;
		labelOffset = 10;
		labelJoint = true;
		valueLabelFormatOption = new StandardFormatOption();
		lineStyle = new LineStyle();
		areaStyle = new AreaStyle(2);
		lineStyle.setParentBean(this);
		areaStyle.setParentBean(this);
		lineStyle.setVisible(false);
		areaStyle.setColorOnly(true);
		
		
		labelTextStyle = new SimpleTextStyle();
		labelTextStyle.setParentBean(this);
	}
	
	/**
	 * Applies the same defaults as the no-argument constructor, but also limits the label text
	 * style to centered placement. A negative secondaryValueMarkerType leaves
	 * secondaryValueMarkerProp null; zero or more creates it and initializes it with that type.
	 */
	public ValueMarkerProperties(int seriesIndex, int valueMarkerType, int secondaryValueMarkerType){
		this.valueMarkerType = valueMarkerType;
		labelType = 0;
		labelLocation = 0;
		labelOffset = 10;
		labelJoint = true;
		valueLabelFormatOption = new StandardFormatOption();
		lineStyle = new LineStyle();
		areaStyle = new AreaStyle(2);
		lineStyle.setParentBean(this);
		areaStyle.setParentBean(this);
		lineStyle.setVisible(false);
		areaStyle.setColorOnly(true);		
		labelTextStyle = new SimpleTextStyle();
		labelTextStyle.setCenterOnly();
		labelTextStyle.setParentBean(this);
		
		if(secondaryValueMarkerType >= 0){
			secondaryValueMarkerProp = new SecondaryValueMarkerProperties();
			secondaryValueMarkerProp.initializeType(secondaryValueMarkerType);
			secondaryValueMarkerProp.setParentBean(this);
		}
		
		this.seriesIndex = seriesIndex;
	}
	
	/**
	 * Returns false and changes nothing unless prop is a ValueMarkerProperties; otherwise copies
	 * the settings, but not the bound marker or seriesIndex.
	 */
	public boolean copy(GraphicProperties prop){
		if(prop instanceof ValueMarkerProperties == false){
			return false;
		}else{
			ValueMarkerProperties valueMarkerProp = (ValueMarkerProperties)prop;
			
			valueMarkerType = valueMarkerProp.valueMarkerType;
			labelType = valueMarkerProp.labelType;
			labelLocation = valueMarkerProp.labelLocation;
			labelOffset = valueMarkerProp.labelOffset;
			labelJoint = valueMarkerProp.labelJoint;
			
			try{
				// When the current format option is not an instance of the source's class, a new
				// one of that class is built by its no-argument constructor before the content is
				// copied; any exception there is caught, and the remaining settings are still
				// copied.
				Class formatOptionClass = valueMarkerProp.valueLabelFormatOption.getClass();
				if(!formatOptionClass.isInstance(this.valueLabelFormatOption)){
					this.valueLabelFormatOption = (TextFormatOption)formatOptionClass.newInstance();
				}
				this.valueLabelFormatOption.copy(valueMarkerProp.valueLabelFormatOption);
				this.valueLabelFormatOption.setParentBean(this);
			}catch(Exception e){}
			
			
			lineStyle.copy(valueMarkerProp.lineStyle);
			areaStyle.copy(valueMarkerProp.areaStyle);

			labelTextStyle.copy(valueMarkerProp.labelTextStyle);
			
			// The secondary settings follow the source: they are created here with this bean as
			// parent when missing, or set to null when the source has none, so both sides match
			// afterwards.
			if(valueMarkerProp.secondaryValueMarkerProp != null){
				SecondaryValueMarkerProperties other = valueMarkerProp.secondaryValueMarkerProp;
				if(secondaryValueMarkerProp == null){
					secondaryValueMarkerProp = new SecondaryValueMarkerProperties();
					secondaryValueMarkerProp.setParentBean(this);
				}
				
				secondaryValueMarkerProp.copy(other);
			}else{
				secondaryValueMarkerProp = null;
			}
			
			return true;
		}
	}
	
	
	/**
	 * Takes over only the label settings from the shared option; marker type, line and area styles
	 * and the secondary settings keep their values.
	 */
	public void copy(MarkerLabelOption opt){
		labelType = opt.labelType;
		labelLocation = opt.labelLocation;
		labelOffset = opt.labelOffset;
		labelJoint = opt.labelJoint;
		
		try{
			// Same replacement rule as in copy(GraphicProperties): a format option of another
			// class is swapped for a new instance of the source's class.
			Class formatOptionClass = opt.valueLabelFormatOption.getClass();
			if(!formatOptionClass.isInstance(this.valueLabelFormatOption)){
				this.valueLabelFormatOption = (TextFormatOption)formatOptionClass.newInstance();
			}
			this.valueLabelFormatOption.copy(opt.valueLabelFormatOption);
			this.valueLabelFormatOption.setParentBean(this);
		}catch(Exception e){}
		
		labelTextStyle.copy(opt.labelTextStyle);
	}
	
	public GraphicObject getGraphicObject(){
		return marker;
	}
	
	/**
	 * Binds the live marker only when go is a ValueMarker; otherwise returns false and keeps the
	 * previous binding.
	 */
	public boolean setGraphicObject(GraphicObject go){
		if(go instanceof ValueMarker == false){
			return false;
		}
		
		marker = (ValueMarker)go;
		return true;
	}
	
	
	
	public void setInteriorColor(IndexColor color){
		areaStyle.setInteriorColor(color);
		// The secondary marker, when present, gets the same interior color.
		if(secondaryValueMarkerProp != null){
			secondaryValueMarkerProp.setInteriorColor(color);
		}
	}
	
	
    /**
     * フォントの使用状況を調べる.
     * @param fontName フォント名
     * @return 使用されている
     */
    public boolean isFontUsed(String fontName){
        boolean used = false;

        // With labelType 0 nothing is checked and the result is false, as it also is without a
        // GraphicInfo; otherwise the full-width font index is tried first, and the half-width
        // index only when that one does not match.
        if(labelType != 0){
			  GraphicInfo graphicInfo = getGraphicInfo();
			  if(graphicInfo == null){
			      return false;
			  }

			  final FontManager fontManager = graphicInfo.getDocumentFontManager();

			  if(fontManager.getFontData(labelTextStyle.fontIndex, false).ofName(fontName)){
				  used = true;

			  }else{
				  if(fontManager.getFontData(labelTextStyle.fontIndexHan, true).ofName(fontName)){
					  used = true;
				  }
			  }
	     }

        return used;
    }

	
	public void magnify(float coefX, float coefY, float scale){
		// Only the label offset is scaled here, and by the uniform scale alone, so an offset of 10
		// with scale 1.5 becomes 15; the area and label text styles also receive both axis
		// factors.
		labelOffset *= scale;
		areaStyle.magnify(coefX, coefY, scale);

		labelTextStyle.magnify(coefX, coefY, scale);
		
		if(secondaryValueMarkerProp != null){
			secondaryValueMarkerProp.magnify(coefX, coefY, scale);
		}
	}
	
	
	public void translate(float moveX, float moveY){
		// Moving shifts only the area style and the secondary settings; the label offset stays
		// unchanged.
		areaStyle.translate(moveX, moveY);
		
		if(secondaryValueMarkerProp != null){
			secondaryValueMarkerProp.translate(moveX, moveY);
		}
	}
	
	public boolean equalsTo(Object obj){
		if(!(obj instanceof ValueMarkerProperties) || obj == null){
			return false;
		}
		
		ValueMarkerProperties target = (ValueMarkerProperties)obj;
		
		// labelOffset is a float compared with exact equality, so offsets that differ in any bit
		// count as different.
		if(		this.valueMarkerType == target.valueMarkerType
				&& this.labelType == target.labelType
				&& this.labelLocation == target.labelLocation
				&& this.labelOffset == target.labelOffset
				&& this.labelJoint == target.labelJoint
				&& this.valueLabelFormatOption.equalsTo(target.valueLabelFormatOption)
				&& this.lineStyle.equalsTo(target.lineStyle)
				&& this.areaStyle.equalsTo(target.areaStyle)
				
				&& this.labelTextStyle.equalsTo(target.labelTextStyle) ){
			
			// Secondary settings match only when both are absent, or, when this side has them,
			// when their equalsTo accepts the other side's.
			if(this.secondaryValueMarkerProp == null){
				return (target.secondaryValueMarkerProp == null);
			}else{
				return this.secondaryValueMarkerProp.equalsTo(target.secondaryValueMarkerProp);
			}
		}else{
			return false;
		}
		
		
	}
	
	/**
	 * Child beans are matched by identity, and the result is 0 in every case.
	 */
	public int propertyChangedForChild(SVFPropertyBean childProp, String propName){
		if(childProp == areaStyle){
			// For an area style of style 5 on a marker of type 0, the gradient pattern option is
			// switched to its rect-only mode.
			if(areaStyle.style == 5 && valueMarkerType == 0){
				((GradientPattern)areaStyle.option).setRectOnly(true);
			}
		}else if(childProp == labelTextStyle){
			// Requires the marker to be bound: each of its label texts takes the new style, and
			// setGraphicData is called once after all labels are updated.
			int childNum = marker.labelTexts.size();			
			for(int i = 0 ; i < childNum ; i ++){
				TextObjectInfo labelTextObjInfo = marker.labelTexts.get(i);
				labelTextObjInfo.setStyle(labelTextStyle);
				labelTextObjInfo.getText().updateSimpleStyle(labelTextStyle);
			}
			marker.setGraphicData();

		}else if(childProp == secondaryValueMarkerProp){
			// The parent bean must be a DataSeriesProperties; the chart legend, when present, gets
			// setLegend and then setLocation.
			Legend legend = ((DataSeriesProperties)getParentBean()).dataSeries.chart.getLegend();
			if(legend != null){
				legend.setLegend();
				legend.setLocation();
			}
		}
		return 0;
	}
	
	public void setSecondaryValueMarkerProp(SecondaryValueMarkerProperties secondaryValueMarkerProp){
		// Passing null removes the secondary settings; any other value becomes a child of this
		// bean, so its changes reach propertyChangedForChild.
		this.secondaryValueMarkerProp = secondaryValueMarkerProp;
		if(this.secondaryValueMarkerProp != null){
			this.secondaryValueMarkerProp.setParentBean(this);
		}
	}
	
	/* フォントインデックステーブルを使って変換 */
	public void convertFontIndex(int[] table, boolean byTable){
		// Only the label text style holds font indexes here, so only it is remapped.
		labelTextStyle.convertFontIndex(table, byTable);
	}
	
	public void initializeMarker(){
		// Re-links the format option to this bean as its parent; the constructors do not do this
		// for the format option.
		valueLabelFormatOption.setParentBean(this);
	}
	
    /**
     * 使用する FontIndex の BitSet を取得する.<br>
     * 加算特化
     * 
     * @param han <code>true</code>:半角フォント<code>false</code>:全角フォント
     * @param bitSet	現在のbitSet
     * @return BitSet FontIndex の BitSet
     */
    public BitSet getFontIndexSet(boolean han, BitSet bitSet){
    	// A null bitSet starts a new set. Indexes are only ever added, and with labelType 0 the
    	// set is returned unchanged.
    	if(bitSet == null){
    		bitSet = new BitSet();
    	}
    	
        if(labelType != 0){
            bitSet = labelTextStyle.getFontIndexSet(han, bitSet);
        }

        return bitSet;
    }
	
	/**
	 * A null colorSet starts a new HashSet. Line style colors are always added; area colors only
	 * when the bound marker uses an area type; label colors only when labelType is not 0;
	 * secondary colors only when secondary settings exist and the marker uses them. The marker
	 * must therefore be bound first.
	 */
	public Set getColorSet(Set colorSet){
		if(colorSet == null){
			colorSet = new HashSet();
		}
		
		colorSet = lineStyle.getColorSet(colorSet);

		if(marker.useAreaType()){
			colorSet = areaStyle.getColorSet(colorSet);
		}
		
		if(labelType != 0){
			colorSet = labelTextStyle.getColorSet(colorSet);
		}
		
		if(secondaryValueMarkerProp != null
				&& marker.useSecondaryValueMarker()){
			colorSet = secondaryValueMarkerProp.getColorSet(colorSet);
		}

		return colorSet;
	}
}
