/*
 * Android Binder that overrides nothing and only links to a managed peer. It can be built empty or
 * around a service object, and each form activates the managed type with a matching signature
 * string.
 */
package obronia;

public class MQTTServiceBinder
	extends android.os.Binder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("INXAppStore.Droid.MQTTServiceBinder, INXAppStore.Android", MQTTServiceBinder.class, __md_methods);
	}


	public MQTTServiceBinder ()
	{
		super ();
		if (getClass () == MQTTServiceBinder.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.MQTTServiceBinder, INXAppStore.Android", "", this, new java.lang.Object[] {  });
	}


	public MQTTServiceBinder (com.inx.auth.data.MQTTService service)
	{
		super ();
		// The signature string names the managed service type, so activation picks the constructor
		// overload that takes one service argument, passed in the object array.
		if (getClass () == MQTTServiceBinder.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.MQTTServiceBinder, INXAppStore.Android", "INXAppStore.Droid.MQTTService, INXAppStore.Android", this, new java.lang.Object[] { service });
	}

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
