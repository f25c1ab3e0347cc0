/*
 * Connects an Android broadcast receiver to a managed .NET peer through the mono.android runtime.
 * The static block registers the class and its one native method, and the constructor binds a
 * managed instance. onReceive then hands each broadcast's context and intent to that native
 * method, and the reference list keeps Java objects reachable while the managed side holds them.
 */
package obronia;

public class BootCompletedBroadcastReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("INXAppStore.Droid.BootCompletedBroadcastReceiver, INXAppStore.Android", BootCompletedBroadcastReceiver.class, __md_methods);
	}


	public BootCompletedBroadcastReceiver ()
	{
		super ();
		// The check compares the runtime class to this one exactly, so activation is skipped while
		// a subclass is being built and only an exact instance binds to the managed type named
		// here.
		if (getClass () == BootCompletedBroadcastReceiver.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.BootCompletedBroadcastReceiver, INXAppStore.Android", "", this, new java.lang.Object[] {  });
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
