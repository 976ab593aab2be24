// Stand-in for Android Support ContextCompat under its short name a_2: c(Context, int) is getColor.
package android.support.v4.content;

import android.content.Context;

public class a_2 {
    public static int c(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
