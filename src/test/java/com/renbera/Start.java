package com.renbera;

import com.renbera.modules.factsfamily.FactsBrowser;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (./run): the stand-in server on the data folder (-Dstart.data), the app launched from
 * its manifest, each screen printed and drawn to target/screens, then the taps (-Dstart.taps,
 * separated by |). Host parts are the shadows in @Config.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowGoogleApiAvailability.class})
public class Start {

    @Test
    public void run() throws Exception {
        AppHost.startServer(System.getProperty("start.data", "stubs/server/data"));
        String taps = System.getProperty("start.taps", "");
        AppHost host = new AppHost();
        FactsBrowser.install();
        host.launch(null);
        host.settle(true);
        int screen = 0;
        show(host, ++screen);
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
            System.out.println("-> tap " + tap);
            if (!host.tap(tap)) {
                System.out.println("   (nothing shown is called " + tap + ")");
            }
            if (host.current() instanceof AuthorizationManagementActivity) {
                FactsBrowser.signIn(host);
            }
            show(host, ++screen);
        }
    }

    private static void show(AppHost host, int screen) {
        System.out.print(host.describe());
        File png = new File("target/screens", String.format("%02d-%s.png", screen,
                host.current() == null ? "none" : host.current().getClass().getSimpleName()));
        if (host.savePng(png)) {
            System.out.println("   (" + png + ")");
        }
    }
}
