/*
 * Drives the whole app through Robolectric and prints what each screen shows instead of asserting
 * it. It starts the local app-list server and opens MySettingActivity, then waits for the fetched
 * pages and the recommended icon. Next it presses "use", marks the wallpaper as set and resumes,
 * so the success screen follows. Finally it creates LWService's engine and walks its scene, a
 * touch and an offset change. Both activities are drawn to PNG files under target/start.
 * Hosts.await polls for views that fill in after the list loads, so later steps only read them
 * once they exist.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bo.livewallpapersetting.Config;
import com.bo.livewallpapersetting.MySettingActivity;
import com.bo.livewallpapersetting.SettingSuccessActivity;
import com.bo.livewallpapersetting.model.AppResource;
import com.bo.livewallpapersetting.view.ThemeScrollLayout;
import com.jalvaza.livewallpaper.WallpaperXmlManager;
import com.jalvaza.livewallpaper.template.launchlws.ngaflceceiNwwKXdgkS.LWService;
import com.mywall.livewallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.AppListServer;
import server.Hosts;

/**
 * Starts the app in Robolectric, its Android host, as the system would: the setting screen from the
 * launcher, "use" and the return to the success screen, then the wallpaper service. Run by
 * mvn -Pstart test; no test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static void print(String line) {
        System.out.println(line);
    }

    /**
     * Any visibility other than VISIBLE gets " (hidden)", so GONE and INVISIBLE print alike. The
     * view must be a TextView, which buttons and check boxes are.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return ((TextView) view).getText() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)");
    }

    private static void savePicture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view, whose width and height are only non-zero after setup has laid
        // out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start", name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        print("  picture: " + file.getPath());
    }

    @Test
    public void start() throws Exception {
        // Started before the activity is built, so the activity's first list fetch finds the
        // server running.
        AppListServer server = Hosts.startServer();
        print("app-list server stand-in: " + Config.BASEURL);
        // The host sets up the native picture helpers, as a phone's does: two loader threads doing it at once abort the JVM.
        BitmapFactory.decodeFile("stubs/server/pic/icon.png");

        ActivityController<MySettingActivity> setting = Robolectric.buildActivity(MySettingActivity.class).setup();
        MySettingActivity activity = setting.get();
        ThemeScrollLayout pages = activity.findViewById(R.id.app_scroll);
        // Waits for the first page and the recommended-app block, which only appear once the
        // fetched list has been applied.
        Hosts.await(() -> pages.getChildCount() > 0 && activity.findViewById(R.id.app_layout).getVisibility() == View.VISIBLE);
        Hosts.await(() -> ((ImageView) activity.findViewById(R.id.app_icon)).getDrawable() != null);
        print("MySettingActivity");
        print("  title: " + text(activity, R.id.title));
        print("  buttons: " + text(activity, R.id.ues_wallpaper) + " | " + text(activity, R.id.setting) + " | "
                + text(activity, R.id.share) + " | show-wallpaper icon");
        // Each child of the scroll layout is a GridView whose adapter holds AppResource items; one
        // line is printed per page.
        for (int i = 0; i < pages.getChildCount(); i++) {
            StringBuilder names = new StringBuilder();
            GridView page = (GridView) pages.getChildAt(i);
            for (int j = 0; j < page.getAdapter().getCount(); j++) {
                names.append(j == 0 ? "" : ", ").append(((AppResource) page.getAdapter().getItem(j)).name);
            }
            print("  wallpaper page " + (i + 1) + ": " + names);
        }
        print("  recommended: " + text(activity, R.id.app_info));
        savePicture(activity, "setting.png");

        // The click's started intent is only recorded by the shadow and read back here; no preview
        // actually opens.
        activity.findViewById(R.id.ues_wallpaper).performClick();
        print("  use -> " + shadowOf(activity).getNextStartedActivity().getAction());
        // Makes this app's wallpaper the current one. The pause and resume that follow then start
        // SettingSuccessActivity; without it the resume starts nothing.
        Hosts.setWallpaper(activity);
        setting.pause().resume();
        Intent success = shadowOf(activity).getNextStartedActivity();
        // Built from the captured intent, because Robolectric records started activities rather
        // than launching them.
        SettingSuccessActivity done = Robolectric.buildActivity(SettingSuccessActivity.class, success).setup().get();
        Hosts.await(() -> ((ImageView) done.findViewById(R.id.ad)).getDrawable() != null);
        print("SettingSuccessActivity");
        print("  ad: " + (done.findViewById(R.id.ad).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        print("  check box: " + text(done, R.id.checkBox1) + ", ticked " + ((CheckBox) done.findViewById(R.id.checkBox1)).isChecked());
        print("  button: " + text(done, R.id.ok));
        savePicture(done, "success.png");

        LWService service = Robolectric.setupService(LWService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onVisibilityChanged(true);
        WallpaperXmlManager xml = WallpaperXmlManager.getInstance();
        Camera camera = service.getEngine().getCamera();
        print("LWService");
        print("  background scale " + xml.mSprites.get("background").getScaleX() + ", camera width "
                + xml.getCameraWidth() + ", camera centre " + camera.getCenterX());
        Scene scene = service.getEngine().getScene();
        for (int i = 0; i < scene.getChildCount(); i++) {
            print("  " + describe(xml, scene.getChildByIndex(i)));
        }
        Sprite bird = xml.mSprites.get("bird.png");
        float width = service.getResources().getDisplayMetrics().widthPixels;
        float height = service.getResources().getDisplayMetrics().heightPixels;
        // Converts the bird's centre from camera units to screen pixels. It takes the offset from
        // the camera's left edge, scaled by screen width over camera width: a centre of 300 with
        // camera min 0, camera width 480 and a 960px screen gives x = 600.
        float x = (bird.getX() + bird.getWidth() / 2 - camera.getXMin()) * width / camera.getWidth();
        float y = (bird.getY() + bird.getHeight() / 2 - camera.getYMin()) * height / camera.getHeight();
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        print("  touch on bird.png -> " + describe(xml, bird));
        // The first offset change is sent only to be dropped, so the printed centre reflects the
        // offset of 1.
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        engine.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0);
        print("  offsets 0.5 (the first, ignored) then 1 -> camera centre " + camera.getCenterX());
        server.stop();
    }

    /**
     * Builds one line per entity. A particle system reports its emitter; a sprite reports its key
     * in mSprites, or "?" when none matches, any frame range and its modifier count. Children are
     * described recursively on the same line.
     */
    private static String describe(WallpaperXmlManager xml, Entity entity) {
        if (entity instanceof ParticleSystem) {
            ParticleSystem effect = (ParticleSystem) entity;
            return "effect " + effect.getParticleEmitter().getClass().getSimpleName() + " at "
                    + effect.getParticleEmitter().getCenterX() + "," + effect.getParticleEmitter().getCenterY()
                    + ", rate " + effect.getRateMinimum() + "-" + effect.getRateMaximum() + ", max "
                    + effect.getParticlesMaximum() + ", zindex " + effect.getZIndex();
        }
        String name = "?";
        // Matches by identity; if two keys hold the same sprite, the last one iterated wins.
        for (Map.Entry<String, Sprite> sprite : xml.mSprites.entrySet()) {
            if (sprite.getValue() == entity) {
                name = sprite.getKey();
            }
        }
        StringBuilder line = new StringBuilder("sprite " + name + " at " + entity.getX() + "," + entity.getY()
                + ", scale " + entity.getScaleX() + ", zindex " + entity.getZIndex());
        if (entity instanceof AnimatedSprite && ((AnimatedSprite) entity).getFrameDurations() != null) {
            AnimatedSprite animated = (AnimatedSprite) entity;
            line.append(", frames ").append(animated.getFirstTileIndex()).append("-").append(animated.getLastTileIndex())
                    .append(animated.isAnimationLooping() ? " looping" : " once");
        }
        line.append(", modifiers ").append(entity.getEntityModifiers().size());
        for (int i = 0; i < entity.getChildCount(); i++) {
            line.append("; child ").append(describe(xml, entity.getChildByIndex(i)));
        }
        return line.toString();
    }
}
