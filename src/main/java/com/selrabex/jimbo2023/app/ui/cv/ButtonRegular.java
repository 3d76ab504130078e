/*
 * A button that picks its typeface once, while it is constructed, from the layout direction of the
 * default locale. Right-to-left locales get typeFaceRTL and all others get typeFace. Each getter
 * throws while its field is still null, and each setter rejects null.
 */
package com.selrabex.jimbo2023.app.ui.cv;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import java.util.Locale;

import runtime.Checks;

import androidx.core.text.TextUtilsCompat;

import widgets.BaseButtonRegular;

public final class ButtonRegular extends BaseButtonRegular {
    public Typeface typeFace;
    public Typeface typeFaceRTL;

    public ButtonRegular(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The field for the chosen direction must already be non-null here, or its getter throws:
        // an Arabic default locale reads typeFaceRTL, an English one reads typeFace.
        Checks.checkNotNullParameter(context, "context");
        // 1 is the right-to-left layout direction
        setTypeface(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1 ? getTypeFaceRTL() : getTypeFace());
    }

    public static void getTypeFace$annotations() {
    }

    public static void getTypeFaceRTL$annotations() {
    }

    /**
     * Returns the left-to-right typeface, throwing if it was never set.
     */
    public final Typeface getTypeFace() {
        Typeface typeface = this.typeFace;
        if (typeface != null) {
            return typeface;
        }
        Checks.throwUninitializedPropertyAccessException("typeFace");
        throw null;
    }

    public final Typeface getTypeFaceRTL() {
        Typeface typeface = this.typeFaceRTL;
        if (typeface != null) {
            return typeface;
        }
        Checks.throwUninitializedPropertyAccessException("typeFaceRTL");
        throw null;
    }


    /**
     * Only stores the field; the typeface applied in the constructor stays in place until
     * setTypeface is called again.
     */
    public final void setTypeFace(Typeface typeface) {
        Checks.checkNotNullParameter(typeface, "<set-?>");
        this.typeFace = typeface;
    }


    public final void setTypeFaceRTL(Typeface typeface) {
        Checks.checkNotNullParameter(typeface, "<set-?>");
        this.typeFaceRTL = typeface;
    }
}
