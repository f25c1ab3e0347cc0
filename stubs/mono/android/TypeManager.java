// Stand-in for the Mono for Android runtime (stubs/): with no managed code here, Activate keeps the
// managed peer that each Java instance was activated as.
package mono.android;

public final class TypeManager {
	/** A managed peer: its managed type, and the signature and arguments of its constructor. */
	public record Peer (String typeName, String signature, java.lang.Object[] arguments) {}

	private static final java.util.Map<java.lang.Object, Peer> peers =
			java.util.Collections.synchronizedMap (new java.util.WeakHashMap<> ());

	public static void Activate (String typeName, String signature, java.lang.Object instance, java.lang.Object[] arguments)
	{
		peers.put (instance, new Peer (typeName, signature, arguments));
	}

	public static Peer peerOf (java.lang.Object instance)
	{
		return peers.get (instance);
	}
}
