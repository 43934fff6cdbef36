/*
 * Tests the live wallpaper as it is built from its template: LWService is set up, its engine is
 * created and made visible, and WallpaperXmlManager builds a scene of named sprites, particle
 * effects and touch actions, scaled so the background fits the camera height. The manager is a
 * static singleton that the tests read through getInstance and its mSprites map, so startWallpaper
 * clears it before each test. Touches are given in scene coordinates and turned into screen pixels
 * through the camera, and the main looper's clock is advanced to play animations. Offsets pan the
 * camera, except the first after becoming visible and when the background is fixed.
 */
package com.jalvaza.livewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.jalvaza.livewallpaper.template.launchlws.ngaflceceiNwwKXdgkS.LWService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.jdom2.Element;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallpaper as the system starts it: LWService is created, its engine is created, then
 * touches and offsets reach that engine.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private LWService service;
    private WallpaperService.Engine engine;
    private WallpaperXmlManager xml;

    @Before
    public void startWallpaper() throws Exception {
        // the manager is one instance per process; each test starts a new wallpaper process
        Field instance = WallpaperXmlManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // A null receiver because the field is static; the null value clears it.
        instance.set(null, null);
        service = Robolectric.setupService(LWService.class);
        // The engine must exist and be visible before touches and offsets reach it; becoming
        // visible is also what makes the next offset be ignored.
        engine = service.onCreateEngine();
        engine.onVisibilityChanged(true);
        // Read after the engine is created, so the test sees the manager the wallpaper uses.
        xml = WallpaperXmlManager.getInstance();
    }

    private Scene scene() {
        return service.getEngine().getScene();
    }

    private Camera camera() {
        return service.getEngine().getCamera();
    }

    /** Touches the screen over a point of the scene. */
    private void touchScene(float x, float y) {
        // A plain touch is a press.
        touchScene(x, y, MotionEvent.ACTION_DOWN);
    }

    private void touchScene(float x, float y, int action) {
        float width = service.getResources().getDisplayMetrics().widthPixels;
        float height = service.getResources().getDisplayMetrics().heightPixels;
        // Scene to screen: subtract the camera's left edge, then scale by pixels per scene unit.
        // With xMin 0, a camera 1280 wide and a 720-pixel screen, scene x 360 becomes 202.5.
        float screenX = (x - camera().getXMin()) * width / camera().getWidth();
        float screenY = (y - camera().getYMin()) * height / camera().getHeight();
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state 0.
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, screenX, screenY, 0));
    }

    private void touchCenterOf(Sprite sprite) {
        // The middle of the unscaled bounds, position plus half the size.
        touchScene(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
    }

    private void play(long millis) {
        // Advances the main looper's clock and runs what falls due, which is what moves animations
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void sceneIsBuiltFromTheTemplate() {
        assertTrue(service.isGameCreated());
        Sprite background = xml.mSprites.get("background");
        // 1600x1600 fitted to the camera height of 1280
        assertEquals(0.8f, background.getScaleX(), 1e-6);
        assertEquals(1280f, xml.getCameraWidth(), 1e-3);
        // Width 1280 with centre 640 puts the camera's left edge at 0 at start.
        assertEquals(640f, camera().getCenterX(), 1e-3);

        AnimatedSprite bird = (AnimatedSprite) xml.mSprites.get("bird.png");
        // scale 0.8 of the fitted background; the visible corner lands at 0.25 x 1280, 0.2 x 1280
        assertEquals(0.64f, bird.getScaleX(), 1e-6);
        // Scaling around the centre leaves getX at the unscaled corner, so adding half of what
        // scaling took off gives the visible edge: 128 * 0.64 = 81.92, (128 - 81.92) / 2 = 23.04,
        // so getX is 296.96.
        assertEquals(320f, bird.getX() + (bird.getWidth() - bird.getWidthScaled()) / 2, 1e-3);
        assertEquals(256f, bird.getY() + (bird.getHeight() - bird.getHeightScaled()) / 2, 1e-3);
        assertEquals(128f, bird.getWidth(), 0);
        assertTrue(bird.isAnimationRunning() && bird.isAnimationLooping());

        Sprite tree = xml.mSprites.get("tree.png");
        // The tree's first modifier loops a rotation.
        assertTrue(tree.getEntityModifiers().get(0) instanceof LoopEntityModifier);
        assertTrue(tree.getEntityModifiers().get(0).getModifiers()[0] instanceof RotationModifier);
        // the child sprite sits in the tree's own coordinates
        Entity flower = tree.getChildByIndex(0);
        assertSame(xml.mSprites.get("flower.png"), flower);
        // 80 and 160, fractions of 1600 rather than of the 1280 camera.
        assertEquals(1600 * 0.05f, flower.getX(), 1e-3);
        assertEquals(1600 * 0.1f, flower.getY(), 1e-3);

        // the clone draws with its reference's frames
        AnimatedSprite clone = (AnimatedSprite) xml.mSprites.get("bird_clone");
        assertSame(bird.getTextureRegion(), clone.getTextureRegion());
        assertEquals(0.4f, clone.getScaleX(), 1e-6);

        SpriteParticleSystem effect = null;
        int lastZIndex = Integer.MIN_VALUE;
        for (int i = 0; i < scene().getChildCount(); i++) {
            Entity child = scene().getChildByIndex(i);
            // Children must already be in non-decreasing zindex order; the loop also picks out the
            // particle system.
            assertTrue(child.getZIndex() >= lastZIndex);
            lastZIndex = child.getZIndex();
            if (child instanceof SpriteParticleSystem) {
                effect = (SpriteParticleSystem) child;
            }
        }
        assertEquals(5, scene().getChildCount());
        // Of five children the background is drawn first and the bird last.
        assertSame(background, scene().getChildByIndex(0));
        assertSame(bird, scene().getChildByIndex(4));
        // 640 is half the 1280 camera width.
        assertEquals(640f, effect.getParticleEmitter().getCenterX(), 1e-3);
        assertTrue(effect.getParticleEmitter() instanceof CircleParticleEmitter);
        // only the centre is a camera fraction; the radius is used as written
        assertEquals(40f, effect.getParticleEmitter().getValues()[2], 0);
        assertEquals(50, effect.getParticlesMaximum());
        assertTrue(effect.getParticleInitializers().get(2) instanceof ExpireParticleInitializer);
        // The third initializer expires particles, with the values 2 and 4 as written in the
        // template.
        assertArrayEquals(new float[] { 2, 4 }, effect.getParticleInitializers().get(2).getValues(), 0);
        assertTrue(effect.getParticleModifiers().get(0) instanceof AlphaParticleModifier);
    }

    @Test
    public void touchOnSpritePlaysOnceThenRunsChildAction() {
        AnimatedSprite bird = (AnimatedSprite) xml.mSprites.get("bird.png");
        // Lands on the bird, whose visible box runs from 320 to 401.92 across and from 256 to
        // 337.92 down.
        touchScene(360, 300);
        // The touch replaces the looping animation with one pass over tiles 0 to 3.
        assertFalse(bird.isAnimationLooping());
        assertEquals(3, bird.getLastTileIndex());
        play(250);
        // 250 ms at 100 ms a frame is two whole frames, so tile 2 is showing.
        assertEquals(2, bird.getCurrentTileIndex());
        // moving and lifting the finger start nothing again
        touchScene(360, 300, MotionEvent.ACTION_MOVE);
        touchScene(360, 300, MotionEvent.ACTION_UP);
        // four frames of 100 ms, then the nested action loops frames 0 to 1
        play(300);
        // After 550 ms in all, the 400 ms pass has ended and the child action loops tiles 0 and 1
        // at 200 ms each.
        assertTrue(bird.isAnimationLooping());
        assertEquals(1, bird.getLastTileIndex());
        assertEquals(200, bird.getFrameDurations()[0]);
    }

    @Test
    public void touchOnBackgroundAndModifierActions() {
        AnimatedSprite bird = (AnimatedSprite) xml.mSprites.get("bird.png");
        Sprite tree = xml.mSprites.get("tree.png");
        // far from every sprite: the background's action moves the bird
        touchScene(camera().getXMin() + 20, 1200);
        assertTrue(bird.getEntityModifiers().get(0) instanceof MoveByModifier);
        // The move modifier's second value is 40.
        assertEquals(40f, bird.getEntityModifiers().get(0).getValues()[1], 0);

        touchCenterOf(tree);
        // The same sprite touched twice.
        touchCenterOf(tree);
        // applied again, not stacked; its scales are relative to the fitted background
        assertEquals(2, tree.getEntityModifiers().size());
        ScaleModifier scale = (ScaleModifier) tree.getEntityModifiers().get(1);
        // 0.96 is 1.2 times the fitted background scale of 0.8.
        assertEquals(0.96f, scale.getValues()[2], 1e-6);
        // Touching the tree does not run the background's action again.
        assertEquals(1, bird.getEntityModifiers().size());
    }

    @Test
    public void actionsReadTheirOwnSpriteDurationAndPivot() {
        // Builds a click element by hand: an animate action on bird.png with duration 120 and a
        // nested animate action on bird_clone, then a modifier action on tree.png rotating about
        // its corner.
        Element animate = new Element("action").setAttribute("type", "action_animate").setAttribute("src", "bird.png")
                .setAttribute("duration", "120");
        animate.addContent(new Element("action").setAttribute("type", "action_animate").setAttribute("src", "bird_clone"));
        Element rotate = new Element("action").setAttribute("type", "action_modifier").setAttribute("src", "tree.png");
        rotate.addContent(new Element("modify").setAttribute("type", "RotationAtModifier").setAttribute("pDuration", "1")
                .setAttribute("pFromRotation", "0").setAttribute("pToRotation", "90")
                .setAttribute("pRotationCenterX", "0").setAttribute("pRotationCenterY", "0"));
        List<BaseAction> actions = new ArrayList<BaseAction>();
        // Fills the list in element order, one action per top-level child.
        xml.createActions(new Element("onclick").addContent(animate).addContent(rotate), actions);

        AnimateAction action = (AnimateAction) actions.get(0);
        // one number without ':' is one duration
        assertArrayEquals(new long[] { 120 }, action.frameDurations);
        // The nested element becomes the action's child, with its own source.
        assertEquals("bird_clone", ((AnimateAction) action.childAction).mSrc);
        // the 256x512 tree at 0.8: the pivot moves by half of what scaling took off, 25.6 across and 51.2 down
        float[] values = ((ModifyAction) actions.get(1)).modifier.getValues();
        // Indexes 3 and 4 hold the pivot's x and y.
        assertEquals(25.6f, values[3], 1e-3);
        assertEquals(51.2f, values[4], 1e-3);
    }

    @Test
    public void offsetsPanTheCameraAfterTheFirst() {
        engine.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0);
        // The first offset after becoming visible is ignored, so the centre stays at 640.
        assertEquals(640f, camera().getCenterX(), 1e-3);
        engine.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0);
        // The centre is 400 + 480 * xOffset, so offset 1 gives 880 and offset 0 gives 400.
        assertEquals(400 + 480f, camera().getCenterX(), 1e-3);
        engine.onOffsetsChanged(0f, 0, 0.25f, 0, 0, 0);
        assertEquals(400f, camera().getCenterX(), 1e-3);

        // back from hidden: the first offset is ignored again
        engine.onVisibilityChanged(false);
        // Hiding and showing again makes the next offset be ignored once more.
        engine.onVisibilityChanged(true);
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        // Offset 0.5 is ignored; taken, it would have given 400 + 240 = 640.
        assertEquals(400f, camera().getCenterX(), 1e-3);
    }

    @Test
    public void fixedBackgroundDoesNotPan() {
        ((MyLiveWallpaperService) service).fixBackground = true;
        engine.onOffsetsChanged(0f, 0, 0.25f, 0, 0, 0);
        engine.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0);
        // Even the second offset, which would give 880, leaves the centre at 640.
        assertEquals(640f, camera().getCenterX(), 1e-3);
    }
}
