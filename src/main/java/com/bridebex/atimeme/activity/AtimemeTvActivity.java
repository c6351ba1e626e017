package com.bridebex.atimeme.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridebex.atimeme.R;
import com.bridebex.atimeme.fragment.mainfragment.VideoFragment;

/**
 * The TV screen that HomeFragment's TV button opens: it shows VideoFragment, the auto-playing
 * list of video posts.
 */
public class AtimemeTvActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atimeme_tv);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.tvContainer, new VideoFragment()).commit();
        }
    }

    private boolean listAsked;

    @Override
    protected void onStart() {
        super.onStart();
        // VideoFragment asks for its list when told it is shown, as a pager tells its pages; here
        // it fills the screen, so it is told once, when its view exists.
        if (!listAsked) {
            listAsked = true;
            getSupportFragmentManager().findFragmentById(R.id.tvContainer).setUserVisibleHint(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }
}
