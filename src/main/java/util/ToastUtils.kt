package util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {
    @JvmStatic
    fun makeText(context: Context, text: String): Toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
}

fun Context.toast(@StringRes id: Int) {
    Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
}
