package com.jalrorel.game.yumsters;

import java.util.Vector;

/**
 * Growable list of points, filled by Point.splitLine.
 */
public class PointVector extends Vector<Point> {
}
