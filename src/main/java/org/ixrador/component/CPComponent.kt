/*
 * Exposes a component as a composable function that renders it.
 */
package org.ixrador.component

import androidx.compose.runtime.Composable

interface CPComponent {
    val nativeComponent: @Composable ()->Unit
}
