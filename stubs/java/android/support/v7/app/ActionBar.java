// Stand-in for Android Support AppCompat ActionBar: forwards to the framework android.app.ActionBar it wraps.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void show() {
        bar.show();
    }

    public void hide() {
        bar.hide();
    }

    /** setHomeAsUpIndicator(int). */
    public void a(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    /** setDisplayHomeAsUpEnabled. */
    public void a(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** setHomeButtonEnabled. */
    public void b(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /** setDisplayShowTitleEnabled. */
    public void c(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }

    /** setDisplayShowHomeEnabled. */
    public void d(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }
}
