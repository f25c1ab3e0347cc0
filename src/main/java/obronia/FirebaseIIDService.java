/*
 * Firebase instance-ID service whose token-refresh callback goes to a native method bound through
 * mono.android. The static block registers the class with that one method, and the constructor
 * activates the managed peer.
 */
package obronia;

public class FirebaseIIDService
	extends com.google.firebase.iid.FirebaseInstanceIdService
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onTokenRefresh:()V:GetOnTokenRefreshHandler\n" +
			"";
		mono.android.Runtime.register ("INXAppStore.Droid.FirebaseIIDService, INXAppStore.Android", FirebaseIIDService.class, __md_methods);
	}


	public FirebaseIIDService ()
	{
		super ();
		if (getClass () == FirebaseIIDService.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.FirebaseIIDService, INXAppStore.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onTokenRefresh ()
	{
		// Nothing else runs here, so any handling of the refreshed token happens in the native
		// implementation.
		n_onTokenRefresh ();
	}

	private native void n_onTokenRefresh ();

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
