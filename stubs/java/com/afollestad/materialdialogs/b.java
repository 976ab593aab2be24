// Stand-in for material-dialogs DialogAction under its short name b: which dialog button.
package com.afollestad.materialdialogs;

public enum b {
    POSITIVE, NEUTRAL, NEGATIVE
}
