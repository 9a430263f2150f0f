package jp.co.cybelio.component;

/**
 * <pre>
 * 1つの型のプロパティを持つコンポーネントの基底クラスです。
 * 
 * プロパティ(型 P)の保持と共有、名前を受け持ちます。
 * </pre>
 *
 * @param <P> 受け付けるプロパティの型
 */
public abstract class PropertyComponent<P extends AbstractBasicProperties> extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	/** 要素のプロパティ */
	protected P prop = null;

	/** 受け付けるプロパティのクラス */
	private final Class<P> type;

	/**
	 * @param type 受け付けるプロパティのクラス
	 */
	protected PropertyComponent(Class<P> type) {
		this.type = type;
	}

	@Override
	public AbstractBasicProperties getProperties() {
		return prop;
	}

	/**
	 * プロパティを共有する。別の型のプロパティでは prop は変わらず false を返す。
	 */
	@Override
	public boolean setProperties(AbstractBasicProperties prop) {
		if (type.isInstance(prop)) {
			this.prop = type.cast(prop);
			// Links the shared properties back to this component. A rejected object leaves the
			// earlier prop and its link as they were.
			this.prop.component = this;
			return true;
		}
		return false;
	}

	@Override
	public String getName() {
		// Throws NullPointerException until properties of the accepted type have been set.
		return prop.getXmlName();
	}
}
