/*
 * Implemented by activities hosting BackHandledFragment, which calls it on each start.
 */
package app.fragment;

public interface FragmentHost{  
    public void setSelectedFragment(BackHandledFragment selectedFragment);  
}
