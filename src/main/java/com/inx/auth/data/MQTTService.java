/*
 * Java side of a managed Android service. The static block registers the class with the Mono
 * runtime, the constructor activates its managed peer, and onBind hands back an MQTTServiceBinder
 * built on this service.
 */
package com.inx.auth.data;

public class MQTTService
	extends android.app.Service
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("INXAppStore.Droid.MQTTService, INXAppStore.Android", MQTTService.class, __md_methods);
	}


	public MQTTService ()
	{
		super ();
		// Only an exact MQTTService is activated here, so a subclass is never recorded under this
		// type name.
		if (getClass () == MQTTService.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.MQTTService, INXAppStore.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public android.os.IBinder onBind (android.content.Intent intent)
	{
		return new obronia.MQTTServiceBinder (this);
	}

	/**
	 * Created on the first add; clearing empties it but keeps the list.
	 */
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
