// Small replacement for the toast library's message kinds (ALERT, INFO, ERROR), mapped onto Crouton styles.
package lib.android.widget.notice.toast;

import de.keyboardsurfer.android.widget.crouton.Style;

public enum ToastType {
    ALERT(Style.ALERT), INFO(Style.INFO), ERROR(Style.ALERT);

    final Style style;

    ToastType(Style style) {
        this.style = style;
    }
}
