/*
 * Immutable point with double coordinates, taken by AbstractIGraphics.drawPoint.
 */
package org.ixrador.geom

class Point2D(val x: Double, val y: Double)
