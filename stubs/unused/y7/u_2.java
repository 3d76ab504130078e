// Stands in for Material's package-private PasswordToggleEndIconDelegate, which only ClickHandler
// kind 1 (no caller) names: f is the edited text field, q() refreshes the end icon.
package y7;

import android.widget.EditText;

public class u_2 {
    public EditText f;

    public void q() {
    }
}
