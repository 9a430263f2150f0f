/*
 * Lets gradient paint contexts reuse work rasters to keep memory use down. getRaster keeps the
 * context's own raster while it is big enough. Otherwise it takes the shared cached raster if the
 * color model and size fit, or creates a new one, and then calls the subclass's fillRaster.
 * dispose hands the raster back to the shared cache, which holds it only weakly so the GC can
 * still reclaim it.
 */
package jp.co.cybelio.graphics.java;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.lang.ref.WeakReference;

/**
 * キャッシュご利用用のGradient用コンテキスト
 * これを使用することでメモリの使用量を維持することができる
 */
public abstract class AbstractCacheGradientContext implements PaintContext {
	
	/**
	 * GCされたRasterがどの座標領域ならどのColorModelであったか、という
	 * 情報がないので、本メソッドで使うためにメモリ内に保持する
	 */
	protected static ColorModel cachedModel = null;
	protected static WeakReference<WritableRaster> cachedRaster = null;
	
	/**
	 * 本コンテキスト側での保管用コンテキスト
	 */
	protected WritableRaster savedRaster;
	protected ColorModel savedModel;
	
	@Override
	public final Raster getRaster(int x, int y, int w, int h) {
		// Reallocates only when no raster is held or the held one is smaller than the request, so
		// the returned raster may be larger than w by h.
		if (savedRaster == null || savedRaster.getWidth() < w || savedRaster.getHeight() < h) {
			savedModel = getColorModel();
			savedRaster = getCachedRaster(savedModel, w, h);
		}

		//virtual call
		fillRaster(savedRaster, x, y, w, h);			
		return savedRaster;
	}
	
	/**
	 * ラスタ塗りつぶし
	 * @param raster
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public abstract void fillRaster(WritableRaster raster, int x, int y, int w, int h);

	@Override
	public final void dispose() {
		if (savedRaster != null) {
			setCachedRaster(savedModel, savedRaster);
			savedRaster = null;
		}
	}
	
	/**
	 * このローカルラスタ＝キャッシュ使ってもいいよっというWorkRasterをセットする
	 * @param cm
	 * @param wr
	 */
	private static synchronized void setCachedRaster(ColorModel cm, WritableRaster wr) {
		// When a live cached raster with the same model is already at least as large, the incoming
		// one is dropped, so the cache keeps the larger raster.
		if (AbstractCacheGradientContext.cachedRaster != null  && cm  == AbstractCacheGradientContext.cachedModel) {
			Raster raster = cachedRaster.get();
			if (raster != null && raster.getWidth() >= wr.getWidth()
					&& raster.getHeight() >= wr.getHeight()) {
				return;
			}
		}

		AbstractCacheGradientContext.cachedModel = cm;
		AbstractCacheGradientContext.cachedRaster = new WeakReference<WritableRaster>(wr);
	}

	
	/**
	 * キャッシュしてあるWork用ローカルラスタを返す
	 */
	private static synchronized WritableRaster getCachedRaster(ColorModel cm, int w, int h) {
		if (cm == AbstractCacheGradientContext.cachedModel && AbstractCacheGradientContext.cachedRaster != null) {
			WritableRaster cachedRaster = AbstractCacheGradientContext.cachedRaster.get();
			if (cachedRaster != null && cachedRaster.getWidth() >= w && cachedRaster.getHeight() >= h) {
				// Clearing the cache hands this raster to one context only, so a second context
				// cannot receive it while the first still fills it.
				AbstractCacheGradientContext.cachedRaster = null;
				return cachedRaster;
			}
		}
		// Falls back to a new raster when the models differ, the reference was cleared, or the
		// cached raster is too small.
		return cm.createCompatibleWritableRaster(w, h);
	}

}
