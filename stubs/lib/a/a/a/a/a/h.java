// Stand-in for the message bar library's style (obfuscated name h): a, a_3 = alert, c = info,
// handed on to Crouton's styles.
package a.a.a.a.a;

import de.keyboardsurfer.android.widget.crouton.Style;

public final class h {
    public static final h a = new h(Style.ALERT);
    public static final h a_3 = new h(Style.ALERT);
    public static final h c = new h(Style.INFO);

    final Style style;

    private h(Style style) {
        this.style = style;
    }
}
