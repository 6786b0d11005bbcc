package com.valtevex.aimanager.assist.picclean;

import app.mvp.base.BaseModel;
import app.mvp.base.BasePresenter;

import android.os.Bundle;

import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;

public abstract class SplashActivity<T extends BasePresenter, E extends BaseModel> extends BaseActivity<T, E> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after super.onCreate; the returned flag is not used here.
        isCanShowSplash();
    }

    public abstract boolean isCanShowSplash();
}
