/*
 * Base activity that installs the layout's toolbar as the support action bar and shows the title
 * in the toolbar's own text view instead of the action bar title. The toolbar's up button closes
 * the screen. Subclasses call setupToolbar after setContentView, because it looks up R.id.toolbar
 * in the current layout.
 */
package tools.videoplayforiphone.com.Ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import tools.videoplayforiphone.com.widgets1.CustomTextView;

import videoplayer.moviemaker.videoplayerhd.R;

public class BaseToolbarActivity extends AppCompatActivity {
    public CustomTextView titleView;
    Boolean titleVisible = false;
    private Toolbar toolbar;

    /**
     * All three home flags follow the one argument, so up navigation is either fully on or fully
     * off.
     */
    public void setupToolbar(int titleResId, boolean showHomeButton) {
        this.toolbar = findViewById(R.id.toolbar);
        this.titleView = this.toolbar.findViewById(R.id.tv_tital);
        this.titleView.setText(getResources().getString(titleResId));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (showHomeButton) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            return;
        }
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar's up/back button, so that button closes this screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
