/*
 * Fragment base class that requires its activity to implement FragmentHost, failing in onCreate
 * otherwise, and registers itself with that host on every start. Subclasses supply onBackPressed.
 */
package app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BackHandledFragment extends Fragment{  
  
    public FragmentHost host; 
    public abstract boolean onBackPressed();
    
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // Checked in onCreate so host is set before onStart uses it.
        if (!(getActivity() instanceof FragmentHost)) {  
            throw new ClassCastException("Hosting Activity must implement MainManagerBackHandledInterface0");  
        } else {  
            host = (FragmentHost) getActivity();  
        }
    }
  
    @Override  
    public void onStart() {  
        super.onStart();  
  
        // 告诉FragmentHost框架，我将处理Back按键  
        host.setSelectedFragment(this);  
    }  
  
}
