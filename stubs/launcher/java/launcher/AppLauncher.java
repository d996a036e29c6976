/*
 * The start, as the host runs it: starts the stub shop server and the app under Robolectric from
 * its launcher activity (or from the activity the property start.activity names, with the extras
 * of start.extras: "key=value;key=int:3;key=bool:true"), follows each activity it opens, prints
 * what each screen shows and saves a PNG of it under target/screens/.
 * Run: mvn -q test -Dtest=AppLauncher [-Dstart.activity=.activity.UserLoginActivity]
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ShopServer server = Host.startServer();
        System.out.println("shop server at " + server.url());
        String name = System.getProperty("start.activity", ".activity.SplashActivity");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                name.startsWith(".") ? "com.seldevo.multishop" + name : name);
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            String[] pair = extra.split("=", 2);
            if (pair.length == 2) {
                putExtra(intent, pair[0], pair[1]);
            }
        }
        int screens = Integer.getInteger("start.screens", 6);
        for (int i = 1; i <= screens && intent != null; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            Host.runFor(4000);
            System.out.println("== screen " + i + ": " + cls.getSimpleName() + " " + Host.screenText(activity));
            System.out.println("   saved " + Host.screenshot(activity, i + "-" + cls.getSimpleName()));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        server.stop();
    }

    private static void putExtra(Intent intent, String key, String value) {
        if (value.startsWith("int:")) {
            intent.putExtra(key, Integer.parseInt(value.substring(4)));
        } else if (value.startsWith("bool:")) {
            intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
        } else {
            intent.putExtra(key, value);
        }
    }
}
