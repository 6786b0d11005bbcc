package app.base.lib.module.common.fragment;

import app.fragment.FragmentHost;

/** Host of back-handling fragments: told which fragment is in front. */
public interface AppMemoryInfo extends FragmentHost {
}
