package com.belvilio.effectX;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.effectX.core.EffectHolder;
import com.belvilio.effectX.salmon.views.SalmonContentView;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;
import com.belvilio.effectX.salmon.views.salmonviews.CGPoint;
import com.belvilio.effectX.salmon.views.salmonviews.CGSize;
import com.belvilio.effectX.salmon.views.salmonviews.FadeItem;
import com.belvilio.effectX.util.ImageLoader;
import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.mmutils.HardwareUtils;
import com.belvilio.mmutils.Logger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The page-effects engine: it builds the effect views of a page from the page's layout JSON, keeps
 * the page state that the views ask for, and hands their actions to the host (the callback).
 *
 * <p>A page's JSON ({@link Content#getJson()} in landscape, {@link Content#getJsonPort()} upright;
 * pictures in the page's folder, {@link Content#getThumbPath()} / getThumbPathPort) is one object,
 * or an array of them, of the form {@code {"ClassName": {props}}}. The class is the effect of that
 * name, {@code com.belvilio.effectX.salmon.<Name>.<Name>} (or a bean of the effects' own packages,
 * such as MailInfo; or a class of the package of the object it fills, such as
 * UIContentSwitchView in a UITabSwitchView). Each prop fills the public field of the same name; values are wrapped:
 * {@code {"string": ".."}}, {@code {"rect": "{{x, y}, {w, h}}"}} (design pixels of the 1024x768
 * page, scaled by {@link ScaleFactors}), {@code {"size": "{w, h}"}} and {@code {"point": "{x, y}"}}
 * (a CGSize and a CGPoint, scaled alike), {@code {"array": [..]}}, {@code {"NSDictionary": {..}}}
 * (kept as a JSONObject, or filling a bean field's own type), {@code {"integer": n}},
 * {@code {"number": x}}, {@code {"bool": b}}, {@code {"color": "#AARRGGBB"}}, another object, or a
 * plain JSON value. A string fills a picture field (FadeItem) with that picture of the folder. Keys
 * that are no field may name a setter ("labelText" calls setLabelText after the view is built).
 * Four keys are the engine's own: "frame" (the rect of the view in its parent), "subviews" (an
 * array of child views), "animations" (an array of SalmonAnimator dictionaries) and "selector"
 * (the view's action: {"trigger": "jumpToIndex:", "object": {..}}, read by UIView.initFromJson).
 *
 * <p>A view is built with its fields, frame, action and children set, then its background is drawn
 * and onReset builds its own children; {@link #play} runs startAnimation2 on the views of a page
 * when it is shown, {@link #stop} runs stopAnimation when it is hidden.
 */
public class AppGlobals {
	/** The pictures of the pages decoded so far, by file path; the hosts clear it when they reload or leave. */
	public static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/** The effects' loader of pictures that may come later. */
	public static final ImageLoader imageLoader = new ImageLoader();

	/**
	 * Tried in order, and the first class found wins. The first pattern uses the name twice: "Foo"
	 * gives com.belvilio.effectX.salmon.Foo.Foo.
	 */
	private static final String[] CLASS_NAMES = {"com.belvilio.effectX.salmon.%1$s.%1$s", "com.belvilio.effectX.salmon.views.%s",
			"com.belvilio.effectX.salmon.views.salmonviews.%s", "com.belvilio.effectX.salmon.SalmonButton.%s",
			"com.belvilio.effectX.salmon.multiScrollView.%s", "com.belvilio.effectX.salmon.SalmonFlipView.%s", "com.belvilio.effectX.salmon.SalmonVideoPanelFixed.%s"};

	/** The page number of the page shown (the last one played). */
	public int currentPage;
	/** The signed-in reader's account; null while nobody is signed in. */
	public String account;

	/** The locks that the views put on the host's paging and touches while they handle a gesture. */
	public boolean scrollLocked, pagingLocked, touchBlocked, pageBlocked, swipeEnabled, touching, active, photoViewShown;

	private final Activity activity;
	private final List<Content> contents;
	private final EffectCallback callback;
	private final int width;
	private final int height;
	private final EffectHolder effectHolder = new EffectHolder();
	/** The built pages by page number. */
	private final Map<Integer, SalmonContentView> pages = new HashMap<Integer, SalmonContentView>();
	/** The content being built; its views get it as their flags. */
	private int building;

	/** An engine for the pages of contents, each width x height pixels, hosted by activity. */
	public AppGlobals(Activity activity, List<Content> contents, EffectCallback callback, int width, int height) {
		this.activity = activity;
		this.contents = contents;
		this.callback = callback;
		this.width = width;
		this.height = height;
	}

	/**
	 * Builds the page of the content at index into container, as page number page. When the
	 * content has no layout for this orientation, or it builds nothing, viewCallback is told and
	 * the container is left as it was.
	 */
	public void buildPage(int index, int page, ViewGroup container, ViewCallback viewCallback) {
		// This is outside the try, so an index out of range throws to the caller instead of being
		// logged.
		Content content = contents.get(index);
		boolean landscape = getOrientation() == 2;
		String json = landscape ? content.getJson() : content.getJsonPort();
		String path = landscape ? content.getThumbPath() : content.getThumbPathPort();
		// A downloaded issue page names its thumbnail (a file of the page's folder, there or not): the pictures are beside it.
		path = path != null && !new File(path).isDirectory() ? new File(path).getParent() : path;
		SalmonContentView root = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				// This is set before any view is built because buildObject copies it into each
				// view's flags.
				building = index;
				root = new SalmonContentView(activity);
				// The root covers the whole page at 0, 0, and its size is not scaled.
				root.layoutParams = new AbsoluteLayout.LayoutParams(width, height, 0, 0);
				root.setLayoutParams(root.layoutParams);
				root.controller = this;
				root.contentView = root;
				root.basePath = path;
				root.flags = index;
				// The top value must be a JSON object or array. Any other value fails the cast, is
				// logged, and no page is built.
				Object top = new JSONTokener(json).nextValue();
				List views = top instanceof JSONArray ? buildObjectFromArray(width, height, root, root, (JSONArray) top, path)
						: Collections.singletonList(buildObject(width, height, root, root, (JSONObject) top, path));
				for (Object view : views) {
					// Entries that failed (null) or are not views, such as beans, are dropped.
					if (view instanceof View) {
						root.addView((View) view);
					}
				}
			} catch (Exception e) {
				Logger.logError("page " + index + " cannot be built", e);
				root = null;
			}
		}
		// A page where every entry failed, or none is a view, counts as having no view.
		if (root == null || root.getChildCount() == 0) {
			viewCallback.currentViewIsNull(container);
			return;
		}
		// Building the same page number again replaces only the map entry.
		pages.put(page, root);
		container.addView(root);
	}

	/** The page numbered page is shown: its views' animations start. */
	public void play(int page) {
		// This is set even for a page that was never built, so getPage still follows the page
		// shown.
		currentPage = page;
		SalmonContentView root = pages.get(page);
		if (root != null) {
			startAnimations(page, root);
		}
	}

	/** The pages are hidden: their pop-ups close and their views' animations stop. */
	public void stop() {
		// Every built page is closed and stopped, not only the shown one. The pages stay in the
		// map for a later play.
		for (Map.Entry<Integer, SalmonContentView> page : pages.entrySet()) {
			page.getValue().closeEffect();
			stopAnimations(page.getKey(), page.getValue());
		}
	}

	/** Runs startAnimation2 on view and on the effect views inside it. */
	public void startAnimations(int page, View view) {
		if (view instanceof UIView) {
			((UIView) view).startAnimation2();
		}
		// A UIView that is also a ViewGroup is started first, then its children, depth first.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				startAnimations(page, ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Runs stopAnimation on view and on the effect views inside it. */
	public void stopAnimations(int page, View view) {
		if (view instanceof UIView) {
			((UIView) view).stopAnimation();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				stopAnimations(page, ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Builds the value of a one-key object: a wrapped value (see the class comment) or an object
	 * of the class the key names, filled from its props. Null when it cannot be built.
	 */
	public Object buildObject(int w, int h, SalmonContentView contentView, Object parent, JSONObject object, String path) {
		try {
			// Only the first key counts. An empty object throws here, which the catch turns into
			// null.
			String name = object.keys().next();
			if ("string".equals(name)) {
				return object.getString(name);
			} else if ("rect".equals(name)) {
				return scaled(parseRect(object.getString(name)));
			} else if ("size".equals(name)) {
				// "{w, h}" is padded to four numbers for parseRect: "{40, 20}" reads as width 40,
				// height 20 before scaling.
				Bounds size = scaled(parseRect("{0, 0, " + object.getString(name) + "}"));
				return new CGSize(size.size.width, size.size.height);
			} else if ("point".equals(name)) {
				// "{x, y}" is padded with a zero size: "{5, 8}" reads as x 5, y 8 before scaling.
				Bounds point = scaled(parseRect(object.getString(name) + ", {0, 0}"));
				return new CGPoint(point.origin.x, point.origin.y);
			} else if ("array".equals(name)) {
				return buildObjectFromArray(w, h, contentView, parent, object.getJSONArray(name), path);
			} else if ("NSDictionary".equals(name)) {
				// Here the dictionary stays a JSONObject; convert makes a bean of it only for a
				// field of this code's own bean type.
				return object.getJSONObject(name);
			} else if ("integer".equals(name)) {
				return object.getInt(name);
			} else if ("number".equals(name)) {
				return object.getDouble(name);
			} else if ("bool".equals(name)) {
				return object.getBoolean(name);
			} else if ("color".equals(name)) {
				// A malformed color throws, and the object becomes null.
				return Color.parseColor(object.getString(name));
			}
			// The effect packages are searched before the parent's package, so an effect of the
			// same name takes precedence over a local class.
			Class<?> type = findClass(name);
			if (type == null && parent != null) {
				type = findLocalClass(parent, name);
			}
			if (type == null) {
				Logger.warn("no effect class " + name);
				return null;
			}
			JSONObject props = object.optJSONObject(name);
			// A non-object value, such as "Foo": 1, still builds Foo, but with no props.
			if (props == null) {
				props = new JSONObject();
			}
			// A class that is not a view is a bean, made through its no-argument constructor.
			if (!UIView.class.isAssignableFrom(type)) {
				Object bean = newBean(type);
				fill(bean, props, w, h, contentView, path);
				return bean;
			}
			// A view class needs a public constructor that takes a Context.
			UIView view = (UIView) type.getConstructor(Context.class).newInstance(activity);
			view.controller = this;
			view.contentView = contentView;
			view.basePath = path;
			// The view's flags get the content index from buildPage, not the page number.
			view.flags = building;
			// The default covers the parent at 0, 0; a "frame" prop replaces it during fill.
			view.layoutParams = new AbsoluteLayout.LayoutParams(w, h, 0, 0);
			fill(view, props, w, h, contentView, path);
			// This is applied after fill so the JSON frame is the one in effect.
			view.setLayoutParams(view.layoutParams);
			view.initFromJson(this, w, h, contentView, view, props, path);
			if (props.has("subviews")) {
				// Children are sized against this view's frame, not the page. "subviews" is read
				// as a wrapped {"array": [..]}; a bare array gives no list, and then this view is
				// not built.
				for (Object child : (List) convert(List.class, props.get("subviews"), view.layoutParams.width, view.layoutParams.height, contentView, view, path)) {
					if (child instanceof View) {
						view.addView((View) child);
					}
				}
			}
			// Background first, then onReset, then setters: setters act on a view that already has
			// the children onReset built.
			view.refreshBackground();
			view.onReset();
			callSetters(view, props, w, h, contentView, path);
			return view;
		} catch (Exception e) {
			Logger.logError("effect object cannot be built: " + object, e);
			return null;
		}
	}

	/** Builds each element of the array: an object as buildObject does, a plain value as it is. */
	public ArrayList buildObjectFromArray(int w, int h, SalmonContentView contentView, Object parent, JSONArray array, String path) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			Object item = array.opt(i);
			// A failed object stays in the list as null, so positions match the JSON array.
			list.add(item instanceof JSONObject ? buildObject(w, h, contentView, parent, (JSONObject) item, path) : item);
		}
		return list;
	}

	/** Reads "{{x, y}, {w, h}}" (or "{x, y, w, h}") as it stands, in design pixels. */
	public static Bounds parseRect(String rect) {
		// Braces and spaces are removed: "{{10, 20}, {300, 40}}" reads 10, 20, 300, 40. Numbers
		// past the fourth are ignored, fewer than four throw, and 2.5 rounds to 3.
		String[] parts = rect.replaceAll("[{}\\s]", "").split(",");
		return new Bounds(Math.round(Float.parseFloat(parts[0])), Math.round(Float.parseFloat(parts[1])),
				Math.round(Float.parseFloat(parts[2])), Math.round(Float.parseFloat(parts[3])));
	}

	/** Shows the picture file at path in view: as an ImageView's picture, else as its background. */
	public static void setImage(View view, String path) {
		Bitmap bitmap = cache.get(path);
		// A recycled cached picture is decoded again and replaces the old entry.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeFile(path);
			// A missing or unreadable file leaves the view unchanged and nothing is cached.
			if (bitmap == null) {
				Logger.warn("no picture at " + path);
				return;
			}
			cache.put(path, bitmap);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	public List getContents() {
		return contents;
	}

	public Content getContent(int index) {
		return contents.get(index);
	}

	/** What the photo gallery opened from a page keeps of it. */
	public PhotoViewState getApp() {
		// A new holder is made on each call, each holding this engine.
		return new PhotoViewState(this);
	}

	public EffectCallback getPageController() {
		return callback;
	}

	/** The magazine of the content at index. */
	public String getMagazineId(int index) {
		return getContent(index).getMagId();
	}

	/** The issue of the content at index; null when its magazine is not known. */
	public String getIssueId(int index) {
		Magazine magazine = getContent(index).getMagazineObject();
		return magazine == null ? null : magazine.issue_id;
	}

	/** The page number of the page shown. */
	public int getPage() {
		return currentPage;
	}

	/** What starts and stops the animations of a page's views: the engine itself. */
	public AppGlobals getAnimator() {
		return this;
	}

	/** 2 in landscape, 1 upright. */
	public int getOrientation() {
		// Every orientation other than landscape counts as upright (1).
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
	}

	/** Whether pop-ups animate (where the device can). */
	public boolean isEffectEnabled() {
		return HardwareUtils.isSupported();
	}

	public EffectHolder getEffectHolder() {
		return effectHolder;
	}

	public Activity getHostContext() {
		return activity;
	}

	public void setScrollLocked(boolean locked) {
		scrollLocked = locked;
	}

	public void setPagingLocked(boolean locked) {
		pagingLocked = locked;
	}

	public void setTouchBlocked(boolean blocked) {
		touchBlocked = blocked;
	}

	public void setPageBlocked(boolean blocked) {
		pageBlocked = blocked;
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	public void setTouching(boolean touching) {
		this.touching = touching;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void showPhotoView(boolean shown) {
		photoViewShown = shown;
	}

	private static Class<?> findClass(String name) {
		for (String pattern : CLASS_NAMES) {
			try {
				// The first pattern yields "Foo" → com.belvilio.effectX.salmon.Foo.Foo; the others
				// use the name once.
				return Class.forName(String.format(pattern, name));
			} catch (ClassNotFoundException e) {
				// the next place
			}
		}
		return null;
	}

	private static Object newBean(Class<?> type) throws Exception {
		Constructor<?> constructor = type.getDeclaredConstructor();
		// setAccessible lets beans with a private constructor be made. A class with no no-argument
		// constructor throws.
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	/** Sets the fields of target named by the props (the engine's own keys and unknown keys aside). */
	private void fill(Object target, JSONObject props, int w, int h, SalmonContentView contentView, String path) throws Exception {
		for (Iterator keys = props.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			// These two keys are read by buildObject and initFromJson, not set as fields.
			if (key.equals("subviews") || key.equals("selector")) {
				continue;
			}
			// "frame" and "animations" are the engine's keys only on views; on a bean they are
			// ordinary field names.
			if (target instanceof UIView && (key.equals("frame") || key.equals("animations"))) {
				UIView view = (UIView) target;
				if (key.equals("frame")) {
					view.layoutParams = (AbsoluteLayout.LayoutParams) convert(AbsoluteLayout.LayoutParams.class, props.get(key), w, h, contentView, target, path);
				} else {
					view.childViews = (ArrayList) convert(ArrayList.class, props.get(key), w, h, contentView, target, path);
				}
				continue;
			}
			Field field = findField(target.getClass(), key);
			if (field != null) {
				Object value = convert(field.getType(), props.get(key), w, h, contentView, target, path);
				// A null value leaves a primitive field at its default, since setting null on it
				// would throw. Object fields are set to null.
				if (value != null || !field.getType().isPrimitive()) {
					field.set(target, value);
				}
			}
		}
	}

	/** Calls set&lt;Key&gt;(value) for the props that name no field but a one-argument setter. */
	private void callSetters(Object target, JSONObject props, int w, int h, SalmonContentView contentView, String path) throws Exception {
		for (Iterator keys = props.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			// Keys that name a field were already set by fill, so only the remaining keys can
			// reach a setter.
			if (key.isEmpty() || key.equals("frame") || key.equals("subviews") || key.equals("animations") || key.equals("selector")
					|| findField(target.getClass(), key) != null) {
				continue;
			}
			// Example: "labelText" gives setLabelText.
			String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
			for (Method method : target.getClass().getMethods()) {
				// getMethods lists only public methods, inherited ones included. The first
				// one-argument match ends the search, and a null value skips the call.
				if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
					Object value = convert(method.getParameterTypes()[0], props.get(key), w, h, contentView, target, path);
					if (value != null) {
						method.invoke(target, value);
					}
					break;
				}
			}
		}
	}

	private static Field findField(Class<?> type, String name) {
		// Superclasses are searched too, so inherited private fields are filled; a subclass field
		// of the same name is found first.
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// the superclass
			}
		}
		return null;
	}

	/** The prop value json as a value of type: unwrapped, built, scaled and converted as needed. */
	private Object convert(Class<?> type, Object json, int w, int h, SalmonContentView contentView, Object parent, String path) throws Exception {
		// Only one-key objects are unwrapped. A larger object reaches the type checks as a plain
		// JSONObject.
		if (json instanceof JSONObject && ((JSONObject) json).length() == 1) {
			JSONObject object = (JSONObject) json;
			String key = object.keys().next();
			// A rect for any LayoutParams field becomes AbsoluteLayout params at the scaled origin
			// and size.
			if ("rect".equals(key) && ViewGroup.LayoutParams.class.isAssignableFrom(type)) {
				Bounds bounds = scaled(parseRect(object.getString(key)));
				return new AbsoluteLayout.LayoutParams(bounds.size.width, bounds.size.height, bounds.origin.x, bounds.origin.y);
			}
			// NSDictionary fills a new bean only for a concrete class of this code's own packages.
			if ("NSDictionary".equals(key) && type.getName().startsWith("com.belvilio.") && !type.isInterface()) {
				Object bean = newBean(type);
				fill(bean, object.getJSONObject(key), w, h, contentView, path);
				return bean;
			}
			json = buildObject(w, h, contentView, parent, object, path);
		}
		if (json == null || json == JSONObject.NULL) {
			return null;
		}
		// Example: "a.png" in the folder /p3 keeps "a.png" as the name and /p3/a.png as altImage.
		if (type == FadeItem.class && json instanceof String) {
			FadeItem item = new FadeItem();
			item.image = item.imageName = item.imagePath = (String) json;
			item.altImage = path + File.separator + json;
			return item;
		}
		if (type == String.class || type == CharSequence.class) {
			return String.valueOf(json);
		}
		if (type == int.class || type == Integer.class) {
			// Strings starting with "#" fill int fields as colors.
			if (json instanceof String && ((String) json).startsWith("#")) {
				return Color.parseColor((String) json);
			}
			// Numbers are truncated, so 2.9 gives 2. A non-numeric string throws up to
			// buildObject, which then returns null for the whole object.
			return json instanceof Number ? ((Number) json).intValue() : Integer.parseInt(json.toString().trim());
		}
		if (type == float.class || type == Float.class) {
			return json instanceof Number ? ((Number) json).floatValue() : Float.parseFloat(json.toString().trim());
		}
		if (type == double.class || type == Double.class) {
			return json instanceof Number ? ((Number) json).doubleValue() : Double.parseDouble(json.toString().trim());
		}
		if (type == long.class || type == Long.class) {
			return json instanceof Number ? ((Number) json).longValue() : Long.parseLong(json.toString().trim());
		}
		if (type == boolean.class || type == Boolean.class) {
			// A number is true when it is non-zero; a string is true when it is "true" (any case)
			// or "1".
			return json instanceof Boolean ? json : json instanceof Number ? ((Number) json).intValue() != 0
					: "true".equalsIgnoreCase(json.toString().trim()) || "1".equals(json.toString().trim());
		}
		if ((type == List.class || type == ArrayList.class || type == Collection.class) && json instanceof List) {
			// A list of another kind is copied so that ArrayList fields get an ArrayList.
			return json instanceof ArrayList ? json : new ArrayList((List) json);
		}
		// Any other value must already be of the field's type, or the result is null.
		return type.isInstance(json) ? json : null;
	}

	/** The rect of the design scaled to this screen in the current orientation. */
	private Bounds scaled(Bounds design) {
		// Example: with a factor of 1.5, {{10, 20}, {100, 50}} becomes {{15, 30}, {150, 75}}.
		float scale = getOrientation() == 2 ? ScaleFactors.landscape : ScaleFactors.portrait;
		return new Bounds(Math.round(design.origin.x * scale), Math.round(design.origin.y * scale),
				Math.round(design.size.width * scale), Math.round(design.size.height * scale));
	}

	/** The reader's state for the effects; 0 while pages are read as usual (PuzzleNewGameViewController.puzzlenewgamescene2). */
	public int state;

	/** A class of the parent's own package (an effect's helper view or bean, such as UIContentSwitchView); null when there is none. */
	private static Class<?> findLocalClass(Object parent, String name) {
		try {
			// Only the parent's own package is searched, not the packages of its superclasses.
			return Class.forName(parent.getClass().getPackage().getName() + "." + name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** What counts the views shown (SalmonJiemaView): the engine itself. */
	public AppGlobals getViewTracker() {
		return this;
	}

	/** A view was shown to the reader: its statistics event, when it has one, is reported. */
	public void track(Context context, View view) {
		// Views that are not UIViews are not reported.
		if (view instanceof UIView) {
			((UIView) view).reportEvent();
		}
	}
}
