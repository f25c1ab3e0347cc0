// Stand-in for the Mono for Android runtime (stubs/): register binds the listed native n_ methods
// (runtime.c beside this file); each call of one comes back to dispatch.
package mono.android;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class Runtime {
	static {
		System.loadLibrary ("monoandroid");
	}

	/** Binds each "n_name:JNI signature:managed handler" line of methods on javaClass. */
	public static native void register (String managedType, Class<?> javaClass, String methods);

	/**
	 * Does what a managed override that only calls base does: calls the base method that the
	 * calling n_ method stands for, non-virtually, and returns its result; null where it is abstract.
	 */
	private static java.lang.Object dispatch (java.lang.Object self, java.lang.Object[] args) throws Throwable
	{
		if (TypeManager.peerOf (self) == null)
			throw new IllegalStateException ("No managed peer was activated for " + self);
		StackWalker.StackFrame caller = StackWalker.getInstance (StackWalker.Option.RETAIN_CLASS_REFERENCE)
				.walk (frames -> frames.filter (StackWalker.StackFrame::isNativeMethod).findFirst ()).orElseThrow ();
		Class<?> javaClass = caller.getDeclaringClass ();
		String name = caller.getMethodName ().substring ("n_".length ());
		Class<?>[] types = caller.getMethodType ().parameterArray ();
		for (Class<?> base = javaClass.getSuperclass (); base != null; base = base.getSuperclass ()) {
			Method method;
			try {
				method = base.getDeclaredMethod (name, types);
			} catch (NoSuchMethodException e) {
				continue;
			}
			if (Modifier.isAbstract (method.getModifiers ()))
				break;
			return MethodHandles.privateLookupIn (javaClass, MethodHandles.lookup ())
					.unreflectSpecial (method, javaClass).bindTo (self).invokeWithArguments (args);
		}
		return null;
	}
}
