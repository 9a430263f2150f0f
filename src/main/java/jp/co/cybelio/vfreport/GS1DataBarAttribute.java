/*
 * Holds a field's GS1 DataBar settings as public fields. Clone gives a shallow copy, which fully
 * separates the copy because every field is a primitive or a String.
 */
package jp.co.cybelio.vfreport;

/**
 * GS1 DataBar settings of a field.
 */
public class GS1DataBarAttribute implements Cloneable {
	public String testData;
	public double moduleWidth;
	public double moduleHeight;
	public double separatorHeightRatio;
	public double dim2ModuleHeightRatio;
	public double humanCharSize;
	public double humanCharOffset;
	public int composite;
	public int segmentCount;
	public int reduceRatio;
	public int humanCharAlignment;
	public int humanCharLF;
	public int dim2HumanCharAlignment;
	public int dim2HumanCharLayout;
	public int dim2HumanCharLF;

	public GS1DataBarAttribute clone() {
		try {
			return (GS1DataBarAttribute) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}
}
