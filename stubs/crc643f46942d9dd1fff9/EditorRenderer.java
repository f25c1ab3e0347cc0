// Stand-in for Xamarin.Forms' EditorRenderer (stubs/): a plain EditText.
package crc643f46942d9dd1fff9;

public abstract class EditorRenderer
	extends android.widget.EditText
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Activates no managed peer, unlike the Xamarin.Forms class, whose Java constructors do.
	 */
	public EditorRenderer (android.content.Context context)
	{
		super (context);
	}

	public EditorRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
	}

	public EditorRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
	}
}
