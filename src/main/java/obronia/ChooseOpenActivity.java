/*
 * Android activity whose onCreate is handed to a native method bound through mono.android. The
 * static block registers the class and its single n_onCreate entry, and the no-argument
 * constructor activates the managed peer.
 */
package obronia;

public class ChooseOpenActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("INXAppStore.Droid.ChooseOpenActivity, INXAppStore.Android", ChooseOpenActivity.class, __md_methods);
	}


	public ChooseOpenActivity ()
	{
		super ();
		// Activation runs only when the object is exactly this class; a subclass under
		// construction skips it.
		if (getClass () == ChooseOpenActivity.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.ChooseOpenActivity, INXAppStore.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);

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
