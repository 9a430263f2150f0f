/*
 * Draws a group by building one child component for each visible part and sub-element, then
 * delegating painting, masking and bounds to them in list order. Each child class is looked up
 * from the element name and created through its constructor that takes AbstractBasicProperties.
 * Children receive the group's formInfo and print driver before they are built. translate moves
 * the group's properties and rebuilds every child instead of moving children one by one.
 */
package jp.co.cybelio.component;

import java.awt.geom.Rectangle2D;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Vector;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 部品の組み合わせを描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropComposition} の部品(parts)と子要素を、
 * それぞれの要素名の描画コンポーネントで順に描きます。部品の座標はページの座標です。
 * </pre>
 */
public class BasicCompComposition extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	/** 組み合わせのプロパティ */
	BasicPropComposition prop = null;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 組み合わせのプロパティ
	 */
	public BasicCompComposition(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropComposition) {
			// The properties get a back link to this component.
			this.prop = (BasicPropComposition) prop;
			this.prop.component = this;
			// The children are built right away, so the component can paint as soon as it is
			// constructed.
			setGraphicData();
		}
	}

	@Override
	public AbstractBasicProperties getProperties() {
		return prop;
	}

	@Override
	public String getName() {
		return prop.name;
	}

	/**
	 * 部品と子要素の描画コンポーネントを作ります。描画コンポーネントのない要素は描きません。
	 */
	@Override
	public void setGraphicData() {
		// A new vector replaces the old children. Parts are added before subProperties, so
		// subProperties paint over parts.
		subComponents = new Vector<AbstractBasicComponent>();
		addComponents(prop.parts);
		addComponents(prop.subProperties);
	}

	private void addComponents(List list) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			AbstractBasicProperties part = (AbstractBasicProperties) list.get(i);
			// An invisible element gets no component at all, so it adds nothing to painting or
			// bounds.
			if (!part.visible) {
				continue;
			}
			// These are set before the child's constructor runs, so the child is built with the
			// group's form info and driver.
			part.formInfo = prop.formInfo;
			part.setPrintDriver(prop.printDriver);
			Class cls;
			try {
				cls = Class.forName(AbstractBasicProperties.getComponentClassName(part.getName()));
			}
			catch (ClassNotFoundException e) {
				// Element names with no matching class are skipped silently.
				continue;
			}
			try {
				Constructor c = cls.getConstructor(new Class[] { AbstractBasicProperties.class });
				subComponents.add((AbstractBasicComponent) c.newInstance(new Object[] { part }));
			}
			catch (ReflectiveOperationException e) {
				// If a class exists but cannot be built with the properties constructor, the error
				// names both the element and the group.
				throw new IllegalStateException(part.getName() + " of " + prop.name, e);
			}
		}
	}

	@Override
	public void paint(CommonGraphics g) {
		for (int i = 0; i < subComponents.size(); i++) {
			subComponents.get(i).paint(g);
		}
	}

	@Override
	public void paintMask(CommonGraphics g) {
		for (int i = 0; i < subComponents.size(); i++) {
			subComponents.get(i).paintMask(g);
		}
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		// The result starts from the group's own rectangle and grows to each child's bounds.
		// Example: a group at 0,0 sized 10 by 10 with a child at 20,20 sized 5 by 5 gives 0,0
		// sized 25 by 25.
		Rectangle2D.Double ret = new Rectangle2D.Double(prop.x, prop.y, prop.width, prop.height);
		for (int i = 0; i < subComponents.size(); i++) {
			ret.add(subComponents.get(i).getExactBoundsDouble());
		}
		return ret;
	}

	@Override
	public void translate(double dx, double dy) {
		// The children are rebuilt from the moved properties.
		prop.translate(dx, dy);
		setGraphicData();
	}
}
