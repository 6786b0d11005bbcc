package com.valtevex.aimanager.assist.filesclean;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.filemanager.emptyfolder.EmptyFolderFragment;
import app.fragment.BackHandledFragment;
import app.fragment.FragmentHost;

import com.valtevex.aimanager.R;

/** Empty folder details: hosts EmptyFolderFragment and hands the back key to it first. */
public class EmptyFolderDetailActivity extends AppCompatActivity implements FragmentHost {
    private BackHandledFragment selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With null saved state, the fragment manager restores no old fragments, so the
        // EmptyFolderFragment added below is never a duplicate after recreation.
        super.onCreate(null);
        FrameLayout root = new FrameLayout(this);
        // The id lets the transaction place the fragment in this root, which is built in code.
        root.setId(R.id.container);
        setContentView(root);
        getSupportFragmentManager().beginTransaction().add(R.id.container, new EmptyFolderFragment()).commit();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // Falls back to the default back action when no fragment is set or the fragment declines.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
