/*
 * Exercises the data helpers against Robolectric's shadowed services, with no server. These are
 * item id parsing in ResolveUrl, JSON parsing in JSONHandler, network type in NetWorkUtils, state
 * events from NetReceiver and RebatesPrice's percent text. network() builds a NetworkInfo through
 * ShadowNetworkInfo and registers it for its type. Callers may also make that NetworkInfo the
 * active one.
 */
package com.cymeTix.browser.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cymeTix.browser.RebatesPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * The connected flag sets both the detailed state and isConnected. The info is registered for
     * its type and returned, so callers can also make it active.
     */
    private NetworkInfo network(int type, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        shadowOf(connectivity).setNetworkInfo(type, info);
        return info;
    }

    @Test
    public void resolveUrlReadsItemIdOfTaobaoAndTmallPagesOnly() {
        // The id is read from the query and stops at '#', and an encoded "%3D" works too. Hosts
        // other than Taobao or Tmall, and an empty id, give null.
        assertEquals("520112233445", ResolveUrl.GetID("http://h5.m.taobao.com/awp/core/detail.htm?spm=a1z&id=520112233445"));
        assertEquals("520112233445", ResolveUrl.GetID("http://h5.m.taobao.com/awp/core/detail.htm?spm=a1z&id=520112233445#sku"));
        assertEquals("41876543210", ResolveUrl.GetID("https://detail.m.tmall.com/item.htm?id%3D41876543210"));
        assertNull(ResolveUrl.GetID("http://www.mall-portal.example/item.htm?id=520112233445"));
        assertNull(ResolveUrl.GetID("http://h5.m.taobao.com/awp/core/detail.htm?id=&spm=a1z"));
    }

    @Test
    public void jsonHandlerReadsTheServerAnswers() {
        UpdataInfo info = JSONHandler.toUpdateInfo("{\"apkUrl\":\"http%3A%2F%2Fa.example%2Fb.apk\",\"appName\":\"browser\","
                + "\"versionCode\":3,\"versionName\":\"1.2\",\"changeLog\":\"fixes\"}");
        // apkUrl comes back URL-decoded, and an empty QQ answer yields null.
        assertEquals("http://a.example/b.apk", info.getApkUrl());
        assertEquals(3, info.getVersionCode());
        assertEquals("1.2", info.getVersionName());
        BackData back = JSONHandler.toBackDate("{\"status\":1,\"fanli\":\"2.00元\"}");
        assertEquals(1, back.getStatus());
        assertEquals("2.00元", back.getFanli());
        assertEquals("800012345", JSONHandler.toQqService("{\"id\":1,\"code\":\"800012345\"}").getCode());
        assertNull(JSONHandler.toQqService(""));
    }

    @Test
    public void netWorkUtilsTellsTheNetworkType() {
        // No active network gives 0, Wi-Fi 1 and mobile 2.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, new NetWorkUtils(context).getNetType());
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
        assertEquals(1, new NetWorkUtils(context).getNetType());
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(2, new NetWorkUtils(context).getNetType());
    }

    @Test
    public void netReceiverReportsEachState() {
        NetReceiver receiver = new NetReceiver();
        List<NetReceiver.NetState> states = new ArrayList<>();
        receiver.setOnNetStateChange(states::add);
        assertTrue(NetReceiver.obtainFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // Before each event the other network type is marked disconnected, so only one type is
        // connected at a time. The listener must then receive NO_Net, WIFI and MOBILE in that
        // order.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        receiver.onReceive(context, change);
        network(ConnectivityManager.TYPE_MOBILE, false);
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
        receiver.onReceive(context, change);
        network(ConnectivityManager.TYPE_WIFI, false);
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
        receiver.onReceive(context, change);
        assertEquals(List.of(NetReceiver.NetState.NO_Net, NetReceiver.NetState.WIFI, NetReceiver.NetState.MOBILE), states);
    }

    @Test
    public void rebatesPriceGivesPercent() {
        // The percent text is the first number as a share of the second: 1 of 4 gives "25%".
        assertEquals("25%", new RebatesPrice().getPercent(1, 4));
    }
}
