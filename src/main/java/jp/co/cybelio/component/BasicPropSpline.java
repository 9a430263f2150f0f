/*
 * Holds one spline shape of a form: its node list, kept both as BasicPropVectornodes
 * sub-properties and as SplineNode objects, plus stroke, arrow and fill settings.
 * initializeOtherItems rebuilds the SplineNode list from the sub-properties, derives the
 * SegmentData list from it and recenters cx and cy; the arrow methods read that segment list, so
 * it must be built first. The circular-arc tools insert and remove nodes in both lists together
 * but rewrite coordinates only in the SplineNode list. Underscore-prefixed methods are formula
 * entry points that check their input, throw FormulaException with code -728 on bad values and set
 * bFormulaChanged when they change something.
 */
package jp.co.cybelio.component;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Vector;

import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.graphics.Arrow;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.graphics.SegmentData;
import jp.co.cybelio.graphics.SplineNode;
import jp.co.cybelio.util.ProRataAllocation;
import jp.co.cybelio.vfreport.FormInfo;

public class BasicPropSpline
   extends AbstractBasicProperties
   implements Serializable
{
   private static final long serialVersionUID = -6038635062898176086L;
   public static final String cvsid =
      "$Revision: 8.3 $";

   /**
    * Returned by getXmlName and replaced by setXmlName or the "name" key; copyProperties copies it
    * with new String, so a null name in the source throws there.
    */
   public String name;
   /**
    * Center of the box from getBoundingRect, recomputed by setCenter; translate shifts it with the
    * move, rotate pivots about it, and getFillStyle and getVirtualDirection measure from it.
    */
   public double cx, cy;

   /**
    * SplineNode objects rebuilt from subProperties by generateNodes; removeNode and insertNode
    * change both lists at the same index, so entry i here and entry i of subProperties stand for
    * the same node position.
    */
   public Vector  nodes;
   /**
    * SegmentData built by Geometry.setSegmentData from nodes; the arrow code reads entry i as the
    * curve from node i to node i+1, taking entry 0 at the start and entry size-2 at the end.
    */
   public Vector  segments;

   public int windingRule;

   public int lineWidth;
   public int lineWidthDot;
   public int lineType;
   /**
    * getStartArrow draws only for 2 or 3 and getEndArrow only for 1 or 3, so 3 gives both ends;
    * modifyForArrow cuts the curve back at the same ends.
    */
   public int arrowPos;
   /**
    * The orientation flag passed to Geometry.setArrow is cleared for 1 at both ends, for 4 only at
    * the start and for 3 only at the end.
    */
   public int arrowSide;
   public int arrowType;
   public double arrowAngle;
   public double arrowSize;
   public int curvePattern;
   public int curveTileType;
   public double curveTileLineWidth;
   public double curveTileLineDist;
   public int curveGradientI;
   /**
    * Colors are kept as "r,g,b" strings, as the defaults show; _stroke_color replaces this one
    * with a palette code.
    */
   public String curveColor1;
   public String curveColor2;

   /**
    * Zero is treated as unfilled by _stroke_color and setStrokeStyle; _fill_color sets it to 2
    * when applying a palette color.
    */
   public int fillingType;
   public boolean fillingOutline = true;

   public int grayScaleType;

   public int lineTileType;
   public double tileLineWidth;
   public double tileLineDistance;
   public String tileImageFilePath;
   public boolean tileImageFitting;

   /**
    * Gradient points are absolute coordinates: translate shifts them, magnify scales them about
    * the given origin, and setFillStyle may remap them pro rata from another shape.
    */
   public double gradientX1;
   public double gradientY1;
   public double gradientX2;
   public double gradientY2;
   public boolean gradientCyclic;
   public int gradientI;
   public int gradientX;
   public double roundGradientX;
   public double roundGradientY;
   /**
    * Only magnify rescales it; translate leaves it as is and setFillStyle copies it directly
    * without pro-rata adjustment.
    */
   public double roundGradientRadius;
   public String interiorBgColor;
   public String gradientColor1;
   public String gradientColor2;

   /**
    * nodes starts empty, so getBoundingRect gives a zero rectangle at the origin until
    * initializeOtherItems has built nodes from the sub-properties.
    */
   public BasicPropSpline()
   {
      enableAttrFormula = true;
      name = "";
      cx = 0.0;
      cy = 0.0;

      nodes = new Vector();
      segments = new Vector();

      windingRule = 0;

      lineWidth = 0;
      lineWidthDot = 1;
      lineType = 0;
      arrowPos = 0;
      arrowSide = 0;
      arrowType = 0;
      arrowAngle = 30.0;
      arrowSize = 80.0;
      curvePattern = 0;
      curveTileType = 0;
      curveTileLineWidth = 4;
      curveTileLineDist = 64;
      curveGradientI = 0;
      curveColor1 = "0,0,0";
      curveColor2 = "255,255,255";

      fillingType = 0;
      fillingOutline = true;

      grayScaleType = 0;

      lineTileType = 0;
      tileLineWidth = 4;
      tileLineDistance = 64;
      tileImageFilePath = "";
      tileImageFitting = false;

      gradientX1 = 0.0;
      gradientY1 = 0.0;
      gradientX2 = 100.0;
      gradientY2 = 0.0;
      gradientCyclic = false;
      gradientI = 0;
      gradientX = 0;
      roundGradientX = 1000.0;
      roundGradientY = 1000.0;
      roundGradientRadius = 2000.0;
      interiorBgColor = "255,255,255";
      gradientColor1 = "255,255,192";
      gradientColor2 = "192,192,255";
   }

   @Override
   public void copyProperties(AbstractBasicProperties _from)
   {
      // The cast fails with ClassCastException unless the source is also a spline. Both the
      // sub-property list and the derived node and segment lists are copied, so the copy needs no
      // initializeOtherItems call before it is drawn.
      BasicPropSpline _p = (BasicPropSpline)_from;
      this.name = new String(_p.name);
      this.cx = _p.cx;
      this.cy = _p.cy;

      {
         // Each sub-property gets its own new BasicPropVectornodes filled by copyProperties, so
         // later edits to the copy's entries are not seen through the source's list.
         subProperties.clear();
         BasicPropVectornodes _from_node, _to_node;
         int _nc = _p.subProperties.size();
         for (int _ni = 0; _ni < _nc; _ni ++)
         {
            _from_node = (BasicPropVectornodes)_p.subProperties.get(_ni);
            _to_node = new BasicPropVectornodes();
            _to_node.copyProperties(_from_node);
            subProperties.add(_to_node);
         }
         // Each SplineNode is rebuilt through the SplineNode(SplineNode) constructor, so the two
         // shapes hold separate node objects in their lists.
         nodes.removeAllElements();
         SplineNode _from_sn, _to_sn;
         _nc = _p.nodes.size();
         for (int _ni = 0; _ni < _nc; _ni ++)
         {
            _from_sn =(SplineNode)_p.nodes.get(_ni);
            _to_sn = new SplineNode(_from_sn);
            this.nodes.add(_to_sn);
         }
         _nc = _p.segments.size();
         segments.removeAllElements();
         SegmentData _from_sd, _to_sd;
         for (int _si = 0; _si < _nc; _si ++)
         {
            _from_sd = (SegmentData)_p.segments.get(_si);
            // Null segment entries are dropped, so in that case the copy's segment list comes out
            // shorter than the source's.
            if (_from_sd != null)
            {
               _to_sd = new SegmentData(_from_sd);
               this.segments.add(_to_sd);
            }
         }
      }

      this.windingRule = _p.windingRule;

      this.lineWidth = _p.lineWidth;
      this.lineWidthDot = _p.lineWidthDot;
      this.lineType = _p.lineType;
      this.arrowPos = _p.arrowPos;
      this.arrowSide = _p.arrowSide;
      this.arrowType = _p.arrowType;
      this.arrowAngle = _p.arrowAngle;
      this.arrowSize = _p.arrowSize;
      this.curvePattern = _p.curvePattern;
      this.curveTileType = _p.curveTileType;
      this.curveTileLineWidth = _p.curveTileLineWidth;
      this.curveTileLineDist = _p.curveTileLineDist;
      this.curveGradientI = _p.curveGradientI;
      this.curveColor1 = _p.curveColor1;
      this.curveColor2 = _p.curveColor2;


      this.fillingType = _p.fillingType;
      this.fillingOutline = _p.fillingOutline;

      this.grayScaleType = _p.grayScaleType;

      this.lineTileType = _p.lineTileType;
      this.tileLineWidth = _p.tileLineWidth;
      this.tileLineDistance = _p.tileLineDistance;
      this.tileImageFilePath = _p.tileImageFilePath;
      this.tileImageFitting = _p.tileImageFitting;

      this.gradientX1 = _p.gradientX1;
      this.gradientY1 = _p.gradientY1;
      this.gradientX2 = _p.gradientX2;
      this.gradientY2 = _p.gradientY2;
      this.gradientCyclic = _p.gradientCyclic;
      this.gradientI = _p.gradientI;
      this.gradientX = _p.gradientX;
      this.roundGradientX = _p.roundGradientX;
      this.roundGradientY = _p.roundGradientY;
      this.roundGradientRadius = _p.roundGradientRadius;
      this.interiorBgColor = _p.interiorBgColor;
      this.gradientColor1 = _p.gradientColor1;
      this.gradientColor2 = _p.gradientColor2;
   }

   @Override
   public void initializeOtherItems()
   {
      // Order matters: segments are derived from nodes, and setCenter reads nodes through
      // getBoundingRect. Because nodes are rebuilt from subProperties here, any change made only
      // to the SplineNode list, as rotate and the arc tools make, is replaced by the stored
      // sub-property values whenever this runs, including from getFillStyle and getSubsidiaryRect.
      generateNodes();

      Geometry.setSegmentData(nodes, segments);

      setCenter();
   }

   private void generateNodes()
   {
      nodes.clear();
      int _sc = subProperties.size();
      for (int _i = 0; _i < _sc; _i ++)
      {
         BasicPropVectornodes _vecn = (BasicPropVectornodes)subProperties.get(_i);
         // One node per sub-property in list order; type is not a constructor argument, so it is
         // copied afterwards.
         SplineNode _node =
            new SplineNode(_vecn.x, _vecn.y, _vecn.bx, _vecn.by, _vecn.fx, _vecn.fy, _vecn.pdeg, _vecn.ndeg, _vecn.ending);
         _node.type = _vecn.type;
         nodes.add(_node);
      }
   }

   /**
    * Removes the same index from both lists to keep them aligned; the arc tools change node counts
    * only through this method and insertNode.
    */
   private void removeNode(int _index)
   {
      subProperties.remove(_index);
      nodes.remove(_index);
   }

   /**
    * The new entries hold default values; calCircularArc then writes positions and handles into
    * the SplineNode only, leaving the new sub-property at its defaults.
    */
   private void insertNode(int _index)
   {
      subProperties.insertElementAt(new BasicPropVectornodes(), _index);
      nodes.insertElementAt(new SplineNode(), _index);
   }

   @Override
   public void translate(double _dx, double _dy)
   {
      // Anchors move through SplineNode.move. Handles of degree 1 or 3 are offsets from the anchor
      // and are left alone, while absolute handles of degree 2 or 20 are shifted here by the same
      // amount.
      int _sc = nodes.size();
      for (int _i = 0; _i < _sc; _i ++)
      {
         SplineNode _node = (SplineNode)nodes.get(_i);
         _node.move(_dx, _dy);
         if ((_node.pdeg == 2) ||
             (_node.pdeg == 20))
         {
            _node.bx = _node.bx + _dx;
            _node.by = _node.by + _dy;
         }
         if ((_node.ndeg == 2) ||
             (_node.ndeg == 20))
         {
            _node.fx = _node.fx + _dx;
            _node.fy = _node.fy + _dy;
         }
      }

      // The center moves with the shape rather than being recomputed, and the gradient points move
      // too, so the fill keeps its place relative to the curve.
      cx += _dx;
      cy += _dy;

      gradientX1 += _dx;
      gradientY1 += _dy;
      gradientX2 += _dx;
      gradientY2 += _dy;
      roundGradientX += _dx;
      roundGradientY += _dy;

      // The sub-property nodes receive the same delta through translateSubProperties.
      translateSubProperties(_dx, _dy);
   }

   @Override
   public String getName()
   {
      return "Spline";
   }

   public int getCurvePattern()
   {
      return curvePattern;
   }

   public int getFillingType()
   {
      return fillingType;
   }

   @Override
   public String toString()
   {
      return "Spline Curve";
   }

   public boolean isTextComponent()
   {
      return false;
   }
   public boolean isImageComponent()
   {
      return false;
   }
   public boolean isGraphicComponent()
   {
      return true;
   }

   public boolean isRotated()
   {
      return false;
   }

   public Rectangle2D.Double
      getBoundingRect()
   {
      // An empty node list gives a zero rectangle at the origin.
      int _sc = nodes.size();
      if (_sc == 0)
         return new Rectangle2D.Double(0.0, 0.0, 0.0, 0.0);

      // Starts as a zero-size box at the first anchor and grows with Rectangle2D.add over every
      // anchor and handle point, so the result bounds the control polygon, which can be larger
      // than the drawn curve. Example: anchor (10,20) with a degree-1 back handle (-5,0) adds
      // (5,20). Handles of other degrees, such as 0, add nothing.
      Rectangle2D.Double _r = new Rectangle2D.Double();

      SplineNode _np = (SplineNode)nodes.get(0);
      _r.x = _np.x; _r.y = _np.y; _r.width = 0.0; _r.height = 0.0;

      double _x, _y, _bx, _by, _fx, _fy;
      SplineNode _node;
      for (int _i = 0; _i < _sc; _i ++)
      {
         _node = (SplineNode)nodes.get(_i);

         _x  = _node.x; _y = _node.y;
         _r.add(_x, _y);

         // degree 1/3 handles are relative to the node, degree 2/20 handles are absolute
         _bx = _node.bx; _by = _node.by;
         if ((_node.pdeg == 1) ||
             (_node.pdeg == 3))
            _r.add(_x + _bx, _y + _by);
         else if ((_node.pdeg == 2) ||
                  (_node.pdeg == 20))
            _r.add(_bx, _by);

         _fx = _node.fx; _fy = _node.fy;
         if ((_node.ndeg == 1) ||
             (_node.ndeg == 3))
            _r.add(_x + _fx, _y + _fy);
         else if ((_node.ndeg == 2) ||
                  (_node.ndeg == 20))
            _r.add(_fx, _fy);
      }
      return _r;
   }

   public void
      setCenter()
   {
      Rectangle2D.Double _r;
      // Example: a box at (0,0) sized 100 by 40 puts the center at (50,20).
      _r = getBoundingRect();
      cx = _r.x + _r.width / 2;
      cy = _r.y + _r.height / 2;
   }

   @Override
   public GeneralPath
      toGeneralPath()
   {
      return Geometry.splineToGeneralPath(nodes, windingRule);
   }

   public GeneralPath
      getStartArrow(Point2D.Double _instartpt)
   {
      // Returns null when there are no nodes or arrowPos asks for no start arrow.
      if (nodes.size() <= 0)
         return null;
      if ((arrowPos != 2) && (arrowPos != 3))
         return null;

      GeneralPath _pp = null;
      _pp = Arrow.createArrowPath(arrowType, arrowSide, (float)arrowSize,
                                  arrowAngle, (float)getLineWidth());
      Point2D.Double _ptout;
      double _vdx, _vdy;
      boolean _vflag = true;

      if ((arrowSide == 1) ||
          (arrowSide == 4))
         _vflag = false;

      SplineNode _node = (SplineNode)nodes.get(0);
      // Types 0 and 1 take the direction from the first segment's tangent at t = 0, negated so it
      // points away from the curve; higher types use the vector from _instartpt to the first
      // anchor, so callers must pass a point, such as the start that modifyForArrow writes back.
      if (arrowType <= 1)
      {
         SegmentData _segd = (SegmentData)segments.get(0);
         _ptout = _segd.getTangent(0.0);
         _vdx = -_ptout.x; _vdy = -_ptout.y;
      }
      else
      {
         _vdx = _node.x - _instartpt.x;
         _vdy = _node.y - _instartpt.y;
      }
      // The arrow path built above is handed to Geometry.setArrow with the first anchor and the
      // chosen direction.
      Geometry.setArrow(_pp, _node.x, _node.y,
                        _vdx, _vdy,
                        Arrow.isSolid(arrowType),
                        _vflag, null);

      return _pp;
   }

   public GeneralPath
      getEndArrow(Point2D.Double _inendpt)
   {
      // Same guard as getStartArrow for the last node: null unless arrowPos is 1 or 3.
      if (nodes.size() <= 0)
         return null;
      if ((arrowPos != 1) && (arrowPos != 3))
         return null;

      GeneralPath _pp = null;
      _pp = Arrow.createArrowPath(arrowType, arrowSide, (float)arrowSize,
                                  arrowAngle, (float)getLineWidth());
      Point2D.Double _ptout;
      double _vdx, _vdy;
      boolean _vflag = true;

      if ((arrowSide == 1) ||
          (arrowSide == 3))
         _vflag = false;

      int _size = nodes.size();
      SplineNode _node = (SplineNode)nodes.get(_size - 1);
      // For types 0 and 1 the tangent at t = 1 of segment size-2, the one ending at the last node,
      // is used without negation, which needs at least two nodes; other types use the vector from
      // _inendpt to the last anchor.
      if (arrowType <= 1)
      {
         SegmentData _segd = (SegmentData)segments.get(_size - 2);
         _ptout = _segd.getTangent(1.0);
         _vdx = _ptout.x; _vdy = _ptout.y;
      }
      else
      {
         _vdx = _node.x - _inendpt.x;
         _vdy = _node.y - _inendpt.y;
      }
      Geometry.setArrow(_pp, _node.x, _node.y,
                        _vdx, _vdy,
                        Arrow.isSolid(arrowType),
                        _vflag, null);

      return _pp;
   }

   @Override
   public void magnify(double _orgx, double _orgy, double _xmag, double _ymag)
   {
      // A zero factor would put every point on the origin, so the call is ignored; negative
      // factors pass through and mirror the shape.
      if ((_xmag == 0.0) || (_ymag == 0.0))
         return;


      // Each absolute point maps as org + (p - org) * factor; example: origin (0,0) and factor 2
      // move gradientX1 from 50 to 100.
      gradientX1 = ((gradientX1 - _orgx) * _xmag) + _orgx;
      gradientY1 = ((gradientY1 - _orgy) * _ymag) + _orgy;
      gradientX2 = ((gradientX2 - _orgx) * _xmag) + _orgx;
      gradientY2 = ((gradientY2 - _orgy) * _ymag) + _orgy;
      roundGradientX = ((roundGradientX - _orgx) * _xmag) + _orgx;
      roundGradientY = ((roundGradientY - _orgy) * _ymag) + _orgy;
      // Scaled by the geometric mean of the two factors: factors 4 and 1 give 2.
      roundGradientRadius = roundGradientRadius * Math.sqrt(_xmag * _ymag);

      {
         boolean _circle_flag = false;
         int _c = nodes.size();
         for (int _i = 0; _i < _c; _i ++)
         {
            // Any node with a degree-20 forward handle marks the shape as holding circular arcs,
            // which are rebuilt after this pass, since unequal x and y factors do not keep them
            // circular.
            SplineNode _nd = (SplineNode)nodes.get(_i);
            if (_nd.ndeg == 20)
               _circle_flag = true;

            double _lx, _ly;
            _lx = _nd.x - _orgx;
            _ly = _nd.y - _orgy;
            _nd.x = _orgx + (_lx * _xmag);
            _nd.y = _orgy + (_ly * _ymag);
            // Relative handles (degree 1 or 3) are scaled as offsets without the origin; absolute
            // ones are mapped like anchors.
            _lx = _nd.bx;
            _ly = _nd.by;
            if ((_nd.pdeg == 1) ||
                (_nd.pdeg == 3))
            {
               _nd.bx = _lx * _xmag;
               _nd.by = _ly * _ymag;
            }
            else
            if (_nd.pdeg == 2)
            {
               _lx -= _orgx;
               _ly -= _orgy;
               _nd.bx = _orgx + ( _lx * _xmag );
               _nd.by = _orgy + ( _ly * _ymag );
            }
            else
            if (_nd.pdeg == 20)
            {
               // circle handles are scaled uniformly and recomputed below
               _lx -= _orgx;
               _ly -= _orgy;
               _nd.bx = _orgx + ( _lx * _xmag );
               _nd.by = _orgy + ( _ly * _xmag );
            }
            // Degree-20 forward handles are skipped here; the arc pass below sets every one of
            // them again from the rebuilt circle.
            _lx = _nd.fx;
            _ly = _nd.fy;
            if ((_nd.ndeg == 1) ||
                (_nd.ndeg == 3))
            {
               _nd.fx = _lx * _xmag;
               _nd.fy = _ly * _ymag;
            }
            else
            if (_nd.ndeg == 2)
            {
               _lx -= _orgx;
               _ly -= _orgy;
               _nd.fx = _orgx + ( _lx * _xmag );
               _nd.fy = _orgy + ( _ly * _ymag );
            }
         }

         // Walks from the last node down to find each arc end (back degree 20, type 2), steps over
         // the type-1 nodes inside that arc to reach its start, and rebuilds the arc with
         // moveCircleHandle using the end's scaled back handle as control point. Going backwards
         // matters because rebuilding inserts or removes nodes only after the arc's start, so the
         // indices still to be visited stay valid.
         if (_circle_flag)
         {
            int _mi;
            int _i = _c - 1;
            while (_i >= 0)
            {
               SplineNode _nd = (SplineNode)nodes.get(_i);

               if ((_nd.pdeg == 20) &&
                   (_nd.type == 2))
               {
                  _mi = _i;
                  if (_i > 0)
                  {
                     _nd = (SplineNode)nodes.get(--_i);
                     while ((_i > 0) &&
                            (_nd.pdeg == 20) &&
                            (_nd.type == 1))
                     {
                        _nd = (SplineNode)nodes.get(--_i);
                     }
                  }
                  else
                     _i --;

                  _nd = (SplineNode)nodes.get(_mi);

                  moveCircleHandle(_mi, _nd.bx, _nd.by);
                  // continue examines the arc's start node next without decrementing, since it may
                  // itself end an earlier arc.
                  continue;
               }
               _i --;
            }
         }
      }

      // The sub-property node entries are then scaled the same way.
      magnifySplineSubProperties(_orgx, _orgy, _xmag, _ymag);
   }

   /**
    * Repeats magnify's node pass over the BasicPropVectornodes entries, then runs the same
    * backward scan over those entries, calling moveCircleHandle for every arc end it finds.
    */
   private void magnifySplineSubProperties(double _orgx, double _orgy, double _xmag, double _ymag)
   {
      boolean _circle_flag = false;
      BasicPropVectornodes _nd;
      int _sc = subProperties.size();

      double _lx, _ly;
      for (int _i = 0; _i < _sc; _i ++)
      {
         _nd = (BasicPropVectornodes)subProperties.get(_i);
         if (_nd.ndeg == 20)
            _circle_flag = true;

         _lx = _nd.x - _orgx;
         _ly = _nd.y - _orgy;
         _nd.x = _orgx + (_lx * _xmag);
         _nd.y = _orgy + (_ly * _ymag);
         _lx = _nd.bx;
         _ly = _nd.by;
         if ((_nd.pdeg == 1) ||
             (_nd.pdeg == 3))
         {
            _nd.bx = _lx * _xmag;
            _nd.by = _ly * _ymag;
         }
         else
         if (_nd.pdeg == 2)
         {
            _lx -= _orgx;
            _ly -= _orgy;
            _nd.bx = _orgx + ( _lx * _xmag );
            _nd.by = _orgy + ( _ly * _ymag );
         }
         else
         if (_nd.pdeg == 20)
         {
            _lx -= _orgx;
            _ly -= _orgy;
            _nd.bx = _orgx + ( _lx * _xmag );
            _nd.by = _orgy + ( _ly * _xmag );
         }
         _lx = _nd.fx;
         _ly = _nd.fy;
         if ((_nd.ndeg == 1) ||
             (_nd.ndeg == 3))
         {
            _nd.fx = _lx * _xmag;
            _nd.fy = _ly * _ymag;
         }
         else
         if (_nd.ndeg == 2)
         {
            _lx -= _orgx;
            _ly -= _orgy;
            _nd.fx = _orgx + ( _lx * _xmag );
            _nd.fy = _orgy + ( _ly * _ymag );
         }
      }

      if (_circle_flag)
      {
         int _mi;
         int _i = _sc - 1;
         while (_i >= 0)
         {
            _nd = (BasicPropVectornodes)subProperties.get(_i);

            if ((_nd.pdeg == 20) &&
                (_nd.type == 2))
            {
               _mi = _i;
               if (_i > 0)
               {
                  _nd = (BasicPropVectornodes)subProperties.get(--_i);
                  while ((_i > 0) &&
                         (_nd.pdeg == 20) &&
                         (_nd.type == 1))
                     _nd = (BasicPropVectornodes)subProperties.get(--_i);
               }
               else
                  _i --;

               _nd = (BasicPropVectornodes)subProperties.get(_mi);

               moveCircleHandle(_mi, _nd.bx, _nd.by);
               continue;
            }
            _i --;
         }
      }
   }

   public void
      rotate(double _theta)
   {
      // _theta is in radians, as Math.cos and Math.sin take it; anchors and absolute handles turn
      // about (cx, cy) while relative handles (degree 0, 1 or 3) turn as vectors about the origin.
      // Example: theta = pi/2 takes an anchor at (cx+10, cy) to (cx, cy+10). Only the SplineNode
      // list changes; sub-properties, gradient points and segments do not.
      double _cosx = 0.0, _sinx = 0.0;
      _cosx = java.lang.Math.cos(_theta);
      _sinx = java.lang.Math.sin(_theta);

      double _x, _y, _bx, _by, _fx, _fy;
      double _lx, _ly;
      int _sc = nodes.size();
      for (int _i = 0; _i < _sc; _i ++)
      {
         SplineNode _node = (SplineNode)nodes.get(_i);

         _lx = _node.x - cx;
         _ly = _node.y - cy;
         _x  = cx + (_lx * _cosx) - (_ly * _sinx);
         _y  = cy + (_lx * _sinx) + (_ly * _cosx);
         _node.x = _x;
         _node.y = _y;

         _lx = _node.bx;
         _ly = _node.by;
         if ((_node.pdeg == 1)  ||
             (_node.pdeg == 3)  ||
             (_node.pdeg == 0))
         {
            _bx = (_lx * _cosx) - (_ly * _sinx);
            _by = (_lx * _sinx) + (_ly * _cosx);
            _node.bx = _bx;
            _node.by = _by;
         }
         else if ((_node.pdeg == 2) ||
                  (_node.pdeg == 20))
         {
            _lx -= cx;
            _ly -= cy;
            _bx = cx + (_lx * _cosx) - (_ly * _sinx);
            _by = cy + (_lx * _sinx) + (_ly * _cosx);
            _node.bx = _bx;
            _node.by = _by;
         }

         _lx = _node.fx;
         _ly = _node.fy;
         if ((_node.ndeg == 1)  ||
             (_node.ndeg == 3)  ||
             (_node.ndeg == 0))
         {
            _fx = (_lx * _cosx) - (_ly * _sinx);
            _fy = (_lx * _sinx) + (_ly * _cosx);
            _node.fx = _fx;
            _node.fy = _fy;
         }
         else if ((_node.ndeg == 2) ||
                  (_node.ndeg == 20))
         {
            _lx -= cx;
            _ly -= cy;
            _fx = cx + (_lx * _cosx) - (_ly * _sinx);
            _fy = cy + (_lx * _sinx) + (_ly * _cosx);
            _node.fx = _fx;
            _node.fy = _fy;
         }
      }
   }

   /**
    * Returns a new list of SplineNode objects for drawing, copied from nodes but with the curve
    * cut back where an arrow is drawn, by the length from Arrow.getCutOffSize. The new end points
    * are written into _instartpt and _inendpt when they are not null, for getStartArrow and
    * getEndArrow to aim from. The segment list must already be built.
    */
   public Vector modifyForArrow(Point2D.Double _instartpt, Point2D.Double _inendpt)
   {
      SplineNode _node;
      double _t1, _t2, _ocl;
      SegmentData _segd;
      boolean _omit_start_arrow = false;
      boolean _omit_end_arrow = false;
      CubicCurve2D.Double _ccurve = null;

      Vector _segments = new Vector();
      int _c = nodes.size();
      if (nodes.size() > 0)
      {
         _node = (SplineNode)nodes.get(0);
         SplineNode _lastNode = (SplineNode)nodes.get(nodes.size() - 1);
         // A start ending of -10 or an end ending of 10 leaves that end uncut; any other value
         // cuts it when arrowPos asks for an arrow there.
         _omit_start_arrow = (_node.ending == -10) ? false : true;
         _omit_end_arrow = (_lastNode.ending == 10) ? false : true;
      }

      _ocl = Arrow.getCutOffSize(arrowType, arrowSize, arrowAngle, lineWidth);
      // With at most two nodes and arrows at both ends, both cuts come from the one segment.
      // cutBezierEnd's result is used as a parameter offset from the matching end; if the cuts
      // overlap (t1 > t2), both become 0.5 and the curve shrinks to a point.
      if ((_c <= 2) && (arrowPos == 3))
      {
         _segd = (SegmentData)segments.get(0);
         if (!_omit_start_arrow)
            _t1 = 0;
         else
            _t1 = Geometry.cutBezierEnd(_segd, 0.0, _ocl, 1);

         if (!_omit_end_arrow)
            _t2 = 1.0;
         else
            _t2 = 1.0 - Geometry.cutBezierEnd(_segd, 1.0, _ocl, -1);

         if (_t1 > _t2)
         {
            _t1 = 0.5;
            _t2 = 0.5;
         }
         _ccurve = _segd.getCuttedCurve(_t1, _t2);
         // The cut curve becomes two nodes with degree-3 handles stored relative to their anchors,
         // the first with only a forward handle and the second with only a back handle.
         _segments.add(new SplineNode(_ccurve.x1, _ccurve.y1, 0.0, 0.0,
                                      _ccurve.ctrlx1 - _ccurve.x1, _ccurve.ctrly1 - _ccurve.y1,
                                      0, 3, 0));
         _segments.add(new SplineNode(_ccurve.x2, _ccurve.y2,
                                      _ccurve.ctrlx2 - _ccurve.x2, _ccurve.ctrly2 - _ccurve.y2,
                                      0.0, 0.0, 3, 0, 0));
         if (_instartpt != null)
            _instartpt.setLocation(_ccurve.x1, _ccurve.y1);
         if (_inendpt != null)
            _inendpt.setLocation(_ccurve.x2, _ccurve.y2);
      }
      else
      {
         for (int _i = 0; _i < _c; _i ++)
         {
            _node = (SplineNode)nodes.get(_i);
            // The start cut replaces nodes 0 and 1 with the trimmed first segment; the second node
            // keeps its own forward handle and degree, and _i is advanced past it so it is not
            // copied again. The output then has as many entries as input nodes read so far, which
            // the end branch relies on.
            if ((_i == 0) && ((arrowPos == 3) || (arrowPos == 2))
               && (_omit_start_arrow))
            {
               SplineNode _nextNode = (SplineNode)nodes.get(_i + 1);

               _segd = (SegmentData)segments.get(_i);
               _t1 = Geometry.cutBezierEnd(_segd, 0.0, _ocl, 1);
               // Clamped so a cut longer than the segment stops at its far end.
               if (_t1 > 1.0)
                  _t1 = 1.0;

               _ccurve = _segd.getCuttedCurve(_t1, 1.0);
               _segments.add(new SplineNode(_ccurve.x1, _ccurve.y1, 0.0, 0.0,
                                            _ccurve.ctrlx1 - _ccurve.x1, _ccurve.ctrly1 - _ccurve.y1,
                                            0, 3, 0));
               _segments.add(new SplineNode(_nextNode.x, _nextNode.y,
                                            _ccurve.ctrlx2 - _ccurve.x2, _ccurve.ctrly2 - _ccurve.y2,
                                            _nextNode.fx, _nextNode.fy,
                                            3, _nextNode.ndeg, 0));
               if (_instartpt != null)
                  _instartpt.setLocation(_ccurve.x1, _ccurve.y1);
               _i ++;
            }
            else if ((_i == _c - 1) && ((arrowPos == 3) || (arrowPos == 1)) &&
                     _omit_end_arrow)
            {
               // The previous output node, at the same index as in nodes, gets its forward handle
               // rewritten to the trimmed curve's first control point, relative to its anchor, and
               // a new last node ends the curve at the cut.
               SplineNode _prevNode = (SplineNode)_segments.get(_i - 1);
               _segd = (SegmentData)segments.get(_c - 2);
               _t1 = 1.0 - Geometry.cutBezierEnd(_segd, 1.0, _ocl, -1);
               // Clamped so the cut never runs past the segment's start.
               if (_t1 < 0.0) _t1 = 0.0;

               _ccurve = _segd.getCuttedCurve(0.0, _t1);
               _prevNode.fx = _ccurve.ctrlx1 - _prevNode.x;
               _prevNode.fy = _ccurve.ctrly1 - _prevNode.y;
               _prevNode.ndeg = 3;
               _segments.add(new SplineNode(_ccurve.x2, _ccurve.y2,
                                            _ccurve.ctrlx2 - _ccurve.x2, _ccurve.ctrly2 - _ccurve.y2,
                                            0.0, 0.0,
                                            3, 0, 0));
               if (_inendpt != null)
                  _inendpt.setLocation(_ccurve.x2, _ccurve.y2);
            }
            else
               _segments.add(new SplineNode(_node));
         }
      }

      return _segments;
   }

   /**
    * Rebuilds the arc that ends at node _sn with (_x, _y) as its control point. The start is found
    * by stepping back, wrapping from 0 to the last node, past nodes with back degree 20 that are
    * not type 2, which are the inner nodes calCircularArc creates.
    */
   public void moveCircleHandle(int _sn, double _x, double _y)
   {
      SplineNode _node;
      double[] _angle = new double[1];
      double _x1, _y1, _x2, _y2, _ctrlx, _ctrly;
      Point2D.Double[] _p = new Point2D.Double[2];
      int _i = _sn;

      if (_i == 0)
         _i = nodes.size();

      _i --;
      _node = (SplineNode)nodes.get(_i);
      while ((_node.pdeg == 20) &&
             (_node.type != 2))
      {
         _i --;
         _node = (SplineNode)nodes.get(_i);
      }

      SplineNode _node1 = (SplineNode)nodes.get(_sn);

      _x1 = _node.x;
      _y1 = _node.y;
      _x2 = _node1.x;
      _y2 = _node1.y;
      _ctrlx = _x;
      _ctrly = _y;

      _p[0] = new Point2D.Double();
      _p[1] = new Point2D.Double();

      calculateCircle(_x1, _y1, _x2, _y2, _ctrlx, _ctrly, _p, _angle, _i, _sn);
   }

   /**
    * Rebuilds the arc that starts at node _si, stepping forward with wrap past inner arc nodes
    * (forward degree 20, type 1) to its end; the end's back handle, which calCircularArc sets to
    * the arc's midpoint, serves as control point. The do-while takes at least one step.
    */
   public void moveCircleHead(int _si)
   {
      SplineNode _node, _node1;
      double[] _angle = new double[1];
      double _x1, _y1, _x2, _y2, _ctrlx, _ctrly;
      Point2D.Double[] _p = new Point2D.Double[2];
      int _i = _si;

      _node = (SplineNode)nodes.get(_i);
      do
      {
         _i ++;
         if (_i == nodes.size())
            _i = 0;
         _node1 = (SplineNode)nodes.get(_i);
      }
      while ((_node1.ndeg == 20) &&
             (_node1.type == 1));


      _x1 = _node.x;
      _y1 = _node.y;
      _x2 = _node1.x;
      _y2 = _node1.y;
      _ctrlx = _node1.bx;
      _ctrly = _node1.by;

      _p[0] = new Point2D.Double();
      _p[1] = new Point2D.Double();

      calculateCircle(_x1, _y1, _x2, _y2, _ctrlx, _ctrly, _p, _angle, _si, _i);
   }

   /**
    * Mirror of moveCircleHead for the arc ending at _si: steps back with wrap to the arc start and
    * reuses the end's stored back handle, so the arc is refitted to the anchors' current
    * positions.
    */
   public void moveCircleTail(int _si)
   {
      SplineNode _node, _node1;
      double[] _angle = new double[1];
      double _x1, _y1, _x2, _y2, _ctrlx, _ctrly;
      Point2D.Double[] _p = new Point2D.Double[2];

      int _i = _si;
      do
      {
         if (_i == 0)
            _i = nodes.size();
         _node = (SplineNode)nodes.get(--_i);
      }
      while ((_node.pdeg == 20) &&
             (_node.type == 1));

      _node1 = (SplineNode)nodes.get(_si);

      _x1 = _node.x;
      _y1 = _node.y;
      _x2 = _node1.x;
      _y2 = _node1.y;
      _ctrlx = _node1.bx;
      _ctrly = _node1.by;

      _p[0] = new Point2D.Double();
      _p[1] = new Point2D.Double();

      calculateCircle(_x1, _y1, _x2, _y2, _ctrlx, _ctrly, _p, _angle, _i, _si);
   }

   /**
    * Turns the segment before node _doc into an arc; node 0 wraps to the last node, so with five
    * nodes toCircularPrec(0) works on nodes 4 and 0.
    */
   public void toCircularPrec(int _doc)
   {
      int _prec;
      _prec = _doc - 1;
      if (_prec < 0)
         _prec = nodes.size() - 1;
      toCircularArc(_prec, _doc);
   }

   /**
    * Turns the segment after node _doc into an arc; the last node wraps to node 0.
    */
   public void toCircularNext(int _doc)
   {
      int _next;
      _next = _doc + 1;
      if (_next == nodes.size())
         _next = 0;
      toCircularArc(_doc, _next);
   }

   /**
    * Converts the arc ending at _doc back into ordinary nodes while keeping every generated node:
    * the start's forward degree and each inner node's degrees become 2 with type 2, and the end's
    * back handle takes the last inner node's forward handle. Handle points keep their positions,
    * since arc handles are absolute like degree 2. With no inner nodes, the end takes the start's
    * forward handle.
    */
   public void unlockCircle(int _doc)
   {
      SplineNode _startNode;
      SplineNode _endNode;
      int _s = _doc, _e;
      double _tnx, _tny;

      do
      {
         if (_s == 0)
            _s = nodes.size();
         _startNode = (SplineNode)nodes.get(--_s);
      }
      while ((_startNode.pdeg == 20) &&
             (_startNode.type == 1));

      _startNode = (SplineNode)nodes.get(_s);
      _startNode.ndeg = 2;
      _endNode = _startNode;

      _e = _doc;
      if(_e == 0)
         _e = nodes.size();
      _s++;
      while (_s < _e)
      {
         _endNode = (SplineNode)nodes.get(_s++);
         _endNode.type = 2;
         _endNode.pdeg = 2;
         _endNode.ndeg = 2;
      }
      _tnx = _endNode.fx;
      _tny = _endNode.fy;
      _endNode = (SplineNode)nodes.get(_doc);
      _endNode.pdeg = 2;
      _endNode.bx = _tnx;
      _endNode.by = _tny;
   }

   /**
    * Removes the inner nodes of the arc ending at _doc and joins its start and end by one segment
    * of degree _deg, using the end's stored back handle as the shared control point. removeNode
    * runs at the same index each time because each removal moves the next inner node into it; when
    * the arc wraps past the last node, nodes are removed up to the end of the list.
    */
   public void cancelCircle(int _doc, int _deg)
   {
      SplineNode _startNode;
      SplineNode _endNode;
      int _s = _doc;
      double _tnx, _tny;

      do
      {
         if (_s == 0)
            _s = nodes.size();
         _startNode = (SplineNode)nodes.get(--_s);
      }
      while ((_startNode.pdeg == 20) &&
             (_startNode.type == 1));

      int _e = _doc;
      if(_e == 0)
         _e = nodes.size();

      _s++;
      while (_s < _e)
      {
         removeNode(_s);
         _e--;
      }

      _startNode = (SplineNode)nodes.get(_s - 1);
      // The modulo wraps to node 0 when the arc ended there and _s has reached the list size.
      _endNode = (SplineNode)nodes.get(_s % nodes.size());
      _tnx = _endNode.bx;
      _tny = _endNode.by;

      _endNode.pdeg = _deg;
      // Degree 3 turns the shared control point Q into relative handles two thirds of the way from
      // each anchor toward Q, e.g. end (100,0) and Q (50,50) give a back handle (-33.3, 33.3).
      // Degree 2 keeps Q as an absolute point; degree 1 puts handles at one third of the chord, so
      // start (0,0) and end (90,0) give back handle (-30,0) and forward handle (30,0). Other
      // values only set the degree.
      if (_deg == 3)
      {
         _endNode.bx = (_tnx - _endNode.x) * 2 / 3;
         _endNode.by = (_tny - _endNode.y) * 2 / 3;
      }
      else if (_deg == 2)
      {
         _endNode.bx = _tnx;
         _endNode.by = _tny;
      }
      else if (_deg == 1)
      {
         _endNode.bx = (_startNode.x - _endNode.x) / 3;
         _endNode.by = (_startNode.y - _endNode.y) / 3;
      }
      _startNode.ndeg = _deg;
      if (_deg == 3)
      {
         _startNode.fx = (_tnx - _startNode.x) * 2 / 3;
         _startNode.fy = (_tny - _startNode.y) * 2 / 3;
      }
      else if (_deg == 2)
      {
         _startNode.fx = _tnx;
         _startNode.fy = _tny;
      }
      else if (_deg == 1)
      {
         _startNode.fx = -_endNode.bx;
         _startNode.fy = -_endNode.by;
      }
   }

   private void
      calculateCircle(double _x1, double _y1, double _x2, double _y2,
                      double _ctrlx, double _ctrly, Point2D.Double[] _centerPoint,
                      double[] _angle, int _sn, int _en)
   {
      // A negative result means no usable circle, so the span becomes a straight segment via
      // setLine; otherwise _centerPoint holds the center and the arc's midpoint, and the result is
      // the radius.
      double _flag = calCirclePos(_x1, _y1, _x2, _y2, _ctrlx, _ctrly,
                                  _centerPoint, _angle);

      if (_flag < 0)
         setLine(_sn, _en);
      else
         calCircularArc(_sn, _en, _centerPoint[0], _centerPoint[1], _flag, _angle[0]);
   }

   /**
    * Fits the circle through both anchors and the point on the chord's perpendicular bisector at
    * the control point's distance from the chord; the control point's position along the chord
    * does not matter. Returns the radius, or -1 for coincident anchors, a control point on the
    * chord line, or a radius outside 0.1 to 1,000,000. _angle[0] receives the signed sweep in
    * radians.
    */
   private double calCirclePos(double _x1, double _y1, double _x2, double _y2,
                               double _ctrlx, double _ctrly, Point2D.Double[] _centerPoint,
                               double[] _angle)
   {
      double _x_s, _x_e, _y_s, _y_e,
             _halfChord = 0.0, _ctrlx_rad;
      double _h, _ConA;
      boolean _re_flag = true;

      _x_s = (_x1 + _x2) / 2;
      _y_s = (_y1 + _y2) / 2;

      _x_e = (_x2 - _x1) / 2;
      _y_e = (_y2 - _y1) / 2;
      _halfChord = (_x_e * _x_e) + (_y_e * _y_e);
      _halfChord = java.lang.Math.sqrt(_halfChord);

      if (_halfChord == 0.0)
         return -1.0;

      double _rev_x, _rev_y;

      // (_rev_x, _rev_y) is the unit normal to the chord, the half-chord vector turned by a
      // quarter turn.
      _rev_x = _y_e / _halfChord;
      _rev_y = -_x_e / _halfChord;
      _re_flag = true;

      // signed distance of the control point from the chord
      _ctrlx_rad = (_ctrlx - _x1) * _rev_x + (_ctrly - _y1) * _rev_y;

      // A negative distance flips the normal so the math below works with a positive distance d;
      // _re_flag restores the sign of the sweep.
      if (java.lang.Math.abs(_ctrlx_rad) == 0.0)
         return -1.0;
      else if (_ctrlx_rad < 0)
         _re_flag = false;

      if (!_re_flag)
      {
         _ctrlx_rad = -_ctrlx_rad;
         _rev_x = -_rev_x;
         _rev_y = -_rev_y;
      }

      // With half-chord c and distance d, the center lies h = (d² - c²) / (2d) along the normal
      // from the chord midpoint, which makes the radius sqrt(c² + h²) equal d - h. Example:
      // anchors (0,0) and (2,0) with control (1,1): c = 1, d = 1, h = 0, center (1,0), radius 1.
      _h = (_ctrlx_rad * _ctrlx_rad - _halfChord * _halfChord) / (2 * _ctrlx_rad);
      _centerPoint[0].x = _x_s + _rev_x * _h;
      _centerPoint[0].y = _y_s + _rev_y * _h;

      double _radius;
      _radius = (_halfChord * _halfChord) + (_h * _h);
      _radius = java.lang.Math.sqrt(_radius);
      if (_radius < 0.1 || _radius > 1000000)
         return -1.0;

      // Center plus radius along the normal is the arc's point farthest from the chord, its
      // midpoint; calCircularArc stores it as the end node's back handle.
      _centerPoint[1].x = _centerPoint[0].x + _rev_x * _radius;
      _centerPoint[1].y = _centerPoint[0].y + _rev_y * _radius;

      // asin gives half the central angle of the minor arc; when the center lies on the control
      // point's side (h > 0) the arc is the major one, so pi minus it is used. In the example
      // above the half angle is pi/2, and the flipped normal makes the sweep -pi.
      _ConA = java.lang.Math.asin(_halfChord / _radius);

      if (_h > 0)
         _ConA = Math.PI - _ConA;

      if (!_re_flag)
         _ConA = -_ConA;

      _angle[0] = _ConA * 2;
      return _radius;
   }


   /**
    * Rewrites the nodes from _sn up to _en (0 meaning the end of the list) into a run of arc
    * pieces around _ahandle, the center, stores _ehandle as the end's back handle, and marks start
    * and end type 2 and inner nodes type 1 with degree 20.
    */
   private
      void calCircularArc(int _sn, int _en, Point2D.Double _ahandle, Point2D.Double _ehandle, double _radius, double _rangle)
   {
      int _c, _i, _dn, _n;
      double _angle;
      double _x1, _y1, _anchorX, _anchorY;
      double _beforex, _beforey, _afterx, _aftery, _k;
      SplineNode _pnode, _snode, _enode;

      int _c_nodes = 0;

      // one Bezier segment per quarter-radian of arc
      _c = (int)Math.ceil(Math.abs(_rangle) * 2);
      // The piece count is ceil(|sweep| × 2); a sweep of -pi gives 7 pieces of about 0.449 radians
      // each.
      _c_nodes = _en;

      if (_c_nodes == 0)
         _c_nodes = nodes.size();

      // Current inner node count; nodes are inserted or removed right after _sn until there are _c
      // - 1. Example: _sn 2, _en 5 and 7 pieces: 2 inner nodes become 6 by four insertions.
      _dn = _c_nodes - _sn - 1;

      if((_c - 1) > _dn)
         for (_i = _dn + 1; _i < _c; _i ++)
            insertNode(_sn+1);
      else
         if((_c - 1) < _dn)
            for (_i = _dn; _i >= _c; _i --)
               removeNode(_sn+1);

      _angle = (_rangle / _c);
      // k = 2 / (1 + cos a) = 1 / cos²(a/2) stretches a piece's chord midpoint from the center out
      // to where the circle's tangents at the piece's two ends meet; for a = pi/2, k = 2, taking
      // 0.707r to 1.414r. Both handles of each piece are set to that one absolute point, except
      // the end node's back handle, which holds the arc's midpoint.
      _k = 1 / (java.lang.Math.cos(_angle) + 1) * 2;

      _pnode = (SplineNode)nodes.get(_sn);
      _pnode.type = 2;
      _pnode.ndeg = 20;

      // Start offset from the center, rotated by i × step angle to place inner node i.
      _x1 = _pnode.x - _ahandle.x;
      _y1 = _pnode.y - _ahandle.y;

      _snode = _pnode;
      for (_i = 1; _i < _c; _i++)
      {
         _snode = (SplineNode)nodes.get(_sn + _i);
         _beforex = java.lang.Math.cos(_angle * _i);
         _beforey = java.lang.Math.sin(_angle * _i);
         _afterx = (_x1 * _beforex) - (_y1 * _beforey);
         _aftery = (_x1 * _beforey) + (_y1 * _beforex);
         _snode.x = _ahandle.x + _afterx;
         _snode.y = _ahandle.y + _aftery;

         _anchorX = (_pnode.x + _snode.x) / 2.0;
         _anchorY = (_pnode.y + _snode.y) / 2.0;
         _pnode.fx = _ahandle.x + (_anchorX - _ahandle.x) * _k;
         _pnode.fy = _ahandle.y + (_anchorY - _ahandle.y) * _k;

         _snode.bx = _pnode.fx;
         _snode.by = _pnode.fy;
         _snode.type = 1;
         _snode.pdeg = 20;
         _snode.ndeg = 20;
         _pnode = _snode;
      }

      // The end node is the one after the last inner node, wrapping to 0 when the arc closes on
      // the first node.
      _n = _sn + _c;
      if (_n == nodes.size())
         _n = 0;
      _enode = (SplineNode)nodes.get(_n);
      _enode.type = 2;
      _enode.pdeg = 20;

      _anchorX = (_snode.x + _enode.x) / 2.0;
      _anchorY = (_snode.y + _enode.y) / 2.0;

      _snode.fx = _ahandle.x + (_anchorX - _ahandle.x) * _k;
      _snode.fy = _ahandle.y + (_anchorY - _ahandle.y) * _k;

      _enode.bx = _ehandle.x;
      _enode.by = _ehandle.y;
   }

   private void
      toCircularArc(int _sn, int _en)
   {
      SplineNode _startNode, _endNode;
      double[] _angle = new double[1];
      double _p1x, _p1y, _mpx, _mpy;
      Point2D.Double[] _p = new Point2D.Double[2];

      _startNode = (SplineNode)nodes.get(_sn);
      _endNode = (SplineNode)nodes.get(_en);

      // The control point is the midpoint of the start's forward handle and the end's back handle.
      // Unless the start's forward degree is 2, both handles are taken as relative and the anchors
      // are added first. Example: start (0,0) with handle (30,0), end (100,0) with handle
      // (-30,40): (30,0) and (70,40) give (50,20).
      _p1x = _startNode.fx + _endNode.bx;
      _p1y = _startNode.fy + _endNode.by;


      if (_startNode.ndeg != 2)
      {
         _p1x += (_startNode.x + _endNode.x);
         _p1y += (_startNode.y + _endNode.y);
      }

      _mpx = _p1x / 2;
      _mpy = _p1y / 2;

      _p[0] = new Point2D.Double();
      _p[1] = new Point2D.Double();

      calculateCircle(_startNode.x, _startNode.y, _endNode.x, _endNode.y,
                      _mpx, _mpy, _p, _angle, _sn, _en);
   }

   /**
    * Used when no circle fits: every node between _s and _e is removed, and _s and its new
    * successor become a one-piece arc (type 2, degree 20) with both handles at the chord midpoint,
    * which draws a straight line. _e of 0 means the end of the list; with _s at or past it nothing
    * is removed.
    */
   private void
      setLine(int _s, int _e)
   {
      SplineNode _startNode = (SplineNode)nodes.get(_s);
      _startNode.type = 2;
      _startNode.ndeg = 20;

      int _e_index = _e;
      if (_e == 0)
      {
         _e_index = nodes.size();
      }
      if (_s < _e_index)
      {
         for (int _i = _s+1; _i < _e_index; _i ++)
            removeNode(_s+1);
      }

      int _n = _s + 1;
      if (_n == nodes.size())
         _n = 0;
      SplineNode _endNode = (SplineNode)nodes.get(_n);
      _endNode.type = 2;
      _endNode.pdeg = 20;

      _startNode.fx = (_startNode.x + _endNode.x) / 2;
      _startNode.fy = (_startNode.y + _endNode.y) / 2;
      _endNode.bx = _startNode.fx;
      _endNode.by = _startNode.fy;
   }

   @Override
   protected boolean
      setSpecificItem(String _key, String _value)
      throws IllegalAccessException
   {
      // The base class gets the key first; only keys it does not take are matched here. Numeric
      // values use parseInt or parseDouble, which throw NumberFormatException on malformed text,
      // and boolean values are true only for "true" in any letter case. Each change records its
      // own setFlag mask; name, cx, cy, fillingType, lineType and lineWidth set none. Returns
      // false for an unknown key.
      boolean _done = super.setSpecificItem(_key, _value);
      if (!_done)
      {
         if ("name".equals(_key))
         {
            name = _value;
            _done = true;
         }
         else if ("curveColor1".equals(_key))
         {
            curveColor1 = _value;
            setFlag(2L);
            _done = true;
         }
         else if ("curveColor2".equals(_key))
         {
            curveColor2 = _value;
            setFlag(131074L);
            _done = true;
         }
         else if ("curveGradientI".equals(_key))
         {
            curveGradientI = Integer.parseInt(_value);
            setFlag(6L);
            _done = true;
         }
         else if ("curvePattern".equals(_key))
         {
            curvePattern = Integer.parseInt(_value);
            setFlag(2L);
            _done = true;
         }
         else if ("curveTileLineDist".equals(_key))
         {
            curveTileLineDist = Double.parseDouble(_value);
            setFlag(16L);
            _done = true;
         }
         else if ("curveTileLineWidth".equals(_key))
         {
            curveTileLineWidth = Double.parseDouble(_value);
            setFlag(16L);
            _done = true;
         }
         else if ("curveTileType".equals(_key))
         {
            curveTileType = Integer.parseInt(_value);
            setFlag(16L);
            _done = true;
         }
         else if ("cx".equals(_key))
         {
            cx = Double.parseDouble(_value);
            _done = true;
         }
         else if ("cy".equals(_key))
         {
            cy = Double.parseDouble(_value);
            _done = true;
         }
         else if ("fillingOutline".equals(_key))
         {
            fillingOutline = Boolean.valueOf(_value).booleanValue();
            // The flag is recorded only when the outline is turned off.
            if (!fillingOutline)
               setFlag(524288L);
            _done = true;
         }
         else if ("fillingType".equals(_key))
         {
            fillingType = Integer.parseInt(_value);
            _done = true;
         }
         else if ("gradientColor1".equals(_key))
         {
            gradientColor1 = _value;
            setFlag(10L);
            _done = true;
         }
         else if ("gradientColor2".equals(_key))
         {
            gradientColor2 = _value;
            setFlag(10L);
            _done = true;
         }
         else if ("gradientCyclic".equals(_key))
         {
            gradientCyclic = Boolean.valueOf(_value).booleanValue();
            setFlag(10L);
            _done = true;
         }
         else if ("gradientI".equals(_key))
         {
            gradientI = Integer.parseInt(_value);
            setFlag(10L);
            _done = true;
         }
         else if ("gradientX".equals(_key))
         {
            gradientX = Integer.parseInt(_value);
            setFlag(522L);
            _done = true;
         }
         else if ("gradientX1".equals(_key))
         {
            gradientX1 = Double.parseDouble(_value);
            setFlag(138L);
            _done = true;
         }
         else if ("gradientX2".equals(_key))
         {
            gradientX2 = Double.parseDouble(_value);
            setFlag(138L);
            _done = true;
         }
         else if ("gradientY1".equals(_key))
         {
            gradientY1 = Double.parseDouble(_value);
            setFlag(138L);
            _done = true;
         }
         else if ("gradientY2".equals(_key))
         {
            gradientY2 = Double.parseDouble(_value);
            setFlag(138L);
            _done = true;
         }
         else if ("grayScaleType".equals(_key))
         {
            grayScaleType = Integer.parseInt(_value);
            setFlag(64L);
            _done = true;
         }
         else if ("interiorBgColor".equals(_key))
         {
            interiorBgColor = _value;
            setFlag(262146L);
            _done = true;
         }
         else if ("lineTileType".equals(_key))
         {
            lineTileType = Integer.parseInt(_value);
            setFlag(32L);
            _done = true;
         }
         else if ("lineType".equals(_key))
         {
            lineType = Integer.parseInt(_value);
            _done = true;
         }
         else if ("lineWidth".equals(_key))
         {
            lineWidth = Integer.parseInt(_value);
            _done = true;
         }
         else if ("lineWidthDot".equals(_key))
         {
            lineWidthDot = Integer.parseInt(_value);
            setFlag(4096L);
            _done = true;
         }
         else if ("roundGradientRadius".equals(_key))
         {
            roundGradientRadius = Double.parseDouble(_value);
            setFlag(2058L);
            _done = true;
         }
         else if ("roundGradientX".equals(_key))
         {
            roundGradientX = Double.parseDouble(_value);
            setFlag(1034L);
            _done = true;
         }
         else if ("roundGradientY".equals(_key))
         {
            roundGradientY = Double.parseDouble(_value);
            setFlag(1034L);
            _done = true;
         }
         else if ("tileImageFilePath".equals(_key))
         {
            tileImageFilePath = _value;
            setFlag(65536L);
            _done = true;
         }
         else if ("tileImageFitting".equals(_key))
         {
            tileImageFitting = Boolean.valueOf(_value).booleanValue();
            setFlag(65536L);
            _done = true;
         }
         else if ("tileLineDistance".equals(_key))
         {
            tileLineDistance = Double.parseDouble(_value);
            setFlag(32L);
            _done = true;
         }
         else if ("tileLineWidth".equals(_key))
         {
            tileLineWidth = Double.parseDouble(_value);
            setFlag(32L);
            _done = true;
         }
      }
      return _done;
   }

   @Override
   public int checkAttrConsistent()
   {
      // Checks run in order and stop at the first nonzero code, so later checks are skipped once
      // one fails.
      int _rc = super.checkAttrConsistent();

      if( _rc == 0 )
         _rc = checkLineConsistent(
                  fillingOutline, curvePattern, lineWidth);
      if( _rc == 0 )
         _rc = checkFillingConsistent(fillingType);
      if( _rc == 0 )
         _rc = checkArrowConsistent(arrowPos, arrowSize);

      return _rc;
   }

   @Override
   public String
      getXmlName()
   {
      return name;
   }

   public void 
      setXmlName(String _nm)
   {
      name = _nm;
   }


   public void _visible( int _visible )
   {
      _visible_common(_visible);
   }

   public void _arrow_style(Object _obj)
   {
      _arrow_style_common( confirmRefProp(_obj) );
   }

   public void _fill_color(int _colorIndex)
   {
      // Color indexes are 1-based into the current form's palette, so index 3 reads
      // colorPalette[2]. A solid fill (type 2) already in that color returns without marking a
      // change; otherwise the fill is switched to type 2 as well.
      if( !checker.isValidColorIndex( _colorIndex, !frmCompatible, true ) ){
         throw new FormulaException(
                        -728,
                        "Illegal fill_color index:"+Integer.toString(_colorIndex));
      }

      FormInfo _info = (FormInfo)execMgr.getCurForm();
      String _colorCode = _info.colorPalette[ _colorIndex - 1 ];

      if( interiorBgColor.equals( _colorCode ) &&
          fillingType == 2 )
         return;

      if( fillingType != 2 )
         fillingType = 2;

      interiorBgColor = new String( _colorCode );

      bFormulaChanged = true;
   }

   public void _fill_style(Object _obj)
   {
      _fill_style_common( confirmRefProp(_obj) );
   }

   public void _move(double _dx, double _dy)
   {

      // Each edge of the path's bounds, shifted by the move, must pass isValidCoord; all four are
      // checked before translate, so a rejected move leaves the shape untouched. The checks run
      // before the zero test, so even a zero move throws when the shape already lies outside the
      // valid range.
      Rectangle2D _bb = toGeneralPath().getBounds2D();

      double _bl = _bb.getMinX(); double _bt = _bb.getMinY();
      double _br = _bb.getMaxX(); double _bb_y = _bb.getMaxY();
      if( !checker.isValidCoord( _dx + _bl ) )
      {
         throw new FormulaException(
                                     -728,
                                     "Illegal move x:" + Double.toString( _dx ) + " for left:" + Double.toString( _dx + _bl ));
      }
      if( !checker.isValidCoord( _dx + _br ) )
      {
         throw new FormulaException(
                                     -728,
                                     "Illegal move x:" + Double.toString( _dx ) + " for right:" + Double.toString( _dx + _br ));
      }
      if( !checker.isValidCoord( _dy + _bt ) )
      {
         throw new FormulaException(
                                     -728,
                                     "Illegal move y:" + Double.toString( _dy ) + " for top:" + Double.toString( _dy + _bt ));
      }
      if( !checker.isValidCoord( _dy + _bb_y ) )
      {
         throw new FormulaException(
                                     -728,
                                     "Illegal move y:" + Double.toString( _dy ) + " for bottom:" + Double.toString( _dy + _bb_y ));
      }

      // A zero move returns without setting bFormulaChanged.
      if( _dx == 0 && _dy ==0 ){
         return;
      }

      translate( _dx, _dy );

      bFormulaChanged = true;

      return;
   }

   public void _pos(double _x, double _y)
   {
      // Moves the shape so its first stored node lands on (_x, _y), e.g. node (10,20) and
      // _pos(15,20) give a move of (5,0); needs at least one node. The edge checks work as in
      // _move.
      BasicPropVectornodes _vn = (BasicPropVectornodes)subProperties.get( 0 );

      double _dx = _x - _vn.x;
      double _dy = _y - _vn.y;

      Rectangle2D _bb = toGeneralPath().getBounds2D();

      double _bl = _bb.getMinX(); double _bt = _bb.getMinY();
      double _br = _bb.getMaxX(); double _bb_y = _bb.getMaxY();
      if( !checker.isValidCoord( _dx + _bl ) )
      {
         throw new FormulaException(
                                     -728,
                                     "Illegal pos x:" + Double.toString( _x ) + " for left:" + Double.toString( _dx + _bl ));
      }
      if( !checker.isValidCoord( _dx + _br ) )
      {
         throw new FormulaException(
                                     -728,
                                     "Illegal pos x:" + Double.toString( _x ) + " for right:" + Double.toString( _dx + _br ));
      }
      if( !checker.isValidCoord( _dy + _bt ) )
      {
         throw new FormulaException(
                                     -728,
                                     "Illegal pos y:" + Double.toString( _y ) + " for top:" + Double.toString( _dy + _bt ));
      }
      if( !checker.isValidCoord( _dy + _bb_y ) )
      {
         throw new FormulaException(
                                     -728,
                                     "Illegal pos y:" + Double.toString( _y ) + " for bottom:" + Double.toString( _dy + _bb_y ));
      }

      if( _dx == 0 && _dy ==0 ){
         return;
      }

      translate( _dx, _dy );

      bFormulaChanged = true;

      return;
   }

   public void _stroke_color(int _colorIndex)
   {

      if( !checker.isValidColorIndex( _colorIndex, !frmCompatible, true ) ){
         throw new FormulaException(
                        -728,
                        "Illegal stroke_color index:"+Integer.toString(_colorIndex));
      }

      FormInfo _info = (FormInfo)execMgr.getCurForm();
      String _colorCode = _info.colorPalette[ _colorIndex - 1 ];

      // No change when the stroke is already that color with no pattern and the outline is
      // visible, which holds for every unfilled shape. Otherwise a filled shape gets its outline
      // back, the pattern is reset to 0 and the color is set.
      if( curveColor1.equals( _colorCode ) &&
          curvePattern  == 0 &&
         (fillingType == 0 ||
          (fillingType > 0 && fillingOutline)) )
         return;

      if( fillingType > 0 &&
         !fillingOutline )
      {
         fillingOutline = true;
      }
      if( curvePattern != 0 )
      {
         curvePattern = 0;
      }
      curveColor1 = new String( _colorCode );

      bFormulaChanged = true;
   }

   public void _stroke_style(Object _obj)
   {
      _stroke_style_common( confirmRefProp(_obj) );
   }

   public double _xval()
   {
      // The first stored node's x, not the center cx.
      BasicPropVectornodes _vn = (BasicPropVectornodes)subProperties.get( 0 );
      return _vn.x;
   }

   public double _yval()
   {
      BasicPropVectornodes _vn = (BasicPropVectornodes)subProperties.get( 0 );
      return _vn.y;
   }

   public double _xval(Object _obj)
   {
      // Reads another spline's first node; any other class throws FormulaException naming it.
      if (_obj instanceof BasicPropSpline)
      {
         BasicPropSpline _p = (BasicPropSpline)_obj;
         return _p._xval();
      }

      throw new FormulaException(-728,
                                 "Illegal Spline._xval object:"+String.valueOf(_obj.getClass().getName()));
   }

   public double _yval(Object _obj)
   {
      if (_obj instanceof BasicPropSpline)
      {
         BasicPropSpline _p = (BasicPropSpline)_obj;
         return _p._yval();
      }

      throw new FormulaException(-728,
                                 "Illegal Spline._yval object:"+String.valueOf(_obj.getClass().getName()));
   }

   public void _page_visible(int _tpage, int _visible)
   {
      _page_visible_common( _tpage, _visible );

   }

   public void _append_node(double _x, double _y)
   {

   }

   public void _del_node(int _nodeId)
   {
   }

   public void _insert_node(int _nodeId, double _x, double _y)
   {

   }

   public void _move_node(int _nodeId, double _x, double _y)
   {

   }

   public double _node_xval(int _nodeId)
   {
      XmlProperties _subProps = subProperties;
      // Node ids are 1-based, valid from 1 to the node count; id 1 reads entry 0, and the error
      // message gives the maximum.
      if( _nodeId <= 0 || _nodeId > _subProps.size() )
      {
         throw new FormulaException(
                  -728,
                  "Illegal node id:" + String.valueOf( _nodeId ) + " [max=" + _subProps.size() + "]");
      }

      BasicPropVectornodes _vn = (BasicPropVectornodes)_subProps.get( _nodeId-1 );
      return _vn.x;
   }

   public double _node_yval(int _nodeId)
   {
      XmlProperties _subProps = subProperties;
      if( _nodeId <= 0 || _nodeId > _subProps.size() )
      {
         throw new FormulaException(
                  -728,
                  "Illegal node id:" + String.valueOf( _nodeId ) + " [max=" + _subProps.size() + "]");
      }

      BasicPropVectornodes _vn = (BasicPropVectornodes)_subProps.get( _nodeId-1 );
      return _vn.y; 
   }

   public double _node_xval(int _nodeId, Object _obj)
   {
      if (_obj instanceof BasicPropSpline)
      {
         BasicPropSpline _p = (BasicPropSpline)_obj;
         return _p._node_xval(_nodeId);
      }

      throw new FormulaException(-728,
                                 "Illegal Spline._node_xval object:" + String.valueOf( _obj.getClass().getName() ));
   }

   public double _node_yval(int _nodeId, Object _obj)
   {
      if (_obj instanceof BasicPropSpline)
      {
         BasicPropSpline _p = (BasicPropSpline)_obj;
         return _p._node_yval(_nodeId);
      }

      throw new FormulaException(-728,
                                 "Illegal Spline._node_yval object:" + String.valueOf( _obj.getClass().getName() ));
   }

   public void
   _stroke_bright(int _model)
   {
   }

   public void
   _justify(Object _obj, int _direct)
   {
      _justify(_obj, _direct, (double) 0.0);
   }

   public void
   _justify(Object _obj, int _direct, double _distanceX)
   {
   }

   public void
   _justify(Object _obj, int _direct,
            double _distanceX, int _mode)
   {
   }

   public void
   _move(double _x, double _y, int _mode)
   {
   }

   public void
   _move_node(int _nodeId, double _dx, double _dy, int _mode)
   {
      return;
   }

   public void
   _pos(double _x, double _y, int _model)
   {
   }

   public void
   _attr(String _name, String _param)
   {

   }

   public String
      _attrval(String _name)
   {
      return null;
   }


   protected StrokeStyle getStrokeStyle()
   {
      return new StrokeStyle(
         lineType, lineWidth, lineWidthDot, fillingType, fillingOutline,
         curvePattern, curveTileType, curveTileLineWidth,
         curveTileLineDist, curveGradientI, curveColor1, curveColor2,
         this.getClass());
   }

   protected void setStrokeStyle(StrokeStyle _ss)
   {
      lineType = _ss.lineType;
      lineWidth = _ss.lineWidth;
      lineWidthDot = _ss.lineWidthDot;
      // The outline flag is taken only when both this shape and the source are filled.
      if (fillingType != 0 &&
          _ss.fillingType != 0)
      {
         fillingOutline = _ss.fillingOutline;
      }
      curvePattern = _ss.curvePattern;
      curveTileType = _ss.curveTileType;
      curveTileLineWidth = _ss.curveTileLineWidth;
      curveTileLineDist = _ss.curveTileLineDist;
      curveGradientI = _ss.curveGradientI;
      curveColor1 = new String(_ss.curveColor1);
      curveColor2 = new String(_ss.curveColor2);
   }

   protected ArrowStyle getArrowStyle()
   {
      return new ArrowStyle(arrowPos, arrowSide, arrowType,
                            arrowAngle, arrowSize, this.getClass());
   }

   protected void setArrowStyle(ArrowStyle _as)
   {
      arrowPos = _as.arrowPos;
      arrowSide = _as.arrowSide;
      arrowType = _as.arrowType;
      arrowAngle = _as.arrowAngle;
      arrowSize = _as.arrowSize;
   }

   protected FillStyle getFillStyle()
   {
      // The path is taken before initializeOtherItems rebuilds nodes from the sub-properties; cx
      // and cy read afterwards come from the rebuilt nodes.
      FillStyle _fs = new FillStyle(
         interiorBgColor, windingRule, fillingType, grayScaleType,
         lineTileType, tileLineWidth, tileLineDistance, tileImageFilePath,
         tileImageFitting, gradientCyclic, gradientI, gradientX,
         gradientColor1, gradientColor2, gradientX1, gradientY1, gradientX2,
         gradientY2, roundGradientX, roundGradientY, roundGradientRadius, 
         this.toGeneralPath(), this.getClass());

      initializeOtherItems();

      _fs.cx = cx;
      _fs.cy = cy;
      Rectangle2D.Double _rect = getBoundingRect();
      double _w = _rect.width;
      // The stored box is a square around the center with half side equal to half the larger side
      // of the bounding box; a 200 by 100 box gives x1 = cx - 100 and x2 = cx + 100, and the same
      // offsets for y.
      if (_w >= _rect.height)
         _w /= 2;
      else
         _w = _rect.height / 2;
      _fs.x1 = cx - _w;
      _fs.x2 = cx + _w;
      _fs.y1 = cy - _w;
      _fs.y2 = cy + _w;

      // Start and end angles are the directions from the center to the first and last node.
      double _d = getVirtualDirection1();
      _fs.angle_start = _d;

      _d = getVirtualDirection2();
      _fs.angle_end = _d;

      return _fs;
   }

   protected void setFillStyle(FillStyle _fs)
   {
      windingRule = _fs.windingRule;
      // initializeGradientLocation runs before fillingType changes, with the incoming type.
      if (fillingType != _fs.fillingType)
      {
         initializeGradientLocation(_fs.fillingType);
      }
      fillingType = _fs.fillingType;
      grayScaleType = _fs.grayScaleType;
      interiorBgColor = new String(_fs.interiorBgColor);
      lineTileType = _fs.lineTileType;
      tileLineWidth = _fs.tileLineWidth;
      tileLineDistance = _fs.tileLineDistance;
      tileImageFitting = _fs.tileImageFitting;
      tileImageFilePath = new String(_fs.tileImageFilePath);
      gradientColor1 = new String(_fs.gradientColor1);
      gradientColor2 = new String(_fs.gradientColor2);
      gradientCyclic = _fs.gradientCyclic;
      gradientI = _fs.gradientI;
      gradientX = _fs.gradientX;
      roundGradientRadius = _fs.roundGradientRadius;

      // Unless bit 64 of fillstyleProRataMode is on, the gradient points keep this shape's own
      // values; the radius above is copied either way.
      if (!AttrFormulaManager.isBitwiseON(64,
         execMgr.getProps().fillstyleProRataMode))
      {
         return;
      }

      // Each gradient point is mapped from the source's square, turned by its direction, to the
      // matching place in this shape's square via ProRataAllocation.adjust.
      double _vd1 = getVirtualDirection4FillStyle(_fs);
      double _vd2 = getVirtualDirection4FillStyle(null);
      double[] _rect1 = getSubsidiaryRect(_fs);

      double[] _rect2 = getSubsidiaryRect(this);

      double[] _src = new double[2];
      _src[0] = _fs.gradientX1; _src[1] = _fs.gradientY1;

      double[] _dst = ProRataAllocation.adjust(_rect1, _vd1, _rect2, _vd2, _src);
      gradientX1 = _dst[0]; gradientY1 = _dst[1];

      _src[0] = _fs.gradientX2; _src[1] = _fs.gradientY2;

      _dst = ProRataAllocation.adjust(_rect1, _vd1, _rect2, _vd2, _src);
      gradientX2 = _dst[0]; gradientY2 = _dst[1];

      _src[0] = _fs.roundGradientX; _src[1] = _fs.roundGradientY;

      _dst = ProRataAllocation.adjust(_rect1, _vd1, _rect2, _vd2, _src);
      roundGradientX = _dst[0]; roundGradientY = _dst[1];

      return;
   }
   /**
    * Rebuilds this shape's nodes, takes the same square as getFillStyle and turns both corners
    * about the center by the negated direction, converted from degrees; a zero direction skips the
    * turn. Returns {x1, y1, x2, y2}.
    */
   private double[] getSubsidiaryRect(BasicPropSpline _p)
   {
      initializeOtherItems();
      Rectangle2D.Double _rect = getBoundingRect();
      double _w = _rect.width;
      if (_w >= _rect.height)
         _w /= 2;
      else
         _w = _rect.height / 2;
      double _x1 = cx - _w;
      double _x2 = cx + _w;
      double _y1 = cy - _w;
      double _y2 = cy + _w;

      double _d = getVirtualDirection4FillStyle(null);

      if (_d != 0.0)
      {
         _d = -java.lang.Math.toRadians(_d);
         Point2D.Double _center = null;
         _center = Geometry.rotate(cx, cy, _d, _x1, _y1);
         _x1 = _center.x; _y1 = _center.y;
         _center = Geometry.rotate(cx, cy, _d, _x2, _y2);
         _x2 = _center.x; _y2 = _center.y;
      }

      double[] _st_point = new double[4];
      _st_point[0] = _x1; _st_point[1] = _y1;
      _st_point[2] = _x2; _st_point[3] = _y2;

      return _st_point;
   }
   /**
    * Same corners from a FillStyle's stored square, turned about the FillStyle's own center by its
    * stored angle.
    */
   private double[] getSubsidiaryRect(FillStyle _fs)
   {
      double _x1 = _fs.x1;
      double _x2 = _fs.x2;
      double _y1 = _fs.y1;
      double _y2 = _fs.y2;

      double _d = getVirtualDirection4FillStyle(_fs);
      if (_d != 0.0)
      {
         _d = -java.lang.Math.toRadians(_d);
         Point2D.Double _center = null;
         _center = Geometry.rotate(_fs.cx, _fs.cy, _d, _x1, _y1);
         _x1 = _center.x; _y1 = _center.y;
         _center = Geometry.rotate(_fs.cx, _fs.cy, _d, _x2, _y2);
         _x2 = _center.x; _y2 = _center.y;
      }

      double[] _st_point = new double[4];
      _st_point[0] = _x1; _st_point[1] = _y1;
      _st_point[2] = _x2; _st_point[3] = _y2;

      return _st_point;
   }
   private double getVirtualDirection4FillStyle(FillStyle _fs)
   {
      double _d = 0;
      // Model 2 uses the last node or angle_end; 1 and any other value use the first node or
      // angle_start. A null FillStyle means this shape.
      int _model = execMgr.getProps().directionType4FillStyle;
      if (_fs == null)
      {
         switch (_model)
         {
            case 1:
                  _d = getVirtualDirection1();
               break;
            case 2:
                  _d = getVirtualDirection2();
               break;
            default:
                  _d = getVirtualDirection1();
               break;
         }
      }
      else
      {
         switch (_model)
         {
            case 1:
                  _d = _fs.angle_start;
               break;
            case 2:
                  _d = _fs.angle_end;
               break;
            default:
                  _d = _fs.angle_start;
               break;
         }
      }
      return _d;
   }

   private double getVirtualDirection1()
   {
      // Any failure, such as an empty node list making get(0) throw, is logged and gives direction
      // 0.
      if (nodes == null)
         initializeOtherItems();

      try
      {
         int _nid =  0;
         return getVirtualDirection((SplineNode)nodes.get(_nid));
      }
      catch (Exception _ex)
      {
         execMgr.outLog("***** Exception occured. reason=[{0}], describe=[{1}]", 1,
                        new Object[]{"getVirtualDirection1(SplineNode)",
                                     AttrFormulaManager.outException(_ex)});
         if (execMgr.getProps().traceException)
            execMgr.outLog(_ex, 1);
         return 0.0;
      }
   }

   private double getVirtualDirection2()
   {
      if (nodes == null)
         initializeOtherItems();

      try
      {
         // An empty list gives index -1, which throws and is caught, giving 0.
         int _nid =  nodes.size()-1;
         return getVirtualDirection((SplineNode)nodes.get(_nid));
      }
      catch (Exception _ex)
      {
         execMgr.outLog("***** Exception occured. reason=[{0}], describe=[{1}]", 1,
                        new Object[]{"getVirtualDirection2(SplineNode)",
                                     AttrFormulaManager.outException(_ex)});
         if (execMgr.getProps().traceException)
            execMgr.outLog(_ex, 1);
         return 0.0;
      }
   }

   private double getVirtualDirection(SplineNode _n)
   {
      // A node at the center has no direction, so 0 is returned; otherwise ProRataAllocation
      // computes the angle, in the degrees that getSubsidiaryRect converts with toRadians.
      if (cx == _n.x && cy == _n.y)
         return 0.0;
      else
      {
         double _std = ProRataAllocation.getDirectionAngle4Node(cx, cy, _n.x, _n.y);
         return _std;
      }
   }
}
