/*
 * Collects a scale, a rotation angle in degrees and a start point through setters, then
 * transform() turns them into six 4-byte floats: four linear coefficients followed by a
 * translation. The settings apply only to the next transform() call, because that call resets
 * every field and the AffineTransform to their defaults afterwards.
 */
package jp.co.cybelio.graphics.emfplus.object;

import java.awt.geom.AffineTransform;

import jp.co.cybelio.graphics.emfplus.EUtil;

/**  
 *  $Revision: 8.0 $
 * 
 * <p>
 * <b>TransformMatrix</b> uses an AffineTransform to build EMF+ matrix data.
 * </p>
 * 
 */
public class TransformMatrix {
  public static final String cvsid = "$Revision: 8.0 $";

  AffineTransform _AT;

  double _angle;

  double _scaleX;

  double _shearX, _shearY;

  double _scaleY;

  double _x, _y;

  public TransformMatrix() {
    _AT = new AffineTransform();
    _angle = 0.0d;
    _scaleX = 1.0d;
    _shearX = -0.0d;
    _shearY = -0.0d;
    _scaleY = 1.0d;
    _x = 0.0d;
    _y = 0.0d;
  }

  public byte[] transform() {
    _AT.scale(_scaleX, _scaleY);
    _AT.shear(_shearX, _shearY);

    // The angle is negated as well as converted to radians, so a positive angle in degrees turns
    // opposite to AffineTransform's positive direction; this overwrites the field, and reSet
    // clears it.
    _angle = 0.0d - Math.toRadians(_angle);

    _AT.rotate(_angle);

    double m00, m10, m01, m11, m02, m12;

    m00 = _AT.getScaleX();
    m10 = _AT.getShearX();
    m01 = _AT.getShearY();
    m11 = _AT.getScaleY();
    m02 = 0.0d;
    m12 = 0.0d;

    m02 = _x * m00 + m01 * _y + m02;
    m12 = m10 * _x + m11 * _y + m12;

    // The translation is the start point minus its image under the coefficients above; e.g.
    // scale(2,2), start(10,5) and angle 0 give m02=20 and m12=10, so dx=-10 and dy=-5.
    double dx = _x - m02;
    double dy = _y - m12;

    byte[] bs = new byte[24];
    EUtil.buildFloat((float) m00, bs, 0);
    EUtil.buildFloat((float) m10, bs, 4);
    EUtil.buildFloat((float) m01, bs, 8);
    EUtil.buildFloat((float) m11, bs, 12);
    EUtil.buildFloat((float) dx, bs, 16);
    EUtil.buildFloat((float) dy, bs, 20);

    reSet();
    return bs;
  }

  private void reSet() {
    _scaleX = 1.0d;
    _shearX = -0.0d;
    _shearY = -0.0d;
    _scaleY = 1.0d;
    _x = 0.0d;
    _y = 0.0d;
    _angle = 0.0d;
    _AT.setToIdentity();
  }

  /**
   * 回転角度（度）を設定する
   * @param angle 回転角度（度）
   */
  public void angle(double angle) {
    this._angle = angle;
  }

  /**
   * 拡大、縮小する
   * @param x x方向の倍率
   * @param y y方向の倍率
   */
  public void scale(double x, double y) {
    _scaleX = x;
    _scaleY = y;
  }

  /**
   * 開始位置の変更
   * @param x 次原点のx座標
   * @param y 次原点のy座標
   */
  public void start(double x, double y) {
    this._x = x;
    this._y = y;
  }
}
