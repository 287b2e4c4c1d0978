package com.welleto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.welleto.activity.accounts.LoginActivity;
import com.welleto.activity.main.SplashActivity;
import com.welleto.main.R;
import com.welleto.okhttp.OkHttpWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the backend stand-in on a seed file (-Dseed, default stubs/server/seed.json,
 * on -Dport, default a free one), then SplashActivity under Robolectric against it. With
 * -Daccount and -Dpassword it logs in on the login screen it reaches. Prints the activity reached
 * and its visible texts and writes a PNG of the screen under target/.
 * Run: mvn -q test -Dtest=StartApp [-Dseed=FILE] [-Daccount=PHONE -Dpassword=PASSWORD]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Override
    public void startBackend() throws Exception {
        backend = BackendServer.fromFile(System.getProperty("seed", SEED));
        int port = backend.start(Integer.parseInt(System.getProperty("port", "0")));
        System.setProperty(OkHttpWrapper.PROPERTY_SERVER, "http://127.0.0.1:" + port);
        System.out.println("[start] backend stand-in on http://127.0.0.1:" + port);
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity from = screen;
        waitUntil("the splash screen to route", () -> shadowOf(from).peekNextStartedActivity() != null);
        screen = next(screen);
        String account = System.getProperty("account");
        if (screen instanceof LoginActivity && account != null) {
            ((EditText) screen.findViewById(R.id.et_cellPhone)).setText(account);
            ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.bt_login).performClick();
            Activity login = screen;
            waitUntil("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
            screen = next(screen);
        }
        settle(2000);
        View decor = screen.getWindow().getDecorView();
        System.out.println("[start] reached " + screen.getClass().getName());
        for (String text : texts(decor)) {
            System.out.println("[start]   " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "start-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen written to " + png.getPath());
    }
}
