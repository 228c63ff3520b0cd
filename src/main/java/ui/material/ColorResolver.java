/*
 * Contract for mapping a color and an elevation to a resulting color during composition.
 */
package ui.material;

import androidx.compose.runtime.Composer;

public interface ColorResolver {
    long resolveColor(long color, float elevation, Composer composer, int changed);
}
