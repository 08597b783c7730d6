/*
 * Memberless marker type; Rectangle2D implements it for draw and fill.
 */
package org.ixrador.geom

interface Shape
