/*
 * Checks ULAdvUc end to end through the game's messages. Start preloads the interstitial and logs
 * its record. An empty appId fails init, so shows are skipped and nothing is requested. An unknown
 * ad type is skipped, and dispose closes both ads.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ULAdvUcTest extends GameHarness {

    @Test
    public void startPreloadsInterstitialAndRecordsIt() {
        start("app1", "inter1", "banner1");
        idle();
        // The interstitial's advKey is its class name and position id joined by "_", and its
        // advRequestSuccess comes right after its advRequest.
        assertEquals("ULAdvUcInter_inter1", last("advRequest").getString("advKey", ""));
        assertEquals(events.indexOf("advRequest") + 1, events.indexOf("advRequestSuccess"));
        assertTrue(ShadowLog.getLogsForTag("ULAdvRecord").stream().anyMatch(l -> l.msg.equals("ULAdvUcInter|initAdv|onReadyAd|inter1")));
        // setVersion must not start a second load, so the request count stays 1.
        NorroViaManager.setVersion("1.0");
        idle();
        assertEquals(1, count("advRequest"));
    }

    @Test
    public void emptyAppIdFailsInitAndShowIsSkipped() {
        start("", "inter1", "banner1");
        idle();
        ULAdvManager.showAdv("inter", new JsonObject());
        assertEquals("adv not init", last("advSkip").getString("msg", ""));
        assertFalse(events.contains("advRequest"));
    }

    @Test
    public void showOfUnknownTypeIsSkipped() {
        start("app1", "inter1", "banner1");
        ULAdvManager.showAdv("video", new JsonObject());
        // No idle() is needed: the unknown type is skipped at once, with the type name as advKey.
        assertEquals("video", last("advSkip").getString("advKey", ""));
    }

    @Test
    public void shutdownClosesInterstitialAndRemovesBanner() {
        start("app1", "inter1", "banner1");
        idle();
        ULAdvManager.showAdv("inter", new JsonObject());
        ULAdvManager.showAdv("banner", new JsonObject());
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, overlays().size());
        NorroViaManager.dispose();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(overlays().isEmpty());
    }
}
