// Stand-in for Android Support AppCompat AlertDialog: wraps a framework android.app.AlertDialog, so Robolectric's ShadowAlertDialog sees the real dialog and its buttons.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** setTitle. */
        public Builder a(String title) {
            builder.setTitle(title);
            return this;
        }

        /** setMessage. */
        public Builder b(String message) {
            builder.setMessage(message);
            return this;
        }

        /** setPositiveButton. */
        public Builder a(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** setNegativeButton. */
        public Builder b(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** setCancelable. */
        public Builder a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** create. */
        public AlertDialog b() {
            return new AlertDialog(builder.create());
        }

        /** show: creates and shows the dialog. */
        public AlertDialog c() {
            AlertDialog dialog = b();
            dialog.show();
            return dialog;
        }
    }
}
