// Stand-in for Xamarin.Forms' FormsAppCompatActivity (stubs/): a plain Activity whose layout id, when
// given, is set as its content view in onCreate.
package crc643f46942d9dd1fff9;

public abstract class FormsAppCompatActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
	private final int contentLayoutId;

	public FormsAppCompatActivity ()
	{
		this (0);
	}

	public FormsAppCompatActivity (int contentLayoutId)
	{
		this.contentLayoutId = contentLayoutId;
	}

	@Override
	protected void onCreate (android.os.Bundle bundle)
	{
		super.onCreate (bundle);
		if (contentLayoutId != 0)
			setContentView (contentLayoutId);
	}
}
