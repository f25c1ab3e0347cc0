/*
 * Editor renderer subclass that registers no methods and only links each instance to a managed
 * peer. Its constructors run from the fullest form, with context, attributes and style, down to
 * context alone. Each one calls the matching super constructor first and then activates the
 * managed type.
 */
package obronia;

public class TalkRoomEditorRenderer
	extends crc643f46942d9dd1fff9.EditorRenderer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("INXAppStore.Droid.TalkRoomEditorRenderer, INXAppStore.Android", TalkRoomEditorRenderer.class, __md_methods);
	}


	public TalkRoomEditorRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// Java requires super to run first; activation then happens inside the constructor, so the
		// managed peer exists by the time the constructor returns.
		if (getClass () == TalkRoomEditorRenderer.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.TalkRoomEditorRenderer, INXAppStore.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public TalkRoomEditorRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == TalkRoomEditorRenderer.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.TalkRoomEditorRenderer, INXAppStore.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public TalkRoomEditorRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == TalkRoomEditorRenderer.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.TalkRoomEditorRenderer, INXAppStore.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing drops the held references but keeps the list object; a null list means nothing was
	 * ever added.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
