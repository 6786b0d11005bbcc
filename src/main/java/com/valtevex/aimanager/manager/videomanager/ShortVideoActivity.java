/*
 * Shows a single ShortVideoCleanFragment under a title bar. initView reads the "clean_comefrom"
 * extra and hands it to a new fragment. Before that fragment is committed, initView clears the
 * fragment class's static shortVideoItems list, and onDestroy clears it again, so items in that
 * shared list do not carry over from one opening of this screen to the next. Tapping the title or
 * back finishes the screen, and tapping the favourites view opens VideoCollectActivity.
 */
package com.valtevex.aimanager.manager.videomanager;

import app.fragment.BackHandledFragment;
import app.fragment.FragmentHost;
import com.gyf.immersionbar.ImmersionBar;
import app.module.cleaner.core.base.ui.FileManagerUtils;
import app.cleaner.shortvideo.ui.ShortVideoCleanFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.picturerecovery.VideoCollectActivity;
import com.valtevex.aimanager.manager.mainmanager.activity.BaseFragmentActivity;

public class ShortVideoActivity extends BaseFragmentActivity implements FragmentHost, View.OnClickListener {


    private View favView;
    /**
     * Starts as an empty string, but getStringExtra returns null when the extra is absent, so the
     * fragment may receive null.
     */
    private String comeFrom = "";
    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    @Override
    public int getContentViewId() {
        // Sets the status bar colour as a side effect of supplying the layout id.
        setStatusBarColor(R.color.mainmanager_transparanet_0);
        return R.layout.videomanager_only_short_video_3;
    }

    @Override
    public void initData() {

    }

    private void bindViews() {
        TextView title = this.findViewById(R.id.filemanager_layoutid_document_textview_title_7);
        title.setText(getString(R.string.mainmanager_short_video_title_0));
        RelativeLayout backLayout = this.findViewById(R.id.filemanager_layout_allfie_back_1);
        backLayout.setOnClickListener(this);
        title.setOnClickListener(this);
        this.findViewById(R.id.videomanager_layoutid_only_replay_3).setOnClickListener(this);
        favView = this.findViewById(R.id.videomanager_layoutid_only_fav_3);
        favView.setOnClickListener(this);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads from a fresh getIntent() call rather than the checked local, and both refer to
            // the same intent.
            comeFrom = getIntent().getStringExtra("clean_comefrom");
        }
        FileManagerUtils.setStatuBarState(ShortVideoActivity.this, false, R.color.mainmanager_transparanet_0);
        bindViews();
        ShortVideoCleanFragment fragment = new ShortVideoCleanFragment();
        // The static list is emptied before setComefrom and the commit, so the new fragment starts
        // without items left from an earlier screen.
        ShortVideoCleanFragment.shortVideoItems.clear();
        fragment.setComefrom(comeFrom);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // transaction can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title text works as a second back button.
        if (id == R.id.filemanager_layoutid_document_textview_title_7
                || id == R.id.filemanager_layout_allfie_back_1) {
            finish();
        } else if (id == R.id.videomanager_layoutid_only_fav_3) {
            Intent intent = new Intent(ShortVideoActivity.this, VideoCollectActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // The shared static list is cleared before super.onDestroy(), so no items outlive this
        // screen.
        ShortVideoCleanFragment.shortVideoItems.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume == true) {
            isFirstResume = false;
        }
    }

    public void shortDataLoadComplete() {
    }

    // Saves an empty bundle instead of the real state.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {

    }
}
