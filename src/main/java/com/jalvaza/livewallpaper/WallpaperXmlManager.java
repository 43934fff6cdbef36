/*
 * Builds an AndEngine live-wallpaper scene from the XML layout in gfx/template.xml, which JDOM
 * parses. The layout holds a background, nested sprites and particle effects. One shared instance
 * from getInstance is driven in a fixed order: setCameraSize, then init (parses the template and
 * derives the scale), then loadResources (loads textures into mRegions), then createScence (builds
 * entities and fills the click-action lists). Sprites, regions and action lists are shared through
 * maps keyed by each element's src attribute. Touch sprites and action objects receive this
 * manager and look entries up in those maps by name.
 */
package com.jalvaza.livewallpaper;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationAtModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.emitter.RectangleOutlineParticleEmitter;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.GravityParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ColorParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class WallpaperXmlManager {
	/**
	 * Top-level template sections captured by init. spritesElement and effectsElement stay null
	 * when the template has no such section, and createScence checks for that before iterating.
	 */
	Element backgroundElement;
	Element spritesElement;
	Element effectsElement;
	/**
	 * Holds the real screen width only until init runs. init then overwrites it with the
	 * background's width scaled to the camera height, so every fractional x coordinate is measured
	 * against the scaled background, not the screen.
	 */
	private float cameraWidth;
	private float cameraHeight;
	/**
	 * Maps each onclick element to the action list that loadActionAfter fills later. The same list
	 * object is also stored in mSpriteActions, so filling it updates both maps.
	 */
	HashMap<Element, List<BaseAction>> onClickActions = new HashMap<Element, List<BaseAction>>();
	Document template;
	/**
	 * Set from the background's isFix attribute, where "1" means true. It stays false when the
	 * attribute is absent.
	 */
	boolean fixBackground = false;
	ITextureRegion backgroundRegion;

	/**
	 * Texture regions keyed by asset src, filled by the load methods. Sprite entries are tiled
	 * regions, which createSprite relies on when it casts them to ITiledTextureRegion.
	 */
	public Map<String, ITextureRegion> mRegions = new HashMap<String, ITextureRegion>();
	private Scene mScene;
	/**
	 * Ratio of camera height to background image height, set by init. It scales the background,
	 * top-level sprites and ScaleModifier values so the layout fits the screen height.
	 */
	private float scale = 1;
	/**
	 * Built sprites keyed by src, with the background under the fixed key "background". A later
	 * sprite with the same src replaces the earlier entry.
	 */
	public HashMap<String, Sprite> mSprites = new HashMap<String, Sprite>();
	/**
	 * Click-action lists keyed by the src of the background or sprite that owns an onclick
	 * element.
	 */
	public HashMap<String, List<BaseAction>> mSpriteActions = new HashMap<String, List<BaseAction>>();
	private static WallpaperXmlManager sInstance;

	private WallpaperXmlManager() {
	}

	/**
	 * Turns one modify element into an AndEngine entity modifier, chosen by its type attribute.
	 * Container types recurse through their modify children. The sprite argument is read for its
	 * current size and scale, so the sprite must already have its final scale when this runs. A
	 * type matching no branch yields null.
	 */
	private IEntityModifier createModifier(Element element, Sprite sprite) {
		IEntityModifier entityModifier = null;
		String type = element.getAttributeValue("type");
		// A loop count of -1 makes LoopEntityModifier repeat its single child modifier without
		// end.
		if (type.equals("LoopEntityModifier")) {
			IEntityModifier tempModifier=createModifier(element.getChild("modify"),sprite);
			entityModifier=new LoopEntityModifier(tempModifier, -1);
		}else if (type.equals("SequenceEntityModifier")) {
			
			// Children keep document order, which sets the play order of the sequence.
			IEntityModifier[] modifiers=createModifiers(element.getChildren("modify"),sprite);
			entityModifier=new SequenceEntityModifier(modifiers);
		}else if (type.equals("ParallelEntityModifier")) {
			
			IEntityModifier[] modifiers=createModifiers(element.getChildren("modify"),sprite);
			entityModifier=new ParallelEntityModifier(modifiers);
		}
		else if (type.equals("MoveModifier")) {
			// From and to positions are fractions of the camera size, converted the same way
			// createSprite places sprites. This keeps a moving sprite's visible edge on the given
			// fraction even though it is scaled about its centre.
			float duration = Float.parseFloat(element
					.getAttributeValue("pDuration"));
			float x1 = Float.parseFloat(element.getAttributeValue("pFromX"));
			float x2 = Float.parseFloat(element.getAttributeValue("pToX"));
			float y1 = Float.parseFloat(element.getAttributeValue("pFromY"));
			float y2 = Float.parseFloat(element.getAttributeValue("pToY"));
			// Example: cameraWidth 800, sprite width 200 drawn at scale 0.5 gives a scaled width
			// of 100 and an offset of 50, so pFromX 0.25 becomes 800·0.25 − 50 = 150.
			entityModifier = new MoveModifier(duration, x1 * cameraWidth
					- (sprite.getWidth()-sprite.getWidthScaled()) / 2, x2
					* cameraWidth - (sprite.getWidth()-sprite.getWidthScaled()) / 2, y1
					* cameraHeight - (sprite.getHeight()-sprite.getHeightScaled()) / 2, y2
					* cameraHeight- (sprite.getHeight()-sprite.getHeightScaled()) / 2);
		} else if (type.equals("MoveByModifier")) {
			float duration = Float.parseFloat(element
					.getAttributeValue("pDuration"));
			// Unlike MoveModifier, the relative offsets pass through in raw scene pixels, without
			// camera or scale conversion.
			float x = Float.parseFloat(element.getAttributeValue("pX"));
			float y = Float.parseFloat(element.getAttributeValue("pY"));
			entityModifier = new MoveByModifier(duration, x, y);
		} else if (type.equals("ScaleModifier")) {
			float duration = Float.parseFloat(element
					.getAttributeValue("pDuration"));
			// Each scale value is multiplied by the global scale, so an animated scale of 1
			// matches the background-fitted size rather than the image's native size.
			float scale1X = Float.parseFloat(element
					.getAttributeValue("pFromScaleX"))*scale;
			float scale2X = Float.parseFloat(element
					.getAttributeValue("pToScaleX"))*scale;
			float scale1Y = Float.parseFloat(element
					.getAttributeValue("pFromScaleY"))*scale;
			float scale2Y = Float.parseFloat(element
					.getAttributeValue("pToScaleY"))*scale;
			entityModifier = new ScaleModifier(duration, scale1X, scale2X,
					scale1Y, scale2Y);
		} else if (type.equals("PathModifier")) {

		} else if (type.equals("AlphaModifier")) {
			float duration = Float.parseFloat(element
					.getAttributeValue("pDuration"));
			float fromAlpha = Float.parseFloat(element
					.getAttributeValue("pFromAlpha"));
			float toAlpha = Float.parseFloat(element
					.getAttributeValue("pToAlpha"));
			entityModifier = new AlphaModifier(duration, fromAlpha, toAlpha);
		} else if (type.equals("RotationModifier")) {
			float duration = Float.parseFloat(element
					.getAttributeValue("pDuration"));
			float fromRotation = Float.parseFloat(element
					.getAttributeValue("pFromRotation"));
			float toRotation = Float.parseFloat(element
					.getAttributeValue("pToRotation"));
			entityModifier = new RotationModifier(duration, fromRotation,
					toRotation);
		} else if (type.equals("ColorModifier")) {
			float duration = Float.parseFloat(element
					.getAttributeValue("pDuration"));
			float fromR = Float.parseFloat(element
					.getAttributeValue("pFromRed"));
			float toR = Float.parseFloat(element.getAttributeValue("pToRed"));
			float fromG=Float.parseFloat(element
					.getAttributeValue("pFromGreen"));
			float toG=Float.parseFloat(element
					.getAttributeValue("pToGreen"));
			float fromB=Float.parseFloat(element
					.getAttributeValue("pFromBlue"));
			float toB=Float.parseFloat(element
					.getAttributeValue("pToBlue"));
			entityModifier=new ColorModifier(duration, fromR, toR, fromG, toG, fromB, toB);
		}else if (type.equals("RotationAtModifier")) {
			float duration = Float.parseFloat(element
					.getAttributeValue("pDuration"));
			float fromRotation = Float.parseFloat(element
					.getAttributeValue("pFromRotation"));
			float toRotation = Float.parseFloat(element
					.getAttributeValue("pToRotation"));
			// The rotation centre is given in unscaled image pixels. It is mapped into the scaled
			// sprite's frame: multiply by the sprite scale, then add the centring offset. Example:
			// width 200, scaleX 0.5, pRotationCenterX 100 gives 100·0.5 + (200 − 100)/2 = 100.
			float rotationCenterX=Float.parseFloat(element
					.getAttributeValue("pRotationCenterX"));
			float rotationCenterY=Float.parseFloat(element.getAttributeValue("pRotationCenterY"));
			rotationCenterX=rotationCenterX*sprite.getScaleX();
			rotationCenterX+=(sprite.getWidth()-sprite.getWidthScaled())/2;
			rotationCenterY=rotationCenterY*sprite.getScaleY();
			rotationCenterY+=(sprite.getHeight()-sprite.getHeightScaled())/2;
			String v=element.getAttributeValue("reverse");
			// reverse="1" plays the rotation forward and then back over the same duration, so one
			// pass takes twice pDuration and ends at pFromRotation.
			if (v!=null&&v.equals("1")) {
				entityModifier = new SequenceEntityModifier
						(new RotationAtModifier(duration, fromRotation, toRotation, rotationCenterX, rotationCenterY), new RotationAtModifier(duration, toRotation, fromRotation, rotationCenterX, rotationCenterY));
			}else {
				entityModifier = new RotationAtModifier(duration, fromRotation,
						toRotation, rotationCenterX, rotationCenterY);
			}
			
		}
		return entityModifier;
	}

	/**
	 * Builds one modifier per element in list order, filling a presized array through a running
	 * index.
	 */
	private IEntityModifier[] createModifiers(List<Element> elementlist,
			Sprite sprite) {
		int i=0;
		IEntityModifier[] modifiers=new IEntityModifier[elementlist.size()];
		for (Element element : elementlist) {
			modifiers[i++]=createModifier(element, sprite);
		}
		return modifiers;
	}

	/**
	 * Lazily creates the shared instance. There is no locking, so the first call decides which
	 * thread constructs it.
	 */
	public static WallpaperXmlManager getInstance() {
		if (sInstance == null) {
			sInstance = new WallpaperXmlManager();
		}
		return sInstance;
	}

	/**
	 * Appends one action to the given list for each action child of an onclick element, skipping
	 * unknown types. Modifier actions read mSprites, so this runs from loadActionAfter once every
	 * sprite exists.
	 */
	public void createActions(Element onClickElement, List<BaseAction> actions) {
		for (Element childElement : onClickElement.getChildren("action")) {
			String type = childElement.getAttributeValue("type");
			BaseAction action = null;
			if (type.equals("action_animate")) {
				// The animate action is built with only the src name and finds its sprite by that
				// name when it runs.
				String spritesrc = childElement.getAttributeValue("src");
				AnimateAction animateAction=new SpriteLookupAnimateAction(this, childElement,
						spritesrc);
				// Only the first nested action element is used. Any further ones are ignored.
				Element childElement2 = childElement.getChild("action");
				if (childElement2!=null) {
					// A nested action without its own src animates its parent's sprite.
					String childSrc = childElement2.getAttributeValue("src", spritesrc);
					animateAction
							.setChildAction(new NamedLookupAnimateAction(this, childElement2, childSrc));
					Log.e("action", "addchildaction");
				}
				action=animateAction;
			} else if (type.equals("action_modifier")) {				
				String spritesrc = childElement.getAttributeValue("src");
				// The modifier is built now against the sprite's current size and scale. If no
				// sprite has this src, createModifier receives null.
				IEntityModifier entityModifier=createModifier(childElement.getChild("modify"), mSprites.get(spritesrc));
				action=new SpriteLookupModifyAction(this, entityModifier, spritesrc);
			}
			if (action != null) {
				actions.add(action);
			}
		}
	}

	/**
	 * Creates the background sprite at the origin from backgroundRegion, which loadResources must
	 * have set. Calling this also records the scene. When an onclick element exists, an empty
	 * action list is registered under both maps and a touch-aware sprite is used, and
	 * loadActionAfter fills that list later.
	 */
	public Sprite createBackground(BaseLiveWallpaperService activity, Scene scene) {
		Sprite sprite = null;
		mScene = scene;
		Element bgElement = backgroundElement.getChild("onclick");
		String src = backgroundElement.getAttributeValue("src");
		List<BaseAction> actions = new ArrayList<BaseAction>();
		if (bgElement == null) {
			sprite = new Sprite(0, 0, backgroundRegion,
					activity.getVertexBufferObjectManager());
		} else {
			onClickActions.put(bgElement, actions);
			mSpriteActions.put(src, actions);
			sprite = new TouchActionSprite(this, 0, 0, backgroundRegion,
					activity.getVertexBufferObjectManager(), src);
		}
		// Scaling about the top-left corner keeps the background anchored at the origin. Example:
		// a 1024×512 image on an 800-pixel-high camera gets scale 1.5625 and spans 1600×800, which
		// equals the cameraWidth set by init.
		sprite.setScaleCenter(0, 0);
		
		Log.e("spritescale", ":"+scale);
		sprite.setScale(scale);
		// The background is registered as a touch area whether or not it has click actions.
		scene.registerTouchArea(sprite);
		// Stored under "background", while its actions are keyed by its src, so lookups in the two
		// maps use different names.
		mSprites.put("background", sprite);
		return sprite;
	}

	/**
	 * Builds a sprite particle system from an effect element. The emitter shape comes from type,
	 * then each initializer item and modifier item is added in document order. Both initializer
	 * and modifier children are required, and the particle src must match a region stored by
	 * loadEffectResource. Item types matching no branch are skipped.
	 */
	public ParticleSystem createParticleSystem(Element element, BaseLiveWallpaperService activity) {
		ParticleSystem particleSystem = null;
		String type = element.getAttributeValue("type");
		float rate1 = Float.parseFloat(element.getAttributeValue("minRate"));
		float rate2 = Float.parseFloat(element.getAttributeValue("maxRate"));
		int maxParticles = Integer.parseInt(element
				.getAttributeValue("maxCount"));
		// This src is the key into mRegions that loadEffectResource used for the particle texture.
		String particlesrc=element.getChild("particle").getAttributeValue("src");
		// A missing zindex defaults to 0. The value is applied at the end and used by
		// scene.sortChildren in createScence.
		String zInString = element.getAttributeValue("zindex");
		int zIndex = 0;
		if (zInString != null) {
			zIndex = Integer.parseInt(zInString);
		}
		if (type.equals("RectangleParticleEmitter")) {
			float centerX = Float.parseFloat(element
					.getAttributeValue("pCenterX"));
			float centerY = Float.parseFloat(element
					.getAttributeValue("pCenterY"));
			float width = Float
					.parseFloat(element.getAttributeValue("pWidth"));
			float height = Float.parseFloat(element
					.getAttributeValue("pHeight"));
			// Only the emitter centre is a camera fraction. Width, height and radius stay in raw
			// pixels and are not multiplied by the global scale.
			particleSystem = new SpriteParticleSystem(0, 0, new RectangleParticleEmitter(
					centerX * cameraWidth, centerY * cameraHeight, width,
					height), rate1, rate2, maxParticles,
					mRegions.get(particlesrc),
					activity.getVertexBufferObjectManager());
		} else if (type.equals("RectangleOutlineParticleEmitter")) {
			float centerX = Float.parseFloat(element
					.getAttributeValue("pCenterX"));
			float centerY = Float.parseFloat(element
					.getAttributeValue("pCenterY"));
			float width = Float
					.parseFloat(element.getAttributeValue("pWidth"));
			float height = Float.parseFloat(element
					.getAttributeValue("pHeight"));
			particleSystem = new SpriteParticleSystem(0, 0,
					new RectangleOutlineParticleEmitter(centerX * cameraWidth,
							centerY * cameraHeight, width, height), rate1,
					rate2, maxParticles, mRegions.get(particlesrc),
					activity.getVertexBufferObjectManager());
		} else if (type.equals("CircleParticleEmitter")) {
			float centerX = Float.parseFloat(element
					.getAttributeValue("pCenterX"));
			float centerY = Float.parseFloat(element
					.getAttributeValue("pCenterY"));
			float radius = Float
					.parseFloat(element.getAttributeValue("pRadius"));
			particleSystem = new SpriteParticleSystem(0, 0, new CircleParticleEmitter(
					centerX * cameraWidth, centerY * cameraHeight, radius),
					rate1, rate2, maxParticles, mRegions.get(particlesrc),
					activity.getVertexBufferObjectManager());
		} else if (type.equals("CircleOutlineParticleEmitter")) {
			float centerX = Float.parseFloat(element
					.getAttributeValue("pCenterX"));
			float centerY = Float.parseFloat(element
					.getAttributeValue("pCenterY"));
			float radius = Float
					.parseFloat(element.getAttributeValue("pRadius"));
			particleSystem = new SpriteParticleSystem(0, 0,
					new CircleOutlineParticleEmitter(centerX * cameraWidth,
							centerY * cameraHeight, radius), rate1, rate2,
					maxParticles, mRegions.get(particlesrc),
					activity.getVertexBufferObjectManager());
		} else if (type.equals("PointParticleEmitter")) {
			float centerX = Float.parseFloat(element
					.getAttributeValue("pCenterX"));
			float centerY = Float.parseFloat(element
					.getAttributeValue("pCenterY"));
			particleSystem = new SpriteParticleSystem(0, 0,
					new PointParticleEmitter(centerX * cameraWidth, centerY
							* cameraHeight), rate1, rate2, maxParticles,
					mRegions.get(particlesrc),
					activity.getVertexBufferObjectManager());
		}

		Element initializersElement = element.getChild("initializer");
		List<Element> items = initializersElement.getChildren("item");
		for (Element element2 : items) {
			String initializerType = element2.getAttributeValue("type");
			if (initializerType.equals("AccelerationParticleInitializer")) {
				float minAccelerationX = Float.parseFloat(element2
						.getAttributeValue("minAccelerationX"));
				float maxAccelerationX = Float.parseFloat(element2
						.getAttributeValue("maxAccelerationX"));
				float minAccelerationY = Float.parseFloat(element2
						.getAttributeValue("minAccelerationY"));
				float maxAccelerationY = Float.parseFloat(element2
						.getAttributeValue("maxAccelerationY"));
				particleSystem
						.addParticleInitializer(new AccelerationParticleInitializer(
								minAccelerationX, maxAccelerationX,
								minAccelerationY, maxAccelerationY));
			} else if (initializerType.equals("AlphaParticleInitializer")) {
				float minAlpha = Float.parseFloat(element2
						.getAttributeValue("minAlpha"));
				float maxAlpha = Float.parseFloat(element2
						.getAttributeValue("maxAlpha"));
				particleSystem
						.addParticleInitializer(new AlphaParticleInitializer(
								minAlpha, maxAlpha));
			} else if (initializerType.equals("RotationParticleInitializer")) {
				float minRotation = Float.parseFloat(element2
						.getAttributeValue("minRotation"));
				float maxRotation = Float.parseFloat(element2
						.getAttributeValue("maxRotation"));
				particleSystem
						.addParticleInitializer(new RotationParticleInitializer(
								minRotation, maxRotation));
				Log.e("RotationParticleInitializer", "RotationParticleInitializer:"+minRotation+","+maxRotation);
			} else if (initializerType.equals("ScaleParticleInitializer")) {
				float minScale = Float.parseFloat(element2
						.getAttributeValue("minScale"));
				float maxScale = Float.parseFloat(element2
						.getAttributeValue("maxScale"));
				particleSystem
						.addParticleInitializer(new ScaleParticleInitializer(
								minScale, maxScale));
			} else if (initializerType.equals("BlendFunctionParticleInitializer")) {
				// value1 and value2 are passed as integer blend-factor constants for source and
				// destination.
				int sourceBlendFunction = Integer.parseInt(element2
						.getAttributeValue("value1"));
				int destinationBlendFunction = Integer.parseInt(element2
						.getAttributeValue("value2"));
				particleSystem
						.addParticleInitializer(new BlendFunctionParticleInitializer(
								sourceBlendFunction, destinationBlendFunction));
			} else if (initializerType.equals("ColorParticleInitializer")) {
				float minRed = Float.parseFloat(element2
						.getAttributeValue("minRed"));
				float maxRed = Float.parseFloat(element2
						.getAttributeValue("maxRed"));
				float minGreen = Float.parseFloat(element2
						.getAttributeValue("minGreen"));
				float maxGreen = Float.parseFloat(element2
						.getAttributeValue("maxGreen"));
				float minBlue = Float.parseFloat(element2
						.getAttributeValue("minBlue"));
				float maxBlue = Float.parseFloat(element2
						.getAttributeValue("maxBlue"));
				particleSystem
						.addParticleInitializer(new ColorParticleInitializer(
								minRed, maxRed, minGreen, maxGreen, minBlue,
								maxBlue));
			} else if (initializerType.equals("GravityParticleInitializer")) {
				particleSystem
						.addParticleInitializer(new GravityParticleInitializer());
			} else if (initializerType.equals("VelocityParticleInitializer")) {
				float minX = Float.parseFloat(element2
						.getAttributeValue("minVelocityX"));
				float maxX = Float.parseFloat(element2
						.getAttributeValue("maxVelocityX"));
				float minY = Float.parseFloat(element2
						.getAttributeValue("minVelocityY"));
				float maxY = Float.parseFloat(element2
						.getAttributeValue("maxVelocityY"));
				particleSystem
						.addParticleInitializer(new VelocityParticleInitializer(
								minX, maxX, minY, maxY));
			} else if (initializerType.equals("ExpireParticleInitializer")) {
				float minTime = Float.parseFloat(element2
						.getAttributeValue("minTime"));
				float maxTime = Float.parseFloat(element2
						.getAttributeValue("maxTime"));
				particleSystem
						.addParticleInitializer(new ExpireParticleInitializer(
								minTime, maxTime));
			}
		}

		Element modifierElement = element.getChild("modifier");
		List<Element> modifyItems = modifierElement.getChildren("item");
		// Each modifier works over the particle-age window from fromTime to toTime, interpolating
		// its property between the from and to values.
		for (Element element2 : modifyItems) {
			String modifierType = element2.getAttributeValue("type");
			if (modifierType.equals("AlphaParticleModifier")) {
				float fromTime = Float.parseFloat(element2
						.getAttributeValue("fromTime"));
				float toTime = Float.parseFloat(element2
						.getAttributeValue("toTime"));
				float fromAlpha = Float.parseFloat(element2
						.getAttributeValue("fromAlpha"));
				float toAlpha = Float.parseFloat(element2
						.getAttributeValue("toAlpha"));
				particleSystem
						.addParticleModifier(new AlphaParticleModifier(
								fromTime, toTime, fromAlpha, toAlpha));
			} else if (modifierType.equals("RotationParticleModifier")) {
				float fromTime = Float.parseFloat(element2
						.getAttributeValue("fromTime"));
				float toTime = Float.parseFloat(element2
						.getAttributeValue("toTime"));
				float fromRotation = Float.parseFloat(element2
						.getAttributeValue("fromRotation"));
				float toRotation = Float.parseFloat(element2
						.getAttributeValue("toRotation"));
				particleSystem
						.addParticleModifier(new RotationParticleModifier(
								fromTime, toTime, fromRotation, toRotation));
			} else if (modifierType.equals("ScaleParticleModifier")) {
				float fromTime = Float.parseFloat(element2
						.getAttributeValue("fromTime"));
				float toTime = Float.parseFloat(element2
						.getAttributeValue("toTime"));
				float fromScale = Float.parseFloat(element2
						.getAttributeValue("fromScale"));
				float toScale = Float.parseFloat(element2
						.getAttributeValue("toScale"));
				particleSystem.addParticleModifier(new ScaleParticleModifier(
						fromTime, toTime, fromScale, toScale));
			} else if (modifierType.equals("OffCameraExpireParticleModifier")) {

			} else if (modifierType.equals("ColorParticleModifier")) {
				float fromTime = Float.parseFloat(element2
						.getAttributeValue("fromTime"));
				float toTime = Float.parseFloat(element2
						.getAttributeValue("toTime"));
				float fromRed = Float.parseFloat(element2
						.getAttributeValue("fromRed"));
				float toRed = Float.parseFloat(element2
						.getAttributeValue("toRed"));
				float fromGreen = Float.parseFloat(element2
						.getAttributeValue("fromGreen"));
				float toGreen = Float.parseFloat(element2
						.getAttributeValue("toGreen"));
				float fromBlue = Float.parseFloat(element2
						.getAttributeValue("fromBlue"));
				float toBlue = Float.parseFloat(element2
						.getAttributeValue("toBlue"));
				particleSystem
						.addParticleModifier(new ColorParticleModifier(
								fromTime, toTime, fromRed, toRed, fromGreen,
								toGreen, fromBlue, toBlue));
			}
		}

		particleSystem.setZIndex(zIndex);
		return particleSystem;
	}

	/**
	 * Attach order is background, then sprites, then effects. Click actions are filled only after
	 * all sprites exist, because modifier actions look sprites up in mSprites. Sorting last
	 * reorders children by z-index, so zindex attributes rather than attach order decide drawing
	 * order.
	 */
	public void createScence(BaseLiveWallpaperService activity, Scene scene) {
		scene.attachChild(createBackground(activity, scene));
		if (spritesElement != null) {
			List<Element> sprites = spritesElement.getChildren("sprite");
			for (Element element : sprites) {
				scene.attachChild(createSprite(
						element, activity, scene,false));
			}
		}
		if (effectsElement != null) {
			List<Element> effectsElements = effectsElement.getChildren("effect");
			for (Element effectElement : effectsElements) {
				ParticleSystem particleSystem = createParticleSystem(effectElement, activity);
				Log.e("ps", "add particleSystem");
				scene.attachChild(particleSystem);
			}
		}
		loadActionAfter();
		scene.sortChildren();
	}

	/**
	 * Builds one sprite element, and its nested sprite children recursively, as an AnimatedSprite
	 * using the tiled region named by getSpriteSrc. A non-null type with an onclick element gives
	 * a touch-aware sprite registered as a touch area. Top-level sprites take fractional camera
	 * positions. Children, with isChild true, are placed in their parent's local, unscaled
	 * coordinates.
	 */
	public Sprite createSprite(Element spriteElement,BaseLiveWallpaperService activity, Scene scene,boolean isChild) {
		Sprite sprite=null;
		AnimatedSprite aSprite = null;
		String type = spriteElement.getAttributeValue("type");
		String src = spriteElement.getAttributeValue("src");
		float x = Float.parseFloat(spriteElement.getAttributeValue("x"));
		float y = Float.parseFloat(spriteElement.getAttributeValue("y"));
		String zInString = spriteElement.getAttributeValue("zindex");
		int zIndex = 0;
		if (zInString != null) {
			zIndex = Integer.parseInt(zInString);
		}
		Element onClickElement = spriteElement.getChild("onclick");
		List<BaseAction> actions = new ArrayList<BaseAction>();
		if (type != null) {

			// The action list is registered empty here and filled by loadActionAfter after the
			// whole scene exists.
			if (onClickElement == null) {
				aSprite = new AnimatedSprite(0, 0,
						(ITiledTextureRegion) mRegions
								.get(getSpriteSrc(spriteElement)),
						activity.getVertexBufferObjectManager());
			} else {
				onClickActions.put(onClickElement, actions);
				mSpriteActions.put(src, actions);
				aSprite = new TouchActionAnimatedSprite(this, 0, 0,
						(ITiledTextureRegion) mRegions
								.get(getSpriteSrc(spriteElement)),
						activity.getVertexBufferObjectManager(), src);
				scene.registerTouchArea(aSprite);
			}

			// type="Animated" starts the animation at once through a DirectAnimateAction bound to
			// this sprite object.
			if (type.equals("Animated")) {
				DirectAnimateAction action = new DirectAnimateAction(this,
						spriteElement, src, aSprite);
				action.doAction();
			}
			sprite = aSprite;
		} else {
			sprite = new AnimatedSprite(0, 0,
					(ITiledTextureRegion) mRegions.get(getSpriteSrc(spriteElement)),
					activity.getVertexBufferObjectManager());
		}

		Log.e("camera",
				cameraWidth + "," + cameraHeight + ":" + x + "," + "y" + y
						+ ":" + scale);
		
		sprite.setZIndex(zIndex);
		
		// The sprite's own scale attribute defaults to 1 and multiplies the global scale. It takes
		// effect only in the top-level branch.
		float scale1=1;
		String scaleString=spriteElement.getAttributeValue("scale");
		if (scaleString!=null) {
			scale1=Float.parseFloat(scaleString);
		}
		
		if (!isChild) {
			sprite.setScale(scale*scale1);
			// Subtracting half the size lost to scaling places the visible left edge, for scaling
			// about the centre, at cameraWidth·x. Example: cameraWidth 1600, x 0.5, width 200 at
			// scale 0.5 gives 800 − 50 = 750.
			sprite.setX(cameraWidth * x - (sprite.getWidth()-sprite.getWidthScaled()) / 2);
			sprite.setY(cameraHeight * y - (sprite.getHeight()-sprite.getHeightScaled()) / 2);
		} else {
			// Dividing by scale gives the background's native pixel size, so x and y are fractions
			// of the unscaled image. The parent's scale then maps them to screen space. Example:
			// 1600 / 1.5625 · 0.5 = 512.
			sprite.setX(cameraWidth / scale * x );
			sprite.setY(cameraHeight / scale * y );
			Log.e("tag", cameraWidth + "," + cameraHeight + "::::::"
					+ cameraWidth * x + ":::::" + cameraWidth * y);
		}
		// The modifier is created only after scale and position are set, because createModifier
		// reads the sprite's scaled size.
		Element modifierElement = spriteElement.getChild("modify");
		if (modifierElement != null) {
			IEntityModifier entityModifier = createModifier(modifierElement, sprite);
			sprite.registerEntityModifier(entityModifier);
		}

		// The parent is stored before its children are built, and a child with the same src would
		// replace it in the map.
		mSprites.put(src, sprite);
		List<Element> children = spriteElement.getChildren();
		for (Element childElement : children) {
			if (childElement.getName().equals("sprite")) {
				Sprite childSprite=createSprite(childElement, activity, scene,true);
				sprite.attachChild(childSprite);
			}
		}
		return sprite;
	}

	/**
	 * After init this is the scaled background width, not the width passed to setCameraSize.
	 */
	public float getCameraWidth() {
		return cameraWidth;
	}

	/**
	 * Clones (isclone="1") reuse another sprite's loaded texture, so the reference attribute names
	 * the region instead of src.
	 */
	public String getSpriteSrc(Element spriteElement) {
		String isClone = spriteElement.getAttributeValue("isclone");
		if (isClone != null && isClone.equals("1")) {
			return spriteElement.getAttributeValue("reference");
		}
		return spriteElement.getAttributeValue("src");

	}

	/**
	 * Parses the template and records its background, sprites and effects sections. setCameraSize
	 * must run first, because the background height is divided into cameraHeight to derive scale,
	 * and cameraWidth is then replaced by the scaled background width. Example: camera height 800
	 * with a 1024×512 background gives scale 1.5625 and cameraWidth 1600.
	 */
	@SuppressWarnings("unchecked")
	public void init(BaseLiveWallpaperService activity) {
		// Asset paths in the template are relative to gfx/, so the factory's base path is set
		// before any texture loads.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SAXBuilder builder = new SAXBuilder();
		try {
			template = builder.build(activity.getAssets()
					.open("gfx/template.xml"));
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		List<Element> list = template.getRootElement().getChildren();
		Iterator<Element> iterator = list.iterator();
		while (iterator.hasNext()) {
			Element resource = iterator.next();
			String name = resource.getName();
			if (name.equals("background")) {
				int width = Integer.parseInt(resource
						.getAttributeValue("width"));

				int height = Integer.parseInt(resource
						.getAttributeValue("height"));
				String isFix=resource.getAttributeValue("isFix");
				// Without an isFix attribute, fixBackground keeps its current value.
				if (isFix!=null) {
					fixBackground=isFix.equals("1");
				}
				scale = cameraHeight / height;
				cameraWidth = width * scale;
				backgroundElement = resource;
			} else if (name.equals("sprites")) {
				spritesElement = resource;
			} else if (name.equals("effects")) {
				effectsElement = resource;
			}
		}
	}

	/**
	 * Reports the background's isFix setting from the template, false when the attribute was
	 * absent.
	 */
	public boolean isFixBackGround(){
		return fixBackground;
	}
	
	/**
	 * Fills every action list registered during scene creation, in place, so the lists already
	 * held in mSpriteActions gain their actions without being re-registered. HashMap iteration
	 * order is unspecified, but each list is filled independently of the others.
	 */
	public void loadActionAfter(){
		Set<Element> keys = onClickActions.keySet();
		Iterator<Element> iterator = keys.iterator();
		while (iterator.hasNext()) {
			Element element = iterator.next();
			List<BaseAction> actions = onClickActions.get(element);
			createActions(element, actions);
		}
	}
	/**
	 * Loads the single particle image of an effect into its own atlas sized by the particle's
	 * width and height, with nearest-neighbour filtering. The region is stored under its src, and
	 * a repeated src loads a new atlas that replaces the earlier entry.
	 */
	public void loadEffectResource(Element resource, BaseLiveWallpaperService activity) {
		Element particleElement = resource.getChild("particle");
		int width = Integer.parseInt(particleElement
				.getAttributeValue("width"));
		int height = Integer.parseInt(particleElement
				.getAttributeValue("height"));
		String src = particleElement.getAttributeValue("src");

		BitmapTextureAtlas mSpriteTexture = new BitmapTextureAtlas(
				activity.getTextureManager(), width,
				height, TextureOptions.NEAREST);
		TextureRegion mSpriteRegion;

		mSpriteRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mSpriteTexture, activity,
						src, 0, 0);
		mSpriteTexture.load();

		mRegions.put(src, mSpriteRegion);
	}

	/**
	 * Loads every texture the template names, using the template that init parsed, so init must
	 * run first. The background gets a bilinear atlas of its declared size and is kept both in
	 * backgroundRegion and in mRegions. Sprite sections recurse through loadSpriteResource, and
	 * effect sections go through loadEffectResource.
	 */
	@SuppressWarnings("unchecked")
	public void loadResources(BaseLiveWallpaperService activity) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		List<Element> list = template.getRootElement().getChildren();
		Iterator<Element> iterator = list.iterator();
		while (iterator.hasNext()) {
			Element resource = iterator.next();
			String name = resource.getName();
			if (name.equals("background")) {
				int width = Integer.parseInt(resource
						.getAttributeValue("width"));

				int height = Integer.parseInt(resource
						.getAttributeValue("height"));
				Log.e("bginfo", width + ":" + height);

				String src = resource.getAttributeValue("src");

				// The atlas must be at least as large as the image, since the region is placed at
				// 0,0 using the declared width and height.
				BitmapTextureAtlas mBackgroundTexture = new BitmapTextureAtlas(
						activity.getTextureManager(), width,
						height, TextureOptions.BILINEAR);
				TextureRegion mBackgroundRegion;

				mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mBackgroundTexture, activity,
								src, 0, 0);
				mBackgroundTexture.load();
				backgroundRegion = mBackgroundRegion;
				mRegions.put(src, mBackgroundRegion);

			} else if (name.equals("sprites")) {
				List<Element> sprites = resource.getChildren("sprite");
				for (Element element : sprites) {
					loadSpriteResource(element, activity);
				}
			} else if (name.equals("effects")) {
				List<Element> effectsElements = resource.getChildren("effect");
				for (Element element : effectsElements) {
					loadEffectResource(element, activity);
				}
			}

		}
	}

	/**
	 * Loads the tiled texture for a sprite element after first recursing into its nested sprite
	 * children, so children load depth-first. Clones load nothing and rely on their reference's
	 * region, which must be loaded under that name for createSprite to find it.
	 */
	@SuppressWarnings("unchecked")
	public void loadSpriteResource(Element spriteElement, BaseLiveWallpaperService activity) {
		List<Element> children = spriteElement.getChildren();
		for (Element child : children) {
			if (child.getName().equals("sprite")) {
				loadSpriteResource(child, activity);
			}
		}
		String isClone = spriteElement.getAttributeValue("isclone");
		if (isClone != null && isClone.equals("1")) {
			return;
		}
		int width = Integer.parseInt(spriteElement.getAttributeValue("width"));
		int height = Integer.parseInt(spriteElement
				.getAttributeValue("height"));
		int col = Integer.parseInt(spriteElement.getAttributeValue("col"));
		int row = Integer.parseInt(spriteElement.getAttributeValue("row"));
		String textureOptionsString = spriteElement
				.getAttributeValue("texture_options");
		// A missing or 0 texture_options selects bilinear filtering with premultiplied alpha. Any
		// other number selects plain bilinear.
		int texture_options = 0;
		if (textureOptionsString != null) {
			texture_options = Integer.parseInt(textureOptionsString);
		}
		TextureOptions options;
		if (texture_options == 0) {
			options = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
		} else {
			options = TextureOptions.BILINEAR;
		}

		String src = spriteElement.getAttributeValue("src");

		BitmapTextureAtlas mSpriteTexture = new BitmapTextureAtlas(
				activity.getTextureManager(), width,
				height, options);
		TiledTextureRegion mSpriteRegion;

		// The image is split into col × row equal tiles for frame animation. Example: a 512×256
		// image with col 4 and row 2 yields eight 128×128 frames.
		mSpriteRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mSpriteTexture, activity,
						src, 0, 0, col, row);

		mRegions.put(src, mSpriteRegion);

		mSpriteTexture.load();

	}

	/**
	 * Must be called before init, which derives scale from this height and replaces the width.
	 */
	public void setCameraSize(float width, float height) {
		this.cameraHeight = height;
		this.cameraWidth = width;
	}
}
