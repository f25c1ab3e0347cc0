// Stand-in for the Mono for Android runtime (stubs/): the interface of every Java peer of a managed object.
package mono.android;

public interface IGCUserPeer {
	void monodroidAddReference (java.lang.Object obj);

	void monodroidClearReferences ();
}
