/*
 * Main activity on a Forms app-compat base, with seven lifecycle and input callbacks each
 * forwarded to a matching native method so the managed peer handles them. The static block
 * registers these seven entries before any instance exists. It does not declare IGCUserPeer
 * itself, so the @Override on its reference methods relies on the base type declaring them.
 */
package obronia;

public class MainActivity
	extends crc643f46942d9dd1fff9.FormsAppCompatActivity
{
	public static final String __md_methods;
	static {
		// Each line is Java name, JNI signature and handler lookup, separated by colons; for
		// example (I[Ljava/lang/String;[I)V means an int, a String array and an int array,
		// returning void.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"n_dispatchTouchEvent:(Landroid/view/MotionEvent;)Z:GetDispatchTouchEvent_Landroid_view_MotionEvent_Handler\n" +
			"n_getCurrentFocus:()Landroid/view/View;:GetGetCurrentFocusHandler\n" +
			"";
		mono.android.Runtime.register ("INXAppStore.Droid.MainActivity, INXAppStore.Android", MainActivity.class, __md_methods);
	}


	public MainActivity ()
	{
		super ();
		if (getClass () == MainActivity.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.MainActivity, INXAppStore.Android", "", this, new java.lang.Object[] {  });
	}


	public MainActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The int is boxed into the argument array and described as System.Int32, so the managed
		// constructor taking one integer is chosen.
		if (getClass () == MainActivity.class)
			mono.android.TypeManager.Activate ("INXAppStore.Droid.MainActivity, INXAppStore.Android", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	@Override
	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();


	@Override
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);


	@Override
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);


	@Override
	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();


	@Override
	public boolean dispatchTouchEvent (android.view.MotionEvent event)
	{
		// Whatever the native side returns decides whether the touch event counts as consumed; no
		// super call is made here.
		return n_dispatchTouchEvent (event);
	}

	private native boolean n_dispatchTouchEvent (android.view.MotionEvent event);


	@Override
	public android.view.View getCurrentFocus ()
	{
		// The focused view comes from the native method rather than from the Activity base
		// implementation.
		return n_getCurrentFocus ();
	}

	private native android.view.View n_getCurrentFocus ();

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
