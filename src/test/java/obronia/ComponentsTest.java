/*
 * Builds each non-launcher component the app declares and checks it against the mono.android
 * classes under stubs. Receivers and services are resolved from the manifest, then sent to or
 * created. The peers stored by TypeManager.Activate show which managed type and constructor each
 * Java object was activated as. Most checks pass as long as Android's calls complete, since
 * Runtime.dispatch throws when an n_ callback reaches an object with no activated peer.
 */
package obronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.internal.base.zal;
import com.google.android.gms.internal.base.zan;
import com.google.android.gms.internal.base.zaq;
import com.inx.auth.data.MQTTService;

import java.util.List;

import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's other components, run the way Android runs them from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * Managed parameter types joined by colons form constructor signatures: CONTEXT for (Context),
     * ATTRIBUTES adds AttributeSet, and STYLE adds the int style.
     */
    private static final String CONTEXT = "Android.Content.Context, Mono.Android";
    private static final String ATTRIBUTES = CONTEXT + ":Android.Util.IAttributeSet, Mono.Android";
    private static final String STYLE = ATTRIBUTES + ":System.Int32, mscorlib";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chooseOpenActivityCreatesThroughTheRuntime() {
        // Android refuses an activity whose onCreate does not reach the base.
        Robolectric.buildActivity(ChooseOpenActivity.class).setup();
    }

    @Test
    public void broadcastsReachTheReceiversThatTheManifestRoutesThemTo() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        Intent network = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        // Lists the receivers registered for each action, which Robolectric fills in from the
        // manifest's intent filters.
        List<?> bootReceivers = shadowOf(app).getReceiversForIntent(boot);
        List<?> networkReceivers = shadowOf(app).getReceiversForIntent(network);
        assertEquals(1, bootReceivers.size());
        assertTrue(bootReceivers.get(0) instanceof BootCompletedBroadcastReceiver);
        assertEquals(1, networkReceivers.size());
        assertTrue(networkReceivers.get(0) instanceof NetworkBroadcastReceiver);
        // Screen-on has no receiver, so the filters are not catch-all.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());

        app.sendBroadcast(boot);
        app.sendBroadcast(network);
        // Broadcasts are delivered on the main looper; idling runs each onReceive, which must not
        // throw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void instanceIdEventIsHandledByFirebaseIIDService() {
        // setPackage limits resolution to this app's own services.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        ResolveInfo resolved = app.getPackageManager().resolveService(event, 0);
        assertEquals(FirebaseIIDService.class.getName(), resolved.serviceInfo.name);
        // Calls onTokenRefresh directly after create, since no real token event arrives.
        Robolectric.buildService(FirebaseIIDService.class, event).create().get().onTokenRefresh();
    }

    @Test
    public void boundMqttServiceHandsOutItsBinder() {
        MQTTService service = Robolectric.buildService(MQTTService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, MQTTService.class));
        // onBind builds a new binder on each call, activated with the MQTTService type name and
        // the service as its first argument.
        assertTrue(binder instanceof MQTTServiceBinder);
        TypeManager.Peer peer = TypeManager.peerOf(binder);
        assertEquals("INXAppStore.Droid.MQTTService, INXAppStore.Android", peer.signature());
        assertSame(service, peer.arguments()[0]);
    }

    @Test
    public void renderersActivateTheirPeerFromEachConstructor() {
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        View[] views = {
                new ScrollbarDisabledRenderer(app), new ScrollbarDisabledRenderer(app, attrs),
                new ScrollbarDisabledRenderer(app, attrs, 0), new TalkRoomEditorRenderer(app),
                new TalkRoomEditorRenderer(app, attrs), new TalkRoomEditorRenderer(app, attrs, 0)};
        String[] signatures = {CONTEXT, ATTRIBUTES, STYLE, CONTEXT, ATTRIBUTES, STYLE};
        // views and signatures are parallel arrays: index i pairs a view with the signature of the
        // constructor that made it, and every peer's first argument is the Context passed in.
        for (int i = 0; i < views.length; i++) {
            TypeManager.Peer peer = TypeManager.peerOf(views[i]);
            assertEquals("INXAppStore.Droid." + views[i].getClass().getSimpleName() + ", INXAppStore.Android",
                    peer.typeName());
            assertEquals(signatures[i], peer.signature());
            assertSame(app, peer.arguments()[0]);
        }
    }

    @Test
    public void javaObjectWrapperActivatesItsPeer() {
        // The Java name JavaObjectWrapper_1 maps to the managed generic name JavaObjectWrapper`1.
        assertEquals("INXAppStore.Droid.JavaObjectWrapper`1, INXAppStore.Android",
                TypeManager.peerOf(new JavaObjectWrapper_1()).typeName());
    }

    @Test
    public void baseHelpersHandOutTheirDefaults() {
        // zact must give a zan, and the same instance on every call.
        assertTrue(zal.zact() instanceof zan);
        assertSame(zal.zact(), zal.zact());
        assertEquals(2, zaq.zasj);
    }
}
