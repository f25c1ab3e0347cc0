// Stand-in for Xamarin.Forms' ScrollViewRenderer (stubs/): a plain ScrollView.
package crc643f46942d9dd1fff9;

public abstract class ScrollViewRenderer
	extends android.widget.ScrollView
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Activates no managed peer, unlike the Xamarin.Forms class, whose Java constructors do.
	 */
	public ScrollViewRenderer (android.content.Context context)
	{
		super (context);
	}

	public ScrollViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
	}

	public ScrollViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
	}
}
