/*
 * Demo screen that fills several badge views from activity_main_badgeview with fixed or random
 * counts and reacts to taps. It registers with the default EventBus in onCreate and unregisters in
 * onDestroy, and in between each posted Message2 sets badgeTv3 to 10 and shows it. Tapping
 * badgeTv3 clears and hides its badge, then opens M0o0o0o0o0o0o0oew.
 */
package com.valtevex.aimanager.my;

import data.message.Message2;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import ui.badge.BadgeSetter;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.my.badgeview.BadgeImageView;
import ui.badge.BadgeSetter;
import com.valtevex.aimanager.my.badgeview.BadgeTextView;
import com.valtevex.aimanager.stepview.master.M0o0o0o0o0o0o0oew;

import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that shows badge counts on several views. It also listens for Message2 events through
 * EventBus.
 */
public class MainActivityBageView extends Activity {

    /**
     * Kept as a field because both the event handler and its click listener use it after onCreate
     * returns.
     */
    private BadgeTextView badgeTv3;

    /**
     * MAIN thread mode delivers on the UI thread, so the view calls below run there; the event's
     * contents are ignored and every Message2 gives the same count of 10.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Message2 reminderNumberEvent) {
        badgeTv3.setBadgeCount(10);
        badgeTv3.setBadgeShown(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_badgeview);
        EventBus.getDefault().register(this);
        BadgeSetter testLinear = (BadgeSetter) findViewById(R.id.test_linear2);
        testLinear.setBadgeCount(20);

        BadgeImageView wxPicLay = (BadgeImageView) findViewById(R.id.mainmanger_layoutid_fragment_main_content_wx_pic_0);
        wxPicLay.setBadgeCount(2);
        wxPicLay.setImageResource(R.drawable.main_cleaned_ok);
        // Declared final so the anonymous click listener can capture it; each tap sets the count
        // to 87.
        final BadgeTextView badgeTv1 = (BadgeTextView) findViewById(R.id.badge_tv1);
        badgeTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badgeTv1.setBadgeCount(87);
            }
        });

        final BadgeTextView badgeTv2 = (BadgeTextView) findViewById(R.id.badge_tv2);
        badgeTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // new Random().nextInt(10) gives 0 to 9 dp and nextInt(50) gives 0 to 49 dp, each
                // converted to pixels through BadgeSetter.dip2px; each tap picks fresh values and
                // a count from 0 to 99.
                badgeTv2.setPaddingTop(BadgeSetter.dip2px(v.getContext(),new Random().nextInt(10)));
                badgeTv2.setPaddingRight(BadgeSetter.dip2px(v.getContext(),new Random().nextInt(50)));
                badgeTv2.setBadgeColor(Color.BLACK);
                badgeTv2.setBadgeCount(new Random().nextInt(100));
            }
        });

        badgeTv3 = (BadgeTextView) findViewById(R.id.badge_tv3);
        badgeTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the count to 0 and also hides the badge explicitly before leaving for the
                // next screen.
                badgeTv3.setBadgeCount(0);
                badgeTv3.setBadgeShown(false);//隐藏
                startActivity(new Intent(MainActivityBageView.this,M0o0o0o0o0o0o0oew.class));
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a subscriber that EventBus does not hold would throw, so the isRegistered
        // check guards it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
