// Stand-in for compose ui-graphics' Rgb colour space, whose transfer functions and range are private: only those.
package app.listeners;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

/** An RGB colour space: its transfer functions and the range of its components. */
public final class RgbColorSpace {
    /** Linear to encoded (opto-electronic transfer function). */
    public final DoubleFunction oetf;
    /** Encoded to linear (electro-optical transfer function). */
    public final DoubleFunction eotf;
    public final double min;
    public final double max;

    /**
     * Unlike compose's Rgb, which throws when min is not below max, this stub takes any range
     * unchecked.
     */
    public RgbColorSpace(DoubleFunction oetf, DoubleFunction eotf, double min, double max) {
        this.oetf = oetf;
        this.eotf = eotf;
        this.min = min;
        this.max = max;
    }
}
