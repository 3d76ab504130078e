package text;

import androidx.core.text.TextUtilsCompat;
import java.util.Locale;

public final class LayoutDirectionUtils {

    private LayoutDirectionUtils() {
    }

    public static final class Impl {

        private Impl() {
        }

        /** 1 for a right-to-left locale, 0 otherwise. */
        public static int getLayoutDirectionFromLocale(Locale locale) {
            return TextUtilsCompat.getLayoutDirectionFromLocale(locale);
        }
    }
}
