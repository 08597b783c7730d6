/*
 * Lets canvas code name AWT listener interfaces without importing java.awt.event; each alias is
 * the same type.
 */
package org.ixrador.canvas

// Compose for Desktop delivers AWT events, so the canvas takes AWT's listeners.
typealias MouseListener = java.awt.event.MouseListener
typealias MouseMotionListener = java.awt.event.MouseMotionListener
typealias MouseWheelListener = java.awt.event.MouseWheelListener
typealias KeyListener = java.awt.event.KeyListener
