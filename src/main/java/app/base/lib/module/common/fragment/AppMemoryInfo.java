package app.base.lib.module.common.fragment;

import app.fragment.BackHandledFragment;

/** Host of back-handling fragments: told which fragment is in front. */
public interface AppMemoryInfo {

    void setSelectedFragment(BackHandledFragment fragment);
}
