package com.zx.imoa.backend;

import android.Manifest;
import android.app.Dialog;

import com.zx.imoa.HttpConnect.Config.BasicConfig;
import com.zx.imoa.Module.StarAndLogin.activity.FirstActivity;
import com.zx.imoa.Module.StarAndLogin.activity.LoginActivity;
import com.zx.imoa.Module.StarAndLogin.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host, Robolectric: the backend stand-in answers from
 * stubs/backend/answers.json (or the file in -Dimoa.answers), FirstActivity (the launcher) comes
 * up, and each screen that follows is printed with its visible texts. On a first run the user
 * accepts the privacy notice and swipes through the welcome pages, which leads to the login screen.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        final Backend backend = new Backend().load(new File(System.getProperty("imoa.answers", "stubs/backend/answers.json"))).start();
        // the user grants the storage permissions that the start asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost host = new AppHost();
        host.launch(FirstActivity.class, new Runnable() {
            @Override
            public void run() {
                // FirstActivity.onCreate has filled the server addresses from BuildConfig
                BasicConfig.SERVER_NAME = backend.url();
                BasicConfig.SERVER_NAME_UPLOADFILE = backend.url();
            }
        });
        host.run(1000);
        Dialog privacy = AppHost.dialog();
        if (privacy != null) {
            System.out.println("== dialog: " + AppHost.texts(privacy.getWindow().getDecorView()));
            AppHost.tap(privacy.getWindow().getDecorView(), "同意");
            WelcomeActivity welcome = host.runUntil(WelcomeActivity.class);
            for (int page = 0; welcome != null && page < 4; page++) {
                welcome.onFling(AppHost.motion(400), AppHost.motion(200), -1000, 0);
                host.run(200);
            }
        }
        host.runUntil(LoginActivity.class);
        host.run(500);
        backend.shutdown();
    }
}
