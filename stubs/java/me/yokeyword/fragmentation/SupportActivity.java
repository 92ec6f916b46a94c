/* Stand-in for Fragmentation (not served by any registry): written from the calls in this project. */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

/** The activity that hosts SupportFragments. */
public class SupportActivity extends AppCompatActivity {

    /** Back goes through onBackPressedSupport, which subclasses may override. */
    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** By default, the usual back behaviour: pop the back stack or finish. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
