/* Stand-in for Fragmentation (not served by any registry): written from the calls in this project. */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

/** The activity that hosts SupportFragments. */
public class SupportActivity extends AppCompatActivity {
}
