// Stand-in for material-dialogs MaterialDialog: wraps a framework android.app.AlertDialog (so Robolectric's
// ShadowDialog/ShadowAlertDialog see it). The Builder gives a title, a custom view or a single-choice list, and a
// positive button ("OK" unless positiveText is set) that fires onPositive; a pick calls the single-choice callback.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class MaterialDialog {
    AlertDialog dialog;

    MaterialDialog() {
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    public View getActionButton(DialogAction action) {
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

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private View customView;
        private CharSequence[] items;
        private String positiveText;
        private SingleButtonCallback onPositive;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice choiceCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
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

        public Builder items(int arrayRes) {
            this.items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        public Builder positiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.choiceCallback = callback;
            return this;
        }

        /** Creates the dialog (so its views and buttons exist) without showing it. */
        public MaterialDialog build() {
            final MaterialDialog result = new MaterialDialog();
            final CharSequence[] list = items;
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
            if (customView != null) {
                builder.setView(customView);
            }
            if (list != null) {
                builder.setSingleChoiceItems(list, selectedIndex, (d, which) -> {
                    if (choiceCallback != null) {
                        ListView listView = result.dialog.getListView();
                        View itemView = listView == null ? null
                                : listView.getChildAt(which - listView.getFirstVisiblePosition());
                        // The boolean the callback returns is ignored, so the radio button is
                        // checked regardless, unlike material-dialogs, where false keeps the
                        // previous choice. The callback also fires on each pick, not only when the
                        // positive button is pressed.
                        choiceCallback.onSelection(result, itemView, which, list[which]);
                    }
                });
            }
            if (positiveText != null || onPositive != null) {
                // A positive button appears if only onPositive is set, labelled "OK", whereas
                // material-dialogs shows it only when positiveText is given.
                builder.setPositiveButton(positiveText != null ? positiveText : "OK", (d, which) -> {
                    if (onPositive != null) {
                        onPositive.onClick(result, DialogAction.POSITIVE);
                    }
                });
            }
            result.dialog = builder.create();
            result.dialog.create();
            return result;
        }

        /** Builds, shows and returns the dialog. */
        public MaterialDialog show() {
            MaterialDialog result = build();
            result.show();
            return result;
        }
    }
}
