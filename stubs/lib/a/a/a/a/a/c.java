// Stand-in for the message bar library (obfuscated name c), handing on to Crouton:
// a(context, text, style) = makeText, b() = show, a() = cancel all, a(activity) = cancel that activity's.
// A context that is not an Activity gets an android.widget.Toast.
package a.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public final class c {
    private final Context context;
    private final CharSequence text;
    private final h style;

    private c(Context context, CharSequence text, h style) {
        this.context = context;
        this.text = text;
        this.style = style;
    }

    public static c a(Context context, CharSequence text, h style) {
        return new c(context, text, style);
    }

    public static c a(Context context, int resId, h style) {
        return new c(context, context.getText(resId), style);
    }

    public void b() {
        if (context instanceof Activity) {
            Crouton.makeText((Activity) context, text, style.style).show();
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void a() {
        Crouton.cancelAllCroutons();
    }

    public static void a(Activity activity) {
        Crouton.clearCroutonsForActivity(activity);
    }
}
