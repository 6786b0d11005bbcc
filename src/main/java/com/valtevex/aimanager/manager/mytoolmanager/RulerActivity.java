/*
 * Opens a full-screen ruler: it inflates the layout, binds rulerView, hides the system bars and
 * sets the ruler's unit type.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import com.gyf.immersionbar.ImmersionBar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevex.aimanager.R;
import com.gyf.immersionbar.BarHide;
import com.valtevex.aimanager.manager.mytoolmanager.widget.RulerView;

public class RulerActivity extends AppCompatActivity {

    @BindView(R.id.rulerView)
    public RulerView rulerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler);
        // Must come after setContentView, since binding looks the view up in the inflated layout;
        // rulerView stays null until this call.
        ButterKnife.bind(this);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        rulerView.setUnitType(1);
    }

}
