/*
 * Holds a mutable integer 2D point and a static toolbox of 10-bit fixed-point math, where 1024
 * stands for 1.0, used for square roots, table-driven trigonometry in whole degrees, and collision
 * tests between segments, polygons, axis-aligned rectangles and circles. Most polygon tests walk
 * the edges starting with the closing edge from the last vertex to the first, stop at the first
 * hit, and write the hit point into a caller-supplied collidePos. Rectangles passed as Point
 * arrays use index 0 as the minimum corner and index 2 as the maximum corner. The static rotMatrix
 * and pCenter are shared scratch state: fillRotMatrix must run before mulPointRotMatrix, and
 * movePoly overwrites pCenter.
 */
package com.jalrorel.game.yumsters;

public class Point {

    /**
     * Static scratch points shared by every caller, so a write through any of them is seen
     * everywhere.
     */
    public static Point pMin = new Point();
    public static Point pMax = new Point();
    public static Point spMin = new Point();
    public static Point spMax = new Point();
    public static Point pCenter = new Point();
    int x;
    int y;
    /**
     * 2^30; dividing it by a fixed-point value and shifting right by 10 gives that value's
     * reciprocal in fixed point, as fSqrt does.
     */
    public static final long ONE_LONG = 1 << 30;
    /**
     * 16.0 in fixed point (16 << 10 = 16384).
     */
    public static final int WALL = 16 << 10;
    /**
     * 22/7 scaled by 1024 and truncated to 3218.
     */
    public static final int PI = 22 * 1024 / 7; // fixed pointing
    /**
     * Degrees per radian in fixed point: 184320 * 1024 / 3218 truncates to 58652, about 57.28.
     */
    public static final int PI_RAD = divFP(180 * 1024, PI);  // fixed pointing rands to grad
    /**
     * Radians per degree in fixed point: 3218 * 1024 / 184320 truncates to 17, about 0.0166.
     */
    public static final int PI_GRAD = divFP(PI, 180 * 1024);  // fixed pointing grad to rands
    public static final int PI_OVER_2 = PI >> 1; // fixed pointing
    /**
     * Alignment modes for movePoly: A_CENTER moves the crossing of the quadrilateral's diagonals
     * onto the target, and A_NORMAL adds the offset to every vertex.
     */
    public static final int A_CENTER = 0;
    public static final int A_NORMAL = 1;
    public static final int ITNUM = 2;
    /**
     * Angles in degrees for the 10-degree steps of the sine tables below; arcsin returns one of
     * these on an exact table hit.
     */
    private static final int alpha[] = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90};
    /**
     * Sine of each angle in alpha, in thousandths: sin_t[i] is sin(alpha[i]) * 1000, rounded.
     */
    private static final int sin_t[] = {0, 174, 342, 500, 643, 766, 866, 940, 985, 1000};
    /**
     * Per-degree slope of each 10-degree segment of sin_t in fixed point: entry i is (sin_t[i+1] -
     * sin_t[i]) / 10, so 174 / 10 gives 17817. arcsin divides by these slopes to interpolate.
     */
    private static final int sin_t_ten[] = {divFP(174*1024,10*1024), divFP(168*1024,10*1024), divFP(158*1024,10*1024), 
        divFP(143*1024,10*1024), divFP(123*1024,10*1024), divFP(100*1024,10*1024), divFP(74*1024,10*1024), 
        divFP(45*1024,10*1024), divFP(15*1024,10*1024)};
    /**
     * 1000.0 in fixed point. It must stay declared before sin_t_FP: static initialisers run in
     * order, and a divisor still at 0 would make divFP throw while the class loads.
     */
    private static int THOUSEND = intToFP(1000);
    /**
     * The same sines rescaled so that 1024 means 1.0; for example, 500 thousandths becomes 512.
     * sinusFP, sin and cos read this table.
     */
    private static final int sin_t_FP[] = {divFP(0, THOUSEND), divFP(174 * 1024, THOUSEND), divFP(342 * 1024, THOUSEND), divFP(500 * 1024, THOUSEND), divFP(643 * 1024, THOUSEND), divFP(766 * 1024, THOUSEND), divFP(866 * 1024, THOUSEND), divFP(940 * 1024, THOUSEND), divFP(985 * 1024, THOUSEND), divFP(1000 * 1024, THOUSEND)};
    /**
     * Shared 2x2 matrix {cos, sin, -sin, cos} in fixed point. fillRotMatrix writes it and
     * mulPointRotMatrix reads it, so a fill for another angle in between changes the result.
     */
    public static int rotMatrix[] = new int[4];
    /**
     * Above 12000.0, sqrtFP runs 12 Newton steps instead of 8, because its starting guess of about
     * n/2 lies farther from the root.
     */
    public static final int FP_SQRT_BREAK_POINT = intToFP(12000);
    public static final int ONE = intToFP(1);
    /**
     * 0.5 in fixed point: the allowed gap between the x and y fractions in pointInLine.
     */
    public static final int delta = intToFP(1) >> 1;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(Point temp) {
        x = temp.x;
        y = temp.y;
    }

    /**
     * Offsets p by width units along the perpendicular (ys, -xs) of the direction (xs, ys) and
     * returns a new point. d is the direction's length in fixed point, so divFP(ys << 10, d) is a
     * unit component; multiplying by width, adding p scaled by 1024, and shifting back gives whole
     * units. Example: p = (1,1), xs = 0, ys = 5, width = 3 gives d = 5120, unit x 1024, result
     * (4,1). A zero direction makes sqrt return 1, so both offsets become 0 and p comes back
     * unchanged.
     */
    public static final Point normolize(Point p, int xs, int ys, int width) {
        int d = sqrt(((xs * xs) + (ys * ys)) << 10);
        int px = p.x << 10;
        int py = p.y << 10;
        if (d != 0) {
            return convert((divFP(ys << 10, d) * width + px) >> 10, (divFP(-xs << 10, d) * width + py) >> 10);
        } else {
            return convert(((ys << 10) * width + px) >> 10, ((-xs << 10) * width + py) >> 10);
        }
    }

    /**
     * Computes the same offset as the overload above but writes it into out and returns out, so no
     * point is allocated. out may be p itself, because p's coordinates are read before out is
     * written.
     */
    public static final Point normolize(Point p, int xs, int ys, int width, Point out) {
        int d = sqrt(((xs * xs) + (ys * ys)) << 10);
        int px = p.x << 10;
        int py = p.y << 10;
        if (d != 0) {
            out.x = (divFP(ys << 10, d) * width + px) >> 10;
            out.y = (divFP(-xs << 10, d) * width + py) >> 10;
            return out;
        } else {
            out.x = ((ys << 10) * width + px) >> 10;
            out.y = ((-xs << 10) * width + py) >> 10;
            return out;
        }
    }

    public final Point summ(Point temp) {
        return new Point(x + temp.x, y + temp.y);
    }

    /**
     * Adds in place and returns this so that calls can be chained, as rotateLine does.
     */
    public final Point summThis(Point temp) {
        x += temp.x;
        y += temp.y;
        return this;
    }

    /**
     * Component-wise integer division, truncating toward zero; a zero x or y in temp throws
     * ArithmeticException.
     */
    public final Point div(Point temp) {
        return new Point(x / temp.x, y / temp.y);
    }

    public final Point minus(Point temp) {
        return new Point(x - temp.x, y - temp.y);
    }

    public final Point mul(Point temp) {
        return new Point(x * temp.x, y * temp.y);
    }

    public static final Point min(Point a, Point b) {
        return new Point(Math.min(a.x, b.x), Math.min(a.y, b.y));
    }

    public static final void min(Point a, Point b, Point container) {
        container.x = Math.min(a.x, b.x);
        container.y = Math.min(a.y, b.y);
    }

    public static final Point max(Point a, Point b) {
        return new Point(Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    public static final void max(Point a, Point b, Point container) {
        container.x = Math.max(a.x, b.x);
        container.y = Math.max(a.y, b.y);
    }

    public final void abs() {
        x = Math.abs(x);
        y = Math.abs(y);
    }

    public final void out(String s) {
        System.out.println("point " + s + " x: " + x + " y: " + y);
    }

    public final boolean equal(Point temp) {
        return x == temp.x && y == temp.y;
    }

    public final boolean equal(int x, int y) {
        return this.x == x && this.y == y;
    }

    /**
     * Scans temp up to the first null entry and reports whether any earlier point has the same
     * coordinates. Unless a match comes first, the array needs a null entry, or the scan runs past
     * its end and throws.
     */
    public final boolean equal(Point temp[]) {
        boolean z = false;
        for (int i = 0; temp[i] != null; i++) {
            if (x == temp[i].x && y == temp[i].y) {
                z = true;
                break;
            }
        }
        return z;
    }

    public static final Point convert(int x, int y) {
        return new Point(x, y);
    }

    /**
     * Reads poly as x, y pairs from the end backward and stores pair k at cure[k]. cure must
     * already have at least poly.length / 2 slots, and for an odd length the first value is left
     * out.
     */
    public static final void convert(Point[] cure, short[] poly) {
        for (int i = poly.length - 2; i >= 0; i -= 2) {
            cure[i >> 1] = new Point(poly[i], poly[i + 1]);
        }
    }

    public static final void convert(Point[] cure, short[] poly, int x, int y) {
        for (int i = poly.length - 2; i >= 0; i -= 2) {
            cure[i >> 1] = new Point(poly[i] + x, poly[i + 1] + y);
        }
    }

    /**
     * Allocates the result array itself, one point per x, y pair.
     */
    public static final Point[] convert(int[] poly) {
        Point cure[] = new Point[poly.length >> 1];
        for (int i = poly.length - 2; i >= 0; i -= 2) {
            cure[i >> 1] = new Point(poly[i], poly[i + 1]);
        }
        return cure;
    }

    public final void mem(Point temp) {
        x = temp.x;
        y = temp.y;
    }

    public final void mem(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Shifting left by 10 bits multiplies by 1024, so intToFP(3) = 3072. FPToInt shifts back and
     * rounds toward negative infinity.
     */
    public static final int intToFP(int temp) {
        return temp << 10;
    }

    public static final int FPToInt(int temp) {
        return temp >> 10;
    }

    /**
     * Computes x * 1024 / y with the dividend widened to long and scaled by 2^20, so the quotient
     * keeps ten extra bits before the final shift. divFP(3072, 2048) = 1536, that is 3.0 / 2.0 =
     * 1.5. A zero y throws ArithmeticException.
     */
    public static final int divFP(int x, int y) {
        long z = x;
        z <<= 20;
        return (int) (z / y >> 10);
    }

    /**
     * Multiplies in long so the product, scaled by 2^20, cannot overflow before the shift back.
     * mulFP(1536, 2048) = 3072, that is 1.5 * 2.0 = 3.0.
     */
    public static int mulFP(int x, int y) {
        return (int) (((long) x * (long) y) >> 10);
    }

    /**
     * Fixed-point Newton iteration s = (n / s + s) / 2, started at (n + 1.0) / 2, with a fixed
     * number of steps and no convergence test. For n = 0 the guess just halves each step, from 512
     * down to 2 after eight steps.
     */
    public static final int sqrtFP(int n) {
        int s = (n + ONE) >> 1;
        if (n < FP_SQRT_BREAK_POINT) {
            for (int i = 0; i < 8; i++) {
                int tmp = divFP(n, s);
                s = (tmp + s) >> 1;
            }
        } else {
            for (int i = 0; i < 12; i++) {
                int tmp = divFP(n, s);
                s = (tmp + s) >> 1;
            }
        }

        return s;
    }

    /**
     * Newton iteration for the fixed-point root. It stops as soon as an estimate no longer
     * decreases and returns the last decreasing one. n / div is an integer quotient shifted to
     * fixed point only afterwards, so each correction moves in whole units.
     */
    public static final int f_sqrt(int n){
      if(n == 0) return 0;
      int res = n;
      int div = (n+ONE) >> 1;
      for(;;){
         div = (((n / div) << 10) + div) >> 1;
         if(res <= div) break;
         res = div;
      }   
      return  res;   
    }

    /**
     * Fixed-point square root. It iterates div = (n * 1024 / div + div) / 2 in long arithmetic,
     * which converges to sqrt(n * 1024), the root of n read as fixed point, and stops once the
     * estimate stops falling. Example: n = 25600 (25.0) goes 13312, 7640, 5535, 5135, 5120 and
     * returns 5120 (5.0). Zero or negative input returns 1, so normolize's divisor never becomes
     * 0.
     */
    public static final int sqrt(int n) {
    	  if (n <= 0) return 1;
        long res = n;
        long div = (n+ONE) >> 1;
        long nmod = ((long)n << 20);
        for(;;){
           div = ((( nmod / div) >> 10) + div) >> 1;
           if(res <= div) break;
           res = div;
        }
        return (int)res;

    }

    /**
     * Fast fixed-point root using two Newton steps from the guess 2.0 after range reduction. An
     * input below 1.0 is first replaced by its reciprocal, and an input above 16.0 is divided by
     * 16, sp times, so that the two steps start near the root. The result is then multiplied back
     * and inverted if needed. Example: 65536 (64.0) becomes 4096 with sp = 1, the steps keep 2048,
     * and 2048 << 2 returns 8192 (8.0). Zero or negative input returns 1.
     */
    public static final int fSqrt(int x) {
        int inv;
        int sp;
        int a;
        inv = 0;
        sp = 0;
        a = 2048;
        if (x <= 0) a = 1;
        else {
            // 2^30 / x shifted down by 10 is 1.0 / x in fixed point; the root is inverted back at
            // the end.
            if (x < ONE) {
                x = (int) (ONE_LONG / (long) x) >> 10;
                inv = 1;
            }
            while (x > 16384) {
                sp++;
                x >>= 4;
            }

            long xx = ((long) x) << 20;
            long bb = (xx / a) >> 10;
            a = (int) (a + bb) >> 1;
            bb = (xx / a) >> 10;
            a = (int) (a + bb) >> 1;


            // Each division of x by 16 divided the root by 4, so the root is shifted left by 2
            // bits per division.
            if (sp > 0) a <<= sp << 1;
            if (inv != 0) a = (int) ((ONE_LONG / (long) a) >> 10);
        }
        return a;
    }
    /**
     * Whole-number Newton square root that returns the floor of the root: n = 10 goes 5, 3, 3 and
     * returns 3. Zero returns 0 before the first division.
     */
    public static final int intSqrt(int n) {
        int res = n;
        if (n == 0) return 0;
        int div = (n+1) >> 1;
        for(;;){
         div = (n / div + div) >> 1;
         if(res <= div) break;
         res = div;
        }   
        return  res;

    }

    /**
     * Intersects segments a1-a2 and b1-b2 in parametric form. uA and uB are the fractions along
     * each segment in fixed point, and both must lie in 0..1024, ends included. c is written only
     * on a hit, and it receives the crossing point. Example: a from (0,0) to (10,0) and b from
     * (5,-5) to (5,5) give den = 100, uA = uB = 512 and c = (5,0).
     */
    public static boolean crossingLine(Point a1, Point a2, Point b1, Point b2, Point c) {
        int aLenX = a2.x - a1.x;
        int aLenY = a2.y - a1.y;
        int bLenX = b2.x - b1.x;
        int bLenY = b2.y - b1.y;
        int a1b1x = a1.x - b1.x;
        int a1b1y = a1.y - b1.y;


        // den is the cross product of the two directions; zero means parallel or collinear
        // segments, which count as no crossing.
        int den = bLenY * aLenX - bLenX * aLenY;

        if (den == 0) {
            return false;
        }

        int uA = ((bLenX * a1b1y - bLenY * a1b1x) << 10) / den;
        if (uA < 0 || uA > ONE) {
            return false;
        }


        int uB = ((aLenX * a1b1y - aLenY * a1b1x) << 10) / den;
        if (uB < 0 || uB > ONE) {
            return false;
        }
        c.x = a1.x + ((uA * aLenX) >> 10);
        c.y = a1.y + ((uA * aLenY) >> 10);
        return true;


    }

    /**
     * Walks a Bresenham line from (x1,y1) toward (x2,y2), one step along the longer axis at a
     * time, appends only the point reached after splitSize steps, and then returns. A null pv or a
     * zero-length line adds nothing. A splitSize of zero or less also adds nothing, because the
     * step counter is already 1 at its first check. Example: (0,0) to (10,5) with splitSize 2
     * steps to (1,0), then (2,1), and adds (2,1).
     */
    public static final void splitLine(int x1, int y1, int x2, int y2, int splitSize, PointVector pv) {
        if (pv == null) {
            return;
        }
        int dx = ( ( ( ( x2 - x1 ) ) >= 0 ) ? 1 : -1 );
        int dy = ( ( ( ( y2 - y1 ) ) >= 0 ) ? 1 : -1 );
        int lengthX = Math.abs( x2 - x1 );
        int lengthY = Math.abs( y2 - y1 );
        int length = Math.max( lengthX, lengthY );
        if( length == 0 ) {
            return;
        }
        int i;
        int x = x1;
        int y = y1;
    
        // Equal axis lengths take the x-major branch. d is the Bresenham error term: it rises by
        // twice the minor length each step and falls by twice the major length when the minor
        // coordinate advances.
        if( lengthY <= lengthX ) {
            int d = -lengthX;
            length++;
            for(i = 0; length >= 0;){
                x += dx;
                d += lengthY * 2;
                if( d > 0 ) {
                    d -= lengthX * 2;
                    y += dy;
                }
                length--;
                i++;
                if(i == splitSize){
                   pv.addElement(convert(x, y));
                   return;
                }
            } // end for
        return;

        }
        int d = -lengthY;
        length++;
        for(i = 0; length >= 0;){
          y += dy;
          d += lengthX * 2;
          if( d > 0 ) {
               d -= lengthY * 2;
               x += dx;
          }
          length--;
          i++;
          if(i == splitSize){
              pv.addElement(convert(x, y));
              return;
          }
        } // end for




    }

    /**
     * Treats poly as convex: pos is inside only if it lies strictly on the positive side of every
     * edge. A point on an edge or vertex counts as outside, and a reversed vertex order puts every
     * point outside. Example: the square (0,0), (10,0), (10,10), (0,10) with pos (5,5) gives sign
     * 1 on all four edges.
     */
    public static final boolean pointInPoly(Point pos, Point[] poly) {
        if (semiplainSign(poly[poly.length - 1].x, poly[poly.length - 1].y, poly[0].x, poly[0].y, pos.x, pos.y) == 1) {
            for (int i = poly.length - 2; i >= 0; i--) {
                if (semiplainSign(poly[i].x, poly[i].y, poly[i + 1].x, poly[i + 1].y, pos.x, pos.y) != 1) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public static final boolean pointInPoly(int x, int y, Point[] poly) {
        if (semiplainSign(poly[poly.length - 1].x, poly[poly.length - 1].y, poly[0].x, poly[0].y, x, y) == 1) {
            for (int i = poly.length - 2; i >= 0; i--) {
                if (semiplainSign(poly[i].x, poly[i].y, poly[i + 1].x, poly[i + 1].y, x, y) != 1) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * A vertical segment compares only y, strictly between the ends, and a horizontal one compares
     * only x. Otherwise p and p2 are the fractions of the way from b2 to b1 along x and along y,
     * in fixed point; p must lie in 0..1024 and p2 within 512 (0.5) of p. Example: b1 = (10,10),
     * b2 = (0,0), a = (5,5) gives p = p2 = 512.
     */
    public static final boolean pointInLine(Point a, Point b1, Point b2) {
        if (b1.x - b2.x == 0) {
            if (a.y > b1.y && a.y < b2.y || a.y > b2.y && a.y < b1.y) {
                return true;
            } else {
                return false;
            }
        } else if (b1.y - b2.y == 0) {
            if (a.x > b1.x && a.x < b2.x || a.x > b2.x && a.x < b1.x) {
                return true;
            } else {
                return false;
            }
        }
        int p = (((a.x - b2.x) << 10) / (b1.x - b2.x));
        if (p > ONE || p < 0) {
            return false;
        }
        int p2 = (((a.y - b2.y) << 10) / (b1.y - b2.y));
        if (p > p2 - delta && p < p2 + delta) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Same test with the point given as coordinates, except that the vertical and horizontal cases
     * include the end points.
     */
    public static final boolean pointInLine(int x, int y, Point b1, Point b2) {
        if (b1.x - b2.x == 0) {
            if (y >= b1.y && y <= b2.y || y >= b2.y && y <= b1.y) {
                return true;
            } else {
                return false;
            }
        } else if (b1.y - b2.y == 0) {
            if (x >= b1.x && x <= b2.x || x >= b2.x && x <= b1.x) {
                return true;
            } else {
                return false;
            }
        }
        int p = (((x - b2.x) << 10) / (b1.x - b2.x));
        if (p > ONE || p < 0) {
            return false;
        }
        int p2 = (((y - b2.y) << 10) / (b1.y - b2.y));
        if (p > p2 - delta && p < p2 + delta) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * length returns fixed point, so R is scaled by 1024 before the comparison; a point exactly on
     * the circle counts as inside.
     */
    public static final boolean pointInRound(Point pos, Point center, int R) {
        return length(pos, center) <= intToFP(R);
    }

    public static final boolean pointInRound(int posx, int posy, int centerx, int centery, int R) {
        return length(posx, posy, centerx, centery) <= (R << 10);
    }

    public static final boolean pointInRect(int x, int y, int xs, int ys, int xe, int ye) {
        return x > xs && x < xe && y > ys && y < ye;
    }

    /**
     * Takes poly[0] as the minimum corner and poly[2] as the maximum. Any length other than 4
     * returns false, and the strict comparison leaves the border outside.
     */
    public static final boolean pointInRect(int x, int y, Point[] poly) {
        if (poly.length == 4) {
            return pointInRect(x, y, poly[0].x, poly[0].y, poly[2].x, poly[2].y);
        }
        return false;
    }

    /**
     * Reports whether any edge of fp crosses any edge of sp and writes the first crossing found
     * into collidePos. Only crossings count, so a polygon lying wholly inside the other returns
     * false.
     */
    public static final boolean polyWithPoly(Point[] fp, Point[] sp, Point collidePos) {
        int length = fp.length;
        if (lineWithPoly(fp[length - 1], fp[0], sp, collidePos)) {
            return true;
        }
        for (int i = length - 2; i >= 0; i--) {
            if (lineWithPoly(fp[i], fp[i + 1], sp, collidePos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks segment a1-a2 against each edge of poly, closing edge first, and stops at the first
     * crossing, which crossingLine has already written into collidePos.
     */
    public static final boolean lineWithPoly(Point a1, Point a2, Point[] poly, Point collidePos) {
        if (crossingLine(a1, a2, poly[poly.length - 1], poly[0], collidePos)) {
            return true;
        }
        for (int i = poly.length - 2; i >= 0; i--) {
            if (crossingLine(a1, a2, poly[i], poly[i + 1], collidePos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works in coordinates with y flipped and the circle's center moved to the origin, where the
     * line through a1 and a2 is A*X + B*Y + C = 0. Its distance from the center is |C| / sqrt(A^2
     * + B^2), so C^2 > R^2 (A^2 + B^2) misses, equality touches, and anything less crosses. A
     * degenerate segment only tests whether a1 lies in the circle and leaves collidePos untouched.
     */
    public static final boolean lineWithRound(Point a1, Point a2, Point center, int R, Point collidePos) {
        // center y with the axis flipped, without touching the caller's point
        int cy = -center.y;
        if (a1.x == a2.x && a1.y == a2.y) {
            return pointInRound(a1, center, R);
        }

        int A = -a1.y + a2.y;
        int B = a2.x - a1.x;
        // C makes the line pass through a1: A * (a1.x - center.x) + B * (center.y - a1.y) + C = 0.
        int C = -((a1.x - center.x) * A + (-a1.y - cy) * B);

        int AABB = A * A + B * B;
        int CC = C * C;
        int RR = R * R;
        int RRAABB = RR * AABB;
        int x0, y0;
        if (CC > RRAABB) {
            return false;
        } else if (CC - RRAABB == 0) {
            if (AABB == 0) {
                AABB = 1;
            }
            // The tangent point is the foot of the perpendicular from the center, -A*C/(A^2+B^2)
            // and -B*C/(A^2+B^2) in shifted coordinates, with y flipped back.
            x0 = -A * C / AABB + center.x;
            y0 = -(-B * C / AABB + cy);
            if (pointInLine(x0, y0, a1, a2)) {
                collidePos.x = x0;
                collidePos.y = y0;
                return true;
            } else {
                return false;
            }
        }
        x0 = -A * C / AABB + center.x;
        y0 = -(-B * C / AABB + cy);
        // mult is the half-chord length divided by sqrt(A^2 + B^2), in fixed point, so (B, A) *
        // mult steps from the foot point to each crossing. The first candidate that lies on the
        // segment is reported.
        int mult = fSqrt(((RR - CC / AABB) << 10) / (AABB));
        int bmul = B*mult >> 10;
        int amul = A*mult >> 10;
        int ax = x0 + bmul;
        int ay = y0 + amul;
        if (pointInLine(ax, ay, a1, a2)) {
            collidePos.x = ax;
            collidePos.y = ay;
            return true;
        }
        ax = x0 - bmul;
        ay = y0 - amul;
        if (pointInLine(ax, ay, a1, a2)) {
            collidePos.x = ax;
            collidePos.y = ay;
            return true;
        }
        return false;
    }

    /**
     * Tests each edge of the polygon against the circle, closing edge first, and stops at the
     * first hit.
     */
    public static final boolean polyWithRound(Point[] p, Point center, int R, Point collidePos) {
        if (lineWithRound(p[p.length - 1], p[0], center, R, collidePos)) {
            return true;
        }
        for (int i = p.length - 2; i >= 0; i--) {
            if (lineWithRound(p[i], p[i + 1], center, R, collidePos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when fp lies within sp, borders included, with corner 0 compared as the minimum and
     * corner 2 as the maximum.
     */
    public static final boolean rectInRect(Point[] fp, Point[] sp) {
        if (fp[0].x >= sp[0].x && fp[2].x <= sp[2].x && fp[0].y >= sp[0].y && fp[2].y <= sp[2].y) {
            return true;
        }
        return false;
    }

    public static final boolean rectInRect(int x1, int y1, int x2, int y2, Point[] sp) {
        if (x1 >= sp[0].x && x2 <= sp[2].x && y1 >= sp[0].y && y2 <= sp[2].y) {
            return true;
        }
        return false;
    }

    /**
     * Tests the top, right, bottom and left edges of the axis-aligned rectangle at (x1,y1), w wide
     * and h high, against the edges of sp in that order, and stops at the first overlap.
     */
    public static final boolean rectWithRect(int x1, int y1, int w, int h, Point sp[], Point collidePos) {
        if (straightLineWithRect(x1, y1, x1 + w, y1, sp, collidePos)) {
            return true;
        }
        if (straightLineWithRect(x1 + w, y1, x1 + w, y1 + h, sp, collidePos)) {
            return true;
        }
        if (straightLineWithRect(x1, y1 + h, x1 + w, y1 + h, sp, collidePos)) {
            return true;
        }
        if (straightLineWithRect(x1, y1, x1, y1 + h, sp, collidePos)) {
            return true;
        }
        return false;

    }

    /**
     * Computes the overlap of two axis-aligned rectangles into outRect[0] (minimum) and outRect[1]
     * (maximum); both points must already exist. Separated boxes return false, and a contained box
     * is copied whole. Otherwise the box around all edge crossing points is built, starting from
     * the sentinels 9999 and -9999. A result with zero width or zero height returns false.
     */
    public static final boolean rectWithRect(Point[] fr, Point[] sr, Point[] outRect, Point collidePos) {


        if (fr[2].x < sr[0].x || fr[0].x > sr[2].x || fr[2].y < sr[0].y || fr[0].y > sr[2].y) {
            return false;
        }
        if (rectInRect(fr, sr)) {
            outRect[0].mem(fr[0]);
            outRect[1].mem(fr[2]);
            return true;
        }
        if (rectInRect(sr, fr)) {
            outRect[0].mem(sr[0]);
            outRect[1].mem(sr[2]);
            return true;
        }

        int frl = sr.length;
        outRect[0].mem(9999, 9999);
        outRect[1].mem(-9999, -9999);

        if (straightLineWithRect(fr[frl - 1], fr[0], sr, collidePos)) {
            min(outRect[0], collidePos, outRect[0]);
            max(outRect[1], collidePos, outRect[1]);
        }
        for (int i = frl - 2; i >= 0; i--) {
            if (straightLineWithRect(fr[i], fr[i + 1], sr, collidePos)) {
                min(outRect[0], collidePos, outRect[0]);
                max(outRect[1], collidePos, outRect[1]);
            }
        }
        // When all crossings lie on one horizontal or one vertical line, the box is stretched
        // toward a corner of fr on the side where fr extends.
        if (outRect[0].y == outRect[1].y) {
            if (fr[0].y < sr[0].y) {
                max(outRect[1], fr[2], outRect[1]);
            } else {
                min(outRect[0], fr[0], outRect[0]);
            }
        } else if (outRect[0].x == outRect[1].x) {
            if (fr[0].x < sr[0].x) {
                max(outRect[1], fr[2], outRect[1]);
            } else {
                min(outRect[0], fr[0], outRect[0]);
            }
        }
        if (outRect[0].x == outRect[1].x || outRect[0].y == outRect[1].y) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Overlap test for axis-aligned segments that compares their bounding boxes, with touching
     * ends included. On overlap, collidePos becomes (b1.x, a1.y) when a is horizontal and (a1.x,
     * b2.y) when a is vertical; otherwise it keeps its old value. Example: a from (0,5) to (10,5)
     * and b from (3,0) to (3,10) give (3,5).
     */
    public static final boolean crossingStraightLine(Point a1, Point a2, Point b1, Point b2, Point collidePos) {
        int aMinX = Math.min(a1.x, a2.x);
        int aMaxX = Math.max(a1.x, a2.x);
        int aMinY = Math.min(a1.y, a2.y);
        int aMaxY = Math.max(a1.y, a2.y);

        int bMinX = Math.min(b1.x, b2.x);
        int bMaxX = Math.max(b1.x, b2.x);
        int bMinY = Math.min(b1.y, b2.y);
        int bMaxY = Math.max(b1.y, b2.y);
        if (aMaxX < bMinX || aMinX > bMaxX || aMaxY < bMinY || aMinY > bMaxY) {
            return false;
        } else {
            if (a1.y == a2.y) {
                collidePos.mem(b1.x, a1.y);
            } else if (a1.x == a2.x) {
                collidePos.mem(a1.x, b2.y);
            }
            return true;
        }
    }

    /**
     * Same test on raw coordinates, so callers need not build Point objects.
     */
    public static final boolean crossingStraightLine(int a1x, int a1y, int a2x, int a2y, int b1x, int b1y, int b2x, int b2y, Point collidePos) {
        int aMinX = Math.min(a1x, a2x);
        int aMaxX = Math.max(a1x, a2x);
        int aMinY = Math.min(a1y, a2y);
        int aMaxY = Math.max(a1y, a2y);

        int bMinX = Math.min(b1x, b2x);
        int bMaxX = Math.max(b1x, b2x);
        int bMinY = Math.min(b1y, b2y);
        int bMaxY = Math.max(b1y, b2y);
        if (aMaxX < bMinX || aMinX > bMaxX || aMaxY < bMinY || aMinY > bMaxY) {
            return false;
        } else {
            if (a1y == a2y) {
                collidePos.mem(b1x, a1y);
            } else if (a1x == a2x) {
                collidePos.mem(a1x, b2y);
            }
            return true;
        }
    }

    /**
     * Tests one axis-aligned segment against each edge of poly, closing edge first, and stops at
     * the first overlap.
     */
    public static final boolean straightLineWithRect(int a1x, int a1y, int a2x, int a2y, Point[] poly, Point collidePos) {
        if (crossingStraightLine(a1x, a1y, a2x, a2y, poly[poly.length - 1].x, poly[poly.length - 1].y, poly[0].x, poly[0].y, collidePos)) {
            return true;
        }
        for (int i = poly.length - 2; i >= 0; i--) {
            if (crossingStraightLine(a1x, a1y, a2x, a2y, poly[i].x, poly[i].y, poly[i + 1].x, poly[i + 1].y, collidePos)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean straightLineWithRect(Point a1, Point a2, Point[] poly, Point collidePos) {
        if (crossingStraightLine(a1, a2, poly[poly.length - 1], poly[0], collidePos)) {
            return true;
        }
        for (int i = poly.length - 2; i >= 0; i--) {
            if (crossingStraightLine(a1, a2, poly[i], poly[i + 1], collidePos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds a point where two circles meet. Circles whose bounding boxes are apart return false,
     * and circles that just touch, with d equal to R1 + R2, also count as a miss. When the centers
     * coincide or one circle lies inside the other, collidePos is set to the point R2 left of r2.
     * Otherwise a is the distance from r1 along the center line to the common chord and h is half
     * the chord, and one of the two crossings is returned. Example: (0,0) radius 5 and (8,0)
     * radius 5 give d = 8, a = 4, h = 3 and collidePos (4,-3).
     */
    public static final boolean roundWithRound(Point r1, int R1, Point r2, int R2, Point collidePos) {
        if (r1.x + R1 < r2.x - R2 || r1.x - R1 > r2.x + R2 || r1.y + R1 < r2.y - R2 || r1.y - R1 > r2.y + R2) {
            return false;
        }
        if (r1.equal(r2) && (R1 == R2 || R1 < R2 || R2 < R1)) {
            collidePos.x = r2.x;
            collidePos.y = r2.y;
            collidePos.x -= R2;
            return true;
        }
        // lengthSqr is already scaled by 1024, so the fixed-point root shifted down by 10 is the
        // whole-number distance: centers 8 apart give 65536 and d = 8.
        int d = sqrt(lengthSqr(r1, r2)) >> 10;
        if (d >= R1 + R2) {
            return false;
        } else if (d < Math.abs(R1 - R2)) {
            collidePos.x = r2.x;
            collidePos.y = r2.y;
            collidePos.x -= R2;
            return true;
        }
        if (d == 0) {
            d = 1;
        }
        int a = (R1 * R1 - R2 * R2 + d * d) / (d * 2);
        int h = fSqrt(R1 * R1 - a * a << 10) >> 10;
        int x2 = r2.x - r1.x;
        int y2 = r2.y - r1.y;
        collidePos.x = r1.x + (a * x2 + h * y2) / d;
        collidePos.y = r1.y + (a * y2 - h * x2) / d;
        return true;
    }

    /**
     * Signed distance from p to the line through a1 and a2, in fixed point. The cross-product form
     * is divided by the fixed-point length of a1-a2, and the sign tells the side. A zero-length
     * line returns 0. Example: a1 = (0,0), a2 = (10,0), p = (3,4) gives length 10240, numerator 40
     * << 10, result 4096 (4.0).
     */
    public static final int lenPointToLine(Point p, Point a1, Point a2) {
        int length = Point.lengthSqr(a1, a2);
        length = fSqrt(length);
        if (length != 0) {
            return divFP((a1.y - a2.y) * p.x + (a2.x - a1.x) * p.y + (a1.x * a2.y - a2.x * a1.y) << 10, length);
        }
        return 0;

    }

    /**
     * Euclidean distance in fixed point: the squared length is scaled by 1024 and sqrt returns its
     * fixed-point root, so (0,0) to (3,4) gives 5120. Identical points give 1, not 0.
     */
    public static final int length(Point a1, Point a2) {
        int xx = (a2.x - a1.x) * (a2.x - a1.x);
        int yy = (a2.y - a1.y) * (a2.y - a1.y);
        return sqrt(xx + yy << 10);
    }

    /**
     * Squared distance shifted into fixed point, ready for sqrt or fSqrt.
     */
    public static final int lengthSqr(int x1, int y1, int x2, int y2) {
        int xx = (x2 - x1) * (x2 - x1);
        int yy = (y2 - y1) * (y2 - y1);
        return (xx + yy << 10);
    }

    public static final int lengthSqr(Point a1, Point a2) {
        return lengthSqr(a1.x, a1.y, a2.x, a2.y);
    }

    public static final int length(int x1, int y1, int x2, int y2) {
        int xx = (x2 - x1) * (x2 - x1);
        int yy = (y2 - y1) * (y2 - y1);
        return sqrt(xx + yy << 10);
    }

    /**
     * Whole-number distance, the floor of the root: (0,0) to (3,4) gives 5.
     */
    public static final int lengthInt(int x1, int y1, int x2, int y2) {
        int xx = (x2 - x1) * (x2 - x1);
        int yy = (y2 - y1) * (y2 - y1);
        return intSqrt(xx + yy);
    }

    /**
     * Sign of the cross product (a - c) x (b - c): 1 when c lies left of a->b with y pointing up,
     * -1 when it lies right, 0 on the line.
     */
    private static int semiplainSign(Point a, Point b, Point c) {
        int temp = (a.x - c.x) * (b.y - c.y) - (a.y - c.y) * (b.x - c.x);
        return temp > 0 ? 1 : (temp < 0 ? -1 : 0);
    }

    private static int semiplainSign(int ax, int ay, int bx, int by, int cx, int cy) {
        int temp = (ax - cx) * (by - cy) - (ay - cy) * (bx - cx);
        return temp > 0 ? 1 : (temp < 0 ? -1 : 0);
    }

    /**
     * Bounding box of the polygon: both corners start at the last vertex and are widened by every
     * earlier one; an empty array throws.
     */
    public static final void minMaxPoint(Point[] curePoly, Point cellMin, Point cellMax) {
        int length = curePoly.length - 1;
        cellMin.x = curePoly[length].x;
        cellMin.y = curePoly[length].y;
        cellMax.x = curePoly[length].x;
        cellMax.y = curePoly[length].y;
        for (int i = length - 1; i >= 0; i--) {
            min(curePoly[i], cellMin, cellMin);
            max(curePoly[i], cellMax, cellMax);
        }
    }

    /**
     * angle is in whole degrees, and sin and cos return fixed point, so rotMatrix holds {0, 1024,
     * -1024, 0} for 90.
     */
    public static final void fillRotMatrix(int angle) {
        int sin = sin(angle);
        int cos = cos(angle);
        rotMatrix[0] = cos;
        rotMatrix[1] = sin;
        rotMatrix[2] = -sin;
        rotMatrix[3] = cos;
    }

    /**
     * Rotates p about the origin by the matrix angle: x' = x cos - y sin, y' = x sin + y cos. The
     * new x is held in dx until y is written, so up may be p itself.
     */
    public static final void mulPointRotMatrix(Point p, Point up) {
        int dx = (p.x * rotMatrix[0] + p.y * rotMatrix[2]) >> 10;
        up.y = (p.x * rotMatrix[1] + p.y * rotMatrix[3]) >> 10;
        up.x = dx;
    }

    /**
     * outPoly must already hold as many points as inPoly; it may be the same array, because each
     * point is rotated in place.
     */
    public static final void rotatePoly(Point[] inPoly, Point[] outPoly, int angle) {
        fillRotMatrix(angle);
        for (int i = inPoly.length - 1; i >= 0; i--) {
            mulPointRotMatrix(inPoly[i], outPoly[i]);
        }
    }

    /**
     * Rotates inE about inS and returns a new point. Example: inS = (1,1), inE = (3,1) and angle
     * 90 give (1,3).
     */
    public static final Point rotateLine(Point inS, Point inE, int angle) {
        fillRotMatrix(angle);
        return convert(((inE.x - inS.x) * rotMatrix[0] + (inE.y - inS.y) * rotMatrix[2]) >> 10,
                ((inE.x - inS.x) * rotMatrix[1] + (inE.y - inS.y) * rotMatrix[3]) >> 10).summThis(inS);
    }

    public static final void movePoly(Point[] poly, Point p, int align) {
        movePoly(poly, p.x, p.y, align);
    }

    /**
     * A_CENTER takes the crossing of diagonals 0-2 and 1-3 as the center, so poly needs at least
     * four vertices, and shifts every vertex by target minus center. If the diagonals do not
     * cross, pCenter keeps whatever it held. A_NORMAL adds (x, y) to every vertex, and other align
     * values change nothing.
     */
    public static final void movePoly(Point[] poly, int x, int y, int align) {
        switch (align) {
            case A_CENTER:
                crossingLine(poly[0], poly[2], poly[1], poly[3], pCenter);
                for (int i = poly.length - 1; i >= 0; i--) {
                    poly[i].x += x - pCenter.x;
                    poly[i].y += y - pCenter.y;
                }
                break;
            case A_NORMAL:
                for (int i = poly.length - 1; i >= 0; i--) {
                    poly[i].x += x;
                    poly[i].y += y;
                }
                break;
        }

    }

    /**
     * Direction from (x1,y1) to (x2,y2) in whole degrees, counted from +x toward +y. |dy| * 1000
     * divided by the fixed-point length gives the sine in thousandths, arcsin turns it into the
     * acute angle, and getPos picks the quadrant or axis. Example: (0,0) to (-10,10) has length
     * about 14481 and sine 707, so arcsin gives 45, the quadrant is 2, and the result is 135.
     */
    public static final int getAngle(int x1, int y1, int x2, int y2) {
        int i = -1;
        int length = length(x1, y1, x2, y2);
        if (length <= 0) {
            length = 1;
        }
        int sin = Math.abs((((y2 - y1) * 1000 << 10) / (length)));
        switch (getPos(x1, y1, x2, y2)) {
            case 1:
                i = arcsin(sin);
                break;
            case 2:
                i = 180 - arcsin(sin);
                break;
            case 3:
                i = 180 + arcsin(sin);
                break;
            case 4:
                i = 360 - arcsin(sin);
                break;
            case 5:
                i = 0;
                break;
            case 6:
                i = 90;
                break;
            case 7:
                i = 180;
                break;
            case 8:
                i = 270;
                break;
        }
        return i;
    }

    /**
     * Same angle computed with the caller's fixed-point length, which saves the root; a length of
     * 0 is replaced by 1.
     */
    public static final int getAngle(int x1, int y1, int x2, int y2, int length) {
        int i = -1;
        int sin = Math.abs(((y2 - y1) * 1000 << 10) / ((length == 0) ? 1 : length));
        switch (getPos(x1, y1, x2, y2)) {
            case 1:
                i = arcsin(sin);
                break;
            case 2:
                i = 180 - arcsin(sin);
                break;
            case 3:
                i = 180 + arcsin(sin);
                break;
            case 4:
                i = 360 - arcsin(sin);
                break;
            case 5:
                i = 0;
                break;
            case 6:
                i = 90;
                break;
            case 7:
                i = 180;
                break;
            case 8:
                i = 270;
                break;
        }
        return i;
    }

    public static final int getAngle(Point start, Point end) {
        return getAngle(start.x, start.y, end.x, end.y);
    }

    /**
     * Angle at the middle point (x2,y2) between the rays to points 1 and 3, found by the law of
     * cosines on the three squared side lengths. The quotient equals minus the cosine of that
     * angle, and 90 plus the arcsin of that quotient gives the angle itself. Example: (10,0),
     * (0,0), (0,10) give t - a - b = 0 and so 90.
     */
    public static final int getAngle(int x1, int y1, int x2, int y2, int x3, int y3) {
        int t = ((x1 - x3) * (x1 - x3) + (y1 - y3) * (y1 - y3)) << 10;
        int a = ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) << 10;
        int b = ((x2 - x3) * (x2 - x3) + (y2 - y3) * (y2 - y3)) << 10;
        int cos = divFP(t - a - b, mulFP(sqrt(a), sqrt(b)) << 1);

        // cos is fixed point (1024 is 1); arcsin takes thousandths.
        return 90 + arcsin(cos * 1000 >> 10);
    }

    /**
     * Inverse of the sin_t table, taking a sine in thousandths and returning whole degrees. An
     * exact table value returns its angle. Otherwise the 10-degree bracket is found and the offset
     * inside it is divided by that bracket's per-degree slope. Input below 0 or above 1000 finds
     * no bracket and is extrapolated along the first segment. Example: 707 lies between 643 and
     * 766, and (707 - 643) / 12.3 truncates to 5, giving 45.
     */
    public static int arcsin(int sin) {
        int _sin = sin;
        int index = 0;

         for (int i =alpha.length-1; i > 0; i-- ) {
             if (_sin == sin_t[i]) {
                return alpha[i];
             } else if ( _sin > sin_t[ i-1 ] && _sin < sin_t[ i ]) {
                index = i-1;
                break;
             }
         }
         return (divFP((_sin - sin_t[index]) << 10, sin_t_ten[index]) >> 10) + alpha[index];
    }

    /**
     * Sine in thousandths for whole degrees 0 to 90, with linear interpolation inside each
     * 10-degree step; input outside that range can read past the table. Example: sinus(45) = 643 +
     * (766 - 643) * 5 / 10 = 704.
     */
    public static final int sinus(int t) {
        int k = t / 10;
        return ((t % 10) == 0) ? sin_t[k] : ((sin_t[(k) + 1] - sin_t[k]) * (t % 10) / 10 + sin_t[k]);

    }

    /**
     * Same interpolation on sin_t_FP, so the result is fixed point: sinusFP(30) = 512 (0.5).
     */
    public static final int sinusFP(int t) {
        int k = t / 10;
        return ((t % 10) == 0) ? sin_t_FP[k] : ((sin_t_FP[(k) + 1] - sin_t_FP[k]) * (t % 10) / 10 + sin_t_FP[k]);

    }

    /**
     * Reduces t modulo 360, applies sin(-x) = -sin(x) to negatives, and folds each quadrant into
     * 0..90 for sinusFP. Example: sin(-30) = -512 and sin(210) = -512.
     */
    public static final int sin(int t) {
        int sign = 1;
        int i = (t % 360);
        if (i < 0) {
            i = -i;
            sign = -1;
        }
        return (i <= 90) ? sinusFP(i) * sign
                : ((i <= 180) ? sinusFP(180 - i) * sign : ((i <= 270) ? -sign * sinusFP(i - 180) : -sign * sinusFP(360 - i)));
    }

    /**
     * Cosine is even, so a negative angle just drops its sign, and each quadrant maps to sinusFP
     * of a complementary angle. Example: cos(120) = -sinusFP(30) = -512.
     */
    public static final int cos(int t) {
        int i = (t % 360);
        if (i < 0) {
            i = -i;
        }
        return (i <= 90) ? sinusFP(90 - i) : ((i <= 180) ? -sinusFP(i - 90)
                : ((i <= 270) ? -sinusFP(270 - i) : sinusFP(i - 270)));
    }

    /**
     * rad is a whole number of radians, converted to whole degrees by the fixed-point factor;
     * sinrad(1) takes sin(57).
     */
    public static final int sinrad(int rad) {
        return sin(PI_RAD * rad >> 10);
    }

    /**
     * rad is fixed point, and its product with PI_RAD is truncated to whole degrees, so rad = PI
     * (3218) gives 179 degrees.
     */
    public static final int sinradFP(int rad) {
        return sin(mulFP(rad,PI_RAD) >> 10);
    }

    public static final int cosrad(int rad) {
        return cos(PI_RAD * rad >> 10);
    }

    public static final int cosradFP(int rad) {
        return cos(mulFP(rad,PI_RAD) >> 10);
    }

    /**
     * Classifies where (x2,y2) lies relative to (x1,y1): 1 to 4 are the open quadrants,
     * counterclockwise from +x+y; 5 and 7 are the +x and -x directions; 6 and 8 are +y and -y.
     * Identical points pass the y-equal test and give 7.
     */
    public static final int getPos(int x1, int y1, int x2, int y2) {

        return ((x2 > x1) && (y2 > y1)) ? 1 : ((x2 < x1) && (y2 > y1)) ? 2 : ((x2 < x1) && (y2 < y1)) ? 3 : ((x2 > x1) && (y2 < y1)) ? 4 : ((y2 == y1)) ? ((x2 > x1) ? 5 : 7) : ((x2 == x1)) ? ((y2 > y1) ? 6 : 8) : 0;
    }
}
