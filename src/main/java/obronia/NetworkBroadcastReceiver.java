/*
 * Receives broadcasts and hands each context and intent to a native method bound through
 * mono.android, so any reaction to the broadcast lives on the managed side. Registration in the
 * static block runs once, when the class loads, before any receiver can be constructed.
 */
package obronia;

public class NetworkBroadcastReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("INXAppStore.Droid.NetworkBroadcastReceiver, INXAppStore.Android", NetworkBroadcastReceiver.class, __md_methods);
	}


	public NetworkBroadcastReceiver ()
	{
		super ();
		if (getClass () == NetworkBroadcastReceiver.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.NetworkBroadcastReceiver, INXAppStore.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily on the first added reference, so a receiver that never gets
		// one allocates nothing; clearing later keeps the list for reuse.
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
