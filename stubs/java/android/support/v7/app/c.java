// Stand-in for Android Support AppCompat's AppCompatActivity under its short name c: a(Toolbar) and g() are setSupportActionBar and getSupportActionBar.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class c extends AppCompatActivity {
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public ActionBar g() {
        return getSupportActionBar();
    }
}
