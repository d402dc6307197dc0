/*
 * Static helpers for 2D layout geometry: point arithmetic, line angles and intersections, radius
 * estimates for circles made of arcs and chords, and normalization of angles and angle intervals
 * in radians. Point helpers take an optional ref that is overwritten and returned, or allocate a
 * new Point2D.Double when ref is null, so one object can be reused across calls. getMovedPoint,
 * getIsoscelesVertex and getPerpendicularPointOnLine build on getOffsetPoint, getMidPoint and
 * getIntersection. contains, middleAngle and normalizeToNormalizedInterval build on
 * normalizeAngleInterval and normalize, whose [start, end] pairs always satisfy start ≤ end ≤
 * start + 2π.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public final class PlaneLayoutTools {
    
    /**
     * Private constructor, so the class only holds static methods.
     */
    private PlaneLayoutTools() {
        
    }
    
    //--------------------------------------------------
    //
    // LINE AND POINT TOOLS
    // 
    //--------------------------------------------------
    public static Point2D getMidPoint(Point2D p1, Point2D p2, Point2D ref){
        double x,y;
        x=(p1.getX()+p2.getX())/2;
        y=(p1.getY()+p2.getY())/2;
        ref=ref!=null ? ref : new Point2D.Double();
        ref.setLocation(x, y);
        return ref;
    }

    public static Point2D getScaledPoint(Point2D pt, double scale, Point2D ref) {
        double x = scale*pt.getX();
        double y = scale*pt.getY();
        ref = ref != null ? ref : new Point2D.Double();
        ref.setLocation(x, y);
        return ref;
    }

    public static Point2D getMovedPoint(Point2D source, double dX, double dY, Point2D ref){
        double xx = source.getX() + dX;
        double yy = source.getY() + dY;
        ref = ref != null ? ref : new Point2D.Double();
        ref.setLocation(xx,yy);
        return ref;
    }
    
    /**
     * Moves source distance units along the direction toward target; a distance larger than the
     * gap goes past target, and a negative one goes away from it. Equal points give atan2(0, 0) =
     * 0, so the move goes along +x.
     */
    public static Point2D getMovedPoint(Point2D source, Point2D target, double distance, Point2D ref){
        double angle;
        angle = Math.atan2(target.getY()-source.getY(), target.getX()-source.getX());

        return getOffsetPoint(source, distance, angle, ref);
    }
    
    /**
     * Polar offset from source: for example, source (1,1), distance 2 and angle π/2 give (1,3).
     */
    public static Point2D getOffsetPoint(Point2D source, double distance, double angle, Point2D ref){
        double xx,yy;
        xx = source.getX() + distance*Math.cos(angle);
        yy = source.getY() + (distance*Math.sin(angle));
        ref = ref != null ? ref : new Point2D.Double();
        ref.setLocation(xx,yy);
        return ref;        
    }
    
    
    //--------------------------------------------------
    //
    // ROTATED LINE TOOLS
    // 
    //--------------------------------------------------
    public static double getAngle(Line2D line){
        double theta;
        theta = Math.atan2(line.getY2()-line.getY1(), line.getX2()-line.getX1());

        return theta;
    }
    
    public static double getAngle(Point2D p1, Point2D p2){
        double theta;
        theta = Math.atan2(p2.getY()-p1.getY(), p2.getX()-p1.getX());

        return theta;
    }
    
    /**
     * Finds the apex of an isosceles triangle whose two equal legs have the given length. The apex
     * is placed from the base midpoint at the given angle, at height √(length² − base²/4).
     * Example: base (0,0)-(6,0), length 5 and angle π/2 give height √(25 − 9) = 4, so the apex is
     * (3,4). If length is less than half the base, Math.sqrt yields NaN.
     */
    public static Point2D getIsoscelesVertex(Point2D p1, Point2D p2, double angle, double length){
        double distance, height;
        distance = p1.distance(p2);
        height = Math.sqrt(length*length - distance*distance / 4);
        
        return getOffsetPoint(getMidPoint(p1, p2, null), height, angle, null);
    }
    
    /**
     * Builds a second line through target with direction (−dY, dX), which is perpendicular to
     * line, and intersects the two. The result is the foot of the perpendicular on the infinite
     * line. Example: line (0,0)-(4,0) and target (1,3) give the vertical line (1,3)-(1,7) and the
     * point (1,0).
     */
    public static Point2D getPerpendicularPointOnLine(Line2D line, Point2D target){
        double   dX, dY, x, y;

        dX=line.getX2()-line.getX1();
        dY=line.getY2()-line.getY1();

        x= target.getX();
        y= target.getY();

        return getIntersection(line, new Line2D.Double(x,y,x-dY,y+dX));
    }
    
    /**
     * Treats both arguments as infinite lines, not segments. Parallel or coincident non-vertical
     * lines give null. A line with zero length acts as a single point and meets the other line
     * only if it lies within 1e-10 of it.
     */
    public static Point2D getIntersection(Line2D line1, Line2D line2){
        double  slope1, intercept1,
                slope2, intercept2,
                x, y;

        // Differences below 1e-10 count as zero, so nearly vertical lines take the vertical
        // branches instead of producing huge slopes.
        double dX1 = makeZeroIfClose(line1.getX2() - line1.getX1());
        double dY1 = makeZeroIfClose(line1.getY2() - line1.getY1());
        double dX2 = makeZeroIfClose(line2.getX2() - line2.getX1());
        double dY2 = makeZeroIfClose(line2.getY2() - line2.getY1());

        // A slope can be infinite or NaN for a vertical line. Each slope and intercept is only
        // used in branches where its line has nonzero dX.
        slope1 = dY1/dX1;
        intercept1 = line1.getY1() - slope1*line1.getX1();

        slope2 = dY2/dX2;
        intercept2 = line2.getY1() - slope2*line2.getX1();

        // Check vertical lines, which have infinite slope
        if(dX1 == 0) {
            if(dX2 != 0) {
                // line1 is vertical or a single point, line2 is not vertical
                if(dY1 != 0) {
                    return new Point2D.Double(line1.getX1(), slope2*line1.getX1() + intercept2);
                } else if(Math.abs(slope2*line1.getX1() + intercept2 - line1.getY1()) < 1e-10){
                    return line1.getP1();
                } else {
                    return null;
                }
            }
        } else if (dX2 == 0) {
            // line2 is vertical or a single point, line1 is not vertical
            if(dY2 != 0){
                return new Point2D.Double(line2.getX1(), slope1*line2.getX1() + intercept1);
            } else if (Math.abs(slope1*line2.getX1() + intercept1 - line2.getY1()) < 1e-10){
                return line2.getP1();
            } else {
                return null;
            }
        } else {
            // Check parallel lines:

            if (Math.abs(slope1-slope2) < 1e-10)
                return null;

            // the intercept of each line is the point where it meets the y axis
            // slope intercept form is y = m(x) + b.

            x = (intercept2 - intercept1) / (slope1-slope2);
            // Example: (0,0)-(1,1) and (0,2)-(1,1) have slopes 1 and −1 and intercepts 0 and 2, so
            // x = 2/2 = 1 and y = 1.
            y = slope1 * x + intercept1;

            return new Point2D.Double(x,y);
        }

        // Here both lines are vertical or single points
        if (Math.abs(line1.getX1() - line2.getX2()) > 1e-10) {
            return null;
        }

        if (dY1 == 0 && dY2 != 0) {
            return line1.getP1();
        }
        if (dY1 != 0 && dY2 == 0) {
            return line2.getP1();
        }
        if (dY1 == 0 && dY2 == 0 && Math.abs(line1.getY1() - line2.getY2()) < 1e-10) {
            return line1.getP1();
        }
        return null;
    }
    
    //--------------------------------------------------
    //
    // MISCELLANEOUS TOOLS
    // 
    //--------------------------------------------------
    
    private static double makeZeroIfClose(double value) {
        if(Math.abs(value) < 1e-10)
            return 0;
        return value;
    }

    /**
     * Estimates the radius of a circle whose circumference is length plus length2 arcs, each
     * spanning a chord of length3. The first estimate treats each chord as straight and uses
     * (length + length2·length3)/(2π). improveRadius then refines it.
     */
    public static double approximateRadiusFull(double length, int length2, double length3) {

        double initialRadius = (length + length2 * length3) / (2 * Math.PI);
        // A chord of length3 needs a radius of at least length3/2, and the asin in improveRadius
        // needs that too.
        if(initialRadius <= length3 / 2)
            return length3 / 2;

        return improveRadius(initialRadius, length, length2, length3);

    }

    /**
     * Runs three fixed-point steps, each replacing every chord with its arc length 2r·asin(c/(2r))
     * at the current radius. Example: length 0, length2 4 and length3 2 (a square of side 2) start
     * at 8/(2π) ≈ 1.273. The first step gives about 1.46, and the fixed point is √2 ≈ 1.414.
     */
    private static double improveRadius(double radius, double length, int length2, double length3){
        for(int i = 0; i < 3; i ++){
            radius = (length + length2*(2*radius*Math.asin(length3 / (2*radius)))) / (2*Math.PI);
        }

        return radius;

    }

    /*
     * Approximates the radius of a circle on which an arc of the given
     * length spans a chord of the given length, by solving
     * 
     *      f(r) = 2*r*sin(arcLength/(2*r)) - chordLength = 0
     * 
     * with respect to r using Newton-Raphson.
     */

    public static double approximateRadius(double length, double length3) {
        // B is the arc length and A the chord length in the formula above.
        double B = length;
        double A = length3;
        double x;
        // for arc length <= chord, there's no valid solution
        if(B <= A) {
            x = Double.POSITIVE_INFINITY;
        }
        
        // if the chord is zero the arc is the full circle, x = B / (2*pi)
        else if(Math.abs(A) < 1e-10){
            x =  B / (2.0*Math.PI);
        }
        
        // First find a good starting point, where f(x) is positive.
        else { 
            // A/2 is the smallest radius that fits a chord of A. As x grows, 2x·sin(B/(2x)) rises
            // toward B, which is larger than A here, so doubling x ends where f(x) ≥ 0.
            x = Math.max(A/2, (A+B) / (2.0*Math.PI));

            while(2*x*Math.sin(B/(2*x)) - A < 0)
                x *= 2;

            x = 3 * x / 4;

            // Solve using Newton-Rapshon, starting from the given point:
            while(true) {
                double y = 2.0*x*Math.sin(B / (2.0*x)) - A; 
                if(Math.abs(y) < 1e-10)
                    break;


                // This is the derivative f′(x) = 2·sin(B/(2x)) − (B/x)·cos(B/(2x)), used for the
                // Newton step.
                double yp = 2.0*Math.sin(B / (2.0*x)) + Math.cos(B / (2.0*x)) * (-B / x);
                x -= y/yp;

            }
        }


        // Example: an arc of π and a chord of 2 describe a half circle, and the result is about 1,
        // since 2·1·sin(π/2) = 2.
        return x;
    }

    /**
     * Java's % keeps the sign, so both angles first land in (−2π, 2π). start is then shifted by
     * whole turns until end − 2π ≤ start ≤ end, which makes the interval run counterclockwise from
     * start. Example: 3π/2 to π/2 becomes [−π/2, π/2]. Equal angles give an empty interval, not a
     * full turn.
     */
    public static double[] normalizeAngleInterval(double startAngle, double endAngle){

        startAngle = startAngle % (2*Math.PI);
        endAngle = endAngle % (2*Math.PI);

        while(endAngle < startAngle || startAngle < endAngle - 2*Math.PI){
            while(endAngle < startAngle){
                startAngle -= 2*Math.PI;
            }
            while(startAngle < endAngle - 2*Math.PI){
                startAngle += 2*Math.PI;
            }
        }

        // Shifting start can push it below −2π, for example −0.1π to −1.9π gives start −2.1π. Both
        // ends then move one turn up, here to [−0.1π, 0.1π].
        if(startAngle < -2*Math.PI){
            startAngle += 2*Math.PI;
            endAngle += 2*Math.PI;
        } else if(endAngle > 2*Math.PI){
            startAngle -= 2*Math.PI;
            endAngle -= 2*Math.PI;
        }

        return new double[]{startAngle, endAngle};

    }

    /**
     * bounds must come from normalizeAngleInterval. The angle is raised to at least bounds[0] and
     * then lowered below bounds[1]. If it lies outside an interval shorter than 2π, it can end
     * below bounds[0].
     */
    public static double normalizeToNormalizedInterval(double angle, double[] bounds) {
        angle = normalize(angle);

        while(angle < bounds[0]){
            angle += 2*Math.PI;
        }

        while(angle > bounds[1]){
            angle = angle - 2*Math.PI;
        }

        return angle;
    }

    /**
     * Example: 3π/2 to π/2 normalizes to [−π/2, π/2], so the middle is 0, the midpoint of the
     * counterclockwise arc.
     */
    public static double middleAngle(double startAngle, double endAngle){
        double[] bounds = normalizeAngleInterval(startAngle, endAngle);

        return (bounds[0] + bounds[1])/2;
    }

    /**
     * Example: with bounds [−π/2, π/2], π is lowered to −π, which is below −π/2, so the result is
     * false.
     */
    public static boolean contains(double[] bounds, double pos){
        pos = normalizeToNormalizedInterval(pos, bounds);

        return bounds[0] <= pos && pos <= bounds[1];
    }

    /**
     * The result keeps the input's sign and lies in (−2π, 2π); for example, −7π/2 becomes −3π/2.
     */
    public static double normalize(double angle) {
        angle = angle % (2*Math.PI);
        if(angle < -2*Math.PI){
            angle += 2*Math.PI;
        }
        if(angle > 2*Math.PI){
            angle -= 2*Math.PI;
        }

        return angle;

    }
    
}
