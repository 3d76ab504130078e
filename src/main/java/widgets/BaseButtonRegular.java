package widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Base of the regular-weight button: fills the subclass's typefaces with a 400-weight system face
 * before the subclass constructor picks one of them.
 */
public abstract class BaseButtonRegular extends AppCompatButton {

    public BaseButtonRegular(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Typeface typeface = Typeface.create(Typeface.DEFAULT, 400, false);
        setTypeFace(typeface);
        setTypeFaceRTL(typeface);
    }

    public abstract void setTypeFace(Typeface typeface);

    public abstract void setTypeFaceRTL(Typeface typeface);
}
