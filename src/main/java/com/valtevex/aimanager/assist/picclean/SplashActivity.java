/*
 * Abstract base for splash-style screens built on BaseActivity. onCreate runs the base creation,
 * calls the subclass's isCanShowSplash, then sets up ImmersionBar and stores it in the inherited
 * immersionBar field.
 */
package com.valtevex.aimanager.assist.picclean;

import app.mvp.base.BaseModel;
import app.mvp.base.BasePresenter;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;

public abstract class SplashActivity<T extends BasePresenter, E extends BaseModel> extends BaseActivity<T, E> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCanShowSplash();
        initImmersionBar();
    }

    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    public abstract boolean isCanShowSplash();
}
