// Stand-in for material-dialogs MaterialDialog: a framework android.app.AlertDialog (through f) with a title,
// a custom view and a positive button; a(DialogAction) returns that action's button view.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

public class MaterialDialog extends f {
    MaterialDialog() {
    }

    /** getActionButton. */
    public View a(DialogAction action) {
        switch (action) {
            case POSITIVE:
                return dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            case NEGATIVE:
                return dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            default:
                return dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction action);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private View customView;
        private String positiveText;
        private SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        /** title. */
        public Builder a(String title) {
            this.title = title;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            View view = LayoutInflater.from(context).inflate(layoutRes, null);
            if (wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(view);
                view = scrollView;
            }
            this.customView = view;
            return this;
        }

        /** positiveText. */
        public Builder b(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /** onPositive. */
        public Builder a(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /** build: creates the dialog (so its views and buttons exist) without showing it. */
        public MaterialDialog c() {
            final MaterialDialog result = new MaterialDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
            if (customView != null) {
                builder.setView(customView);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (d, which) -> {
                    if (onPositive != null) {
                        onPositive.onClick(result, DialogAction.POSITIVE);
                    }
                });
            }
            result.dialog = builder.create();
            result.dialog.create();
            return result;
        }
    }
}
