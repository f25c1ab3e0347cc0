/*
 * Plain Java object that only pairs itself with a managed peer; the descriptor string is empty, so
 * registration lists no overridden methods.
 */
package obronia;

public class JavaObjectWrapper_1
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// The backtick and 1 in the managed name mark a .NET generic type with one type parameter,
		// matching the _1 in the Java class name.
		mono.android.Runtime.register ("INXAppStore.Droid.JavaObjectWrapper`1, INXAppStore.Android", JavaObjectWrapper_1.class, __md_methods);
	}


	public JavaObjectWrapper_1 ()
	{
		super ();
		if (getClass () == JavaObjectWrapper_1.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.JavaObjectWrapper`1, INXAppStore.Android", "", this, new java.lang.Object[] {  });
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
