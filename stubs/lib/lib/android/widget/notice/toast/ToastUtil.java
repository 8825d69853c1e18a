// Small replacement for the toast library's ToastUtil: shows the text as a Crouton when the context
// is an Activity, else as an android.widget.Toast.
package lib.android.widget.notice.toast;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public final class ToastUtil {
    private static Toast lastToast;

    private final Context context;
    private final CharSequence text;
    private final ToastType type;

    private ToastUtil(Context context, CharSequence text, ToastType type) {
        this.context = context;
        this.text = text;
        this.type = type;
    }

    public static ToastUtil makeText(Context context, CharSequence text, ToastType type) {
        return new ToastUtil(context, text, type);
    }

    public static ToastUtil makeText(Context context, int resId, ToastType type) {
        return new ToastUtil(context, context.getText(resId), type);
    }

    public void show() {
        if (context instanceof Activity) {
            Crouton.makeText((Activity) context, text, type.style).show();
        } else {
            lastToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            lastToast.show();
        }
    }

    public static void cancelAll() {
        Crouton.cancelAllCroutons();
        if (lastToast != null) {
            lastToast.cancel();
            lastToast = null;
        }
    }
}
