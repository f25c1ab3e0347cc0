/*
 * Scroll view renderer subclass that overrides no methods and only binds each instance to a
 * managed peer. Its three constructors follow the Android view forms: context; context and
 * attributes; context, attributes and style. Each passes the same arguments to activation, with a
 * signature string listing their managed types in order.
 */
package obronia;

public class ScrollbarDisabledRenderer
	extends crc643f46942d9dd1fff9.ScrollViewRenderer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("INXAppStore.Droid.ScrollbarDisabledRenderer, INXAppStore.Android", ScrollbarDisabledRenderer.class, __md_methods);
	}


	public ScrollbarDisabledRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == ScrollbarDisabledRenderer.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.ScrollbarDisabledRenderer, INXAppStore.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public ScrollbarDisabledRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == ScrollbarDisabledRenderer.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.ScrollbarDisabledRenderer, INXAppStore.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public ScrollbarDisabledRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// Managed type names are joined by colons in the same order as the argument array, so
		// context, attribute set and style int line up by position. Changing one list without the
		// other breaks that match.
		if (getClass () == ScrollbarDisabledRenderer.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.ScrollbarDisabledRenderer, INXAppStore.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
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
