// Stand-in for material-dialogs MaterialDialog under its short name f: wraps a framework android.app.AlertDialog
// (so Robolectric's ShadowDialog/ShadowAlertDialog see it). Builder a_2 makes a single-choice list dialog
// whose "OK" button fires the f.j callback; a pick calls f.g.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

public class f {
    AlertDialog dialog;

    f() {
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

    /** SingleButtonCallback. */
    public interface j {
        void onClick(f dialog, b action);
    }

    /** ListCallbackSingleChoice. */
    public interface g {
        boolean a(f dialog, View itemView, int which, CharSequence text);
    }

    /** Builder. */
    public static class a_2 {
        private final Context context;
        private String title;
        private CharSequence[] items;
        private j onPositive;
        private int selectedIndex = -1;
        private g choiceCallback;

        public a_2(Context context) {
            this.context = context;
        }

        /** title. */
        public a_2 a(String title) {
            this.title = title;
            return this;
        }

        /** items(int arrayRes). */
        public a_2 a(int arrayRes) {
            this.items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        /** onPositive. */
        public a_2 b(j callback) {
            this.onPositive = callback;
            return this;
        }

        /** itemsCallbackSingleChoice. */
        public a_2 a(int selectedIndex, g callback) {
            this.selectedIndex = selectedIndex;
            this.choiceCallback = callback;
            return this;
        }

        /** show: builds, shows and returns the dialog. */
        public f d() {
            final f result = new f();
            final CharSequence[] list = items;
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
            if (list != null) {
                builder.setSingleChoiceItems(list, selectedIndex, (d, which) -> {
                    if (choiceCallback != null) {
                        ListView listView = result.dialog.getListView();
                        View itemView = listView == null ? null
                                : listView.getChildAt(which - listView.getFirstVisiblePosition());
                        choiceCallback.a(result, itemView, which, list[which]);
                    }
                });
            }
            builder.setPositiveButton("OK", (d, which) -> {
                if (onPositive != null) {
                    onPositive.onClick(result, b.POSITIVE);
                }
            });
            result.dialog = builder.create();
            result.show();
            return result;
        }
    }
}
