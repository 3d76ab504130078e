package widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Base of the extra-bold custom view: fills the subclass's typefaces with a 800-weight system face before
 * the subclass constructor picks one of them.
 */
public abstract class BaseTextViewExtraBold extends AppCompatTextView {

    public BaseTextViewExtraBold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Typeface typeface = Typeface.create(Typeface.DEFAULT, 800, false);
        setTypeFace(typeface);
        setTypeFaceRTL(typeface);
    }

    public abstract void setTypeFace(Typeface typeface);

    public abstract void setTypeFaceRTL(Typeface typeface);
}
