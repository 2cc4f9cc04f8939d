/*
 * Builds and draws a lock screen. The constructor reads preferences to pick and scale a
 * background, set up date/time formats and text paints, choose a carrier label, register a
 * BatteryReceiver that fills batteryText, cut animation frames out of a body sheet using
 * BodyFrameLoader bounds, and place five shortcut icons around a point two-thirds down the screen.
 * onDraw paints the background, the texts, optional shortcuts, a ring of dotCount inner frames and
 * one outer frame, driven by innerFrame, outerFrame, fadeOffset and rotation. Bitmaps decoded or
 * scaled here are mostly added to activity.bitmaps. Sizes are scaled from a 480-wide layout
 * (scaleWidth) and from a 1024-high sheet (scaleHeight).
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;

import cn.com.lw.LockScreenActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LockScreenView extends View {
	final LockScreenActivity activity;

	public boolean visible;

	public boolean active;

	public int screenWidth;
	public int screenHeight;

	/**
	 * Center of the ring of bodies: half the screen width and two-thirds of the screen height.
	 */
	public float centerX;

	public float centerY;
	
	/**
	 * Square of 80 layout units centered on centerX/centerY.
	 */
	public Rect touchRect;
	/** 背景图 */
	Bitmap background;
	/** 快捷方式图标 */
	public Bitmap cameraIcon, browserIcon, messagesIcon, contactsIcon, phoneIcon;
	/** 快捷方式图标位置 */
	public float cameraX, cameraY, browserX, browserY, messagesX, messagesY, contactsX, contactsY, phoneX, phoneY;
	/** 快捷方式图标触摸位置 */
	public Rect cameraRect, browserRect, messagesRect, contactsRect, phoneRect;
	/** 快捷方式图标透明度 */
	public Paint cameraPaint, browserPaint, messagesPaint, contactsPaint, phonePaint;
	private Display display;
	
	/** body底图的高度 */
	float bodyHeight;
	/** 小字体的画笔 */
	public Paint smallTextPaint;
	/** 大字体的画笔 */
	public Paint largeTextPaint;

	/** 内圈帧号 */
	int innerFrame;
	/** 外圈图 */
	public Bitmap outerBody;
	/** 外环帧图 */
	public Map frameBitmapsOuter;
	/** 内环图 */
	public Bitmap innerBody;
	/** 内环帧图 */
	public Map frameBitmaps;
	/** 画笔渐隐值 */
	int fadeOffset;
	/** 图片中身体的中心位置 */
	public float bodyCenterX;

	/** 图片中身体的中心位置 */
	public float bodyCenterY;
	/** 内环身体的画笔 */
	public Paint bodyPaint;
	/** 图片中身体的位置区域 */
	public Rect bodyRect;
	/** body区域左上角位置 */
	public float shortcutBaseX;
	/** body区域左上角位置 */
	public float shortcutBaseY;
	/** 是否画快捷方式 */
	public boolean showShortcuts;

	/** 滴数 */
	int dotCount;
	/** 内环动画速度 */
	int innerSpeed;
	/** 外环动画速度 */
	int outerSpeed;
	/** 动画参数 */
	float rotation;

	/** 动画参数 */
	int outerFrame;
	String datetimeFormatType;
	SimpleDateFormat dateFormat;
	SimpleDateFormat timeFormat;
	/**
	 * Written by BatteryReceiver and read by onDraw.
	 */
	String batteryText;
	String carrierName;
	private BroadcastReceiver batteryReceiver;

	public LockScreenView(final LockScreenActivity activity, Context context) {
		super(context);
		this.activity = activity;
		// 取得屏幕大小
		display = activity.getWindowManager().getDefaultDisplay();
		// screenWidth must be set before any scaleWidth call, since every scaled size and position
		// below derives from it.
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// 取得背景
		switch (activity.util.prefs.getInt(activity.getString(activity.util.getResId("string", "backType")), 0)) {
		case 0:
			int backNum = activity.util.prefs.getInt(activity.getString(activity.util.getResId("string", "backGroundNum")), 0);
			// The picture is found by adding backNum to the resource id of bg_00, so the bundled
			// backgrounds need consecutive ids in order.
			Bitmap image = BitmapFactory.decodeResource(getResources(), backNum + activity.util.getResId("drawable", "bg_00"));
			// 压缩背景图到屏占比
			float scaleX = (float)screenWidth / image.getWidth();
			float scaleY = (float)screenHeight / image.getHeight();
			if (scaleX == 1 && scaleY == 1) {
				background = image;
			} else {
				Matrix matrix = new Matrix();
				matrix.setScale(scaleX, scaleY);
				background = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
				activity.bitmaps.add(background);
			}
			break;
		case 1:
			background = ((BitmapDrawable) activity.getWallpaper()).getBitmap();
			break;
		case 2:
			try {
				String path = activity.util.prefs.getString(activity.getString(activity.util.getResId("string", "imageUri")), "");
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// The first pass decodes only the bounds to learn the size without allocating
				// pixels; the stream is reopened for the real decode because the first one was
				// consumed.
				opt.inJustDecodeBounds = true;
				InputStream in = activity.contentResolver.openInputStream(Uri.parse(path));
				BitmapFactory.decodeStream(in, null, opt);
				in.close();
				opt.inJustDecodeBounds = false;
				// Sample size is the larger of the height ratio (against the screen height minus
				// the status bar) and the width ratio, floored at 1, e.g. a 3000x4000 image on
				// 1080x1920 with a 60 status bar gives max(4000/1860, 3000/1080) = 2.
				int sampleSize = opt.outHeight / (screenHeight - activity.statusBarHeight);
				int widthSampleSize = opt.outWidth / screenWidth;
				if (widthSampleSize > sampleSize)
					sampleSize = widthSampleSize;
				// 采样率至少为1
				if (sampleSize <= 0) {
					sampleSize = 1;
				}
				opt.inSampleSize = sampleSize;
				in = activity.contentResolver.openInputStream(Uri.parse(path));
				image = BitmapFactory.decodeStream(in, null, opt);
				in.close();
				// Only the height drives a uniform scale, so the image can be wider than the
				// screen; onDraw centers it horizontally with a negative x offset.
				scaleY = (float) screenHeight / image.getHeight();
				if (scaleY == 1) {
					background = image;
				} else {
					Matrix matrix = new Matrix();
					matrix.setScale(scaleY, scaleY);
					background = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
				}
				activity.bitmaps.add(background);
			} catch (IOException e) {
				// 图片已不在或读不了时用壁纸
				e.printStackTrace();
				// An unreadable image falls back to the wallpaper; running out of memory shows a
				// toast and also falls back to the wallpaper.
				background = ((BitmapDrawable) activity.getWallpaper()).getBitmap();
			} catch (OutOfMemoryError e) {
				activity.util.makeToast("\u56fe\u7247\u592a\u5927\uff0c\u52a0\u8f7d\u5931\u8d25\u3002\u8bf7\u9009\u62e9\u8f83\u5c0f\u7684\u56fe\u7247").show();
				background = ((BitmapDrawable) activity.getWallpaper()).getBitmap();
			}
			break;
		}
		
		/** 显示时间用的DateFormat */
		datetimeFormatType = activity.util.prefs.getString(activity.getString(activity.util.getResId("string", "datetimeFormat")), "0");
		String dateFormatString = null;
		String timeFormatString = null;
		// Format 0 uses a 24-hour clock (HH); format 1 uses a 12-hour clock (hh) and adds the
		// am/pm marker 'a' to the date.
		switch (Integer.valueOf(datetimeFormatType)) {
		case 0:
			dateFormatString = "MM\u6708dd\u65e5 E";
			timeFormatString = "HH:mm";
			break;
		case 1:
			dateFormatString = "MM\u6708dd\u65e5 E a";
			timeFormatString = "hh:mm";
			break;
		}
		dateFormat = new SimpleDateFormat(dateFormatString, Locale.SIMPLIFIED_CHINESE);
		timeFormat = new SimpleDateFormat(timeFormatString, Locale.SIMPLIFIED_CHINESE);
		smallTextPaint = new Paint();
		// Text sizes follow the 480-wide layout, e.g. on a 720-wide screen 28 becomes 42 and 84
		// becomes 126.
		smallTextPaint.setTextSize(scaleWidth(28));
		smallTextPaint.setColor(activity.util.prefs.getInt(activity.getString(activity.util.getResId("string", "paint_color")), 0xFFFFFFFF));
		smallTextPaint.setTypeface(Typeface.SERIF);
		smallTextPaint.setAntiAlias(true);
		// The copy takes the small paint's color and typeface; the shadow and the custom font are
		// set afterwards on each paint separately.
		largeTextPaint = new Paint(smallTextPaint);
		largeTextPaint.setTextSize(scaleWidth(84));
		largeTextPaint.setAntiAlias(true);
		if (activity.util.prefs.getBoolean(activity.getString(activity.util.getResId("string", "shadow")), true)) {
			float shadowSmall = scaleWidth(3);
			smallTextPaint.setShadowLayer(shadowSmall, shadowSmall, shadowSmall, 0xAA000000);
			float shadowLarge = scaleWidth(5);
			// The large text gets a wider blur radius but the same offsets as the small text.
			largeTextPaint.setShadowLayer(shadowLarge, shadowSmall, shadowSmall, 0xAA000000);
		}
		String ttf = activity.util.prefs.getString(activity.getString(activity.util.getResId("string", "ttf")), "1");
		// "0" keeps the serif typeface; any other value, default "1", loads fonts/<value>.ttf from
		// the assets for both paints.
		if (!ttf.equals("0")) {
			Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/" + ttf + ".ttf");
			largeTextPaint.setTypeface(typeFace);
			smallTextPaint.setTypeface(typeFace);
		}
		// 显示运营商名称
		carrierName = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();				
		// Only the listed operator codes map to a fixed label; any other code becomes an empty
		// string, while a null stays null.
		if (carrierName != null ) {		
			if(carrierName.equals("46000") || carrierName.equals("46002") || carrierName.equals("46007")){
				carrierName = "\u4e2d\u56fd\u79fb\u52a8";
			}else if(carrierName.equals("46001")){
				carrierName = "\u4e2d\u56fd\u8054\u901a";
			}else if(carrierName.equals("46003")){
				carrierName = "\u4e2d\u56fd\u7535\u4fe1";
			}else{
				carrierName = "";
			}
		}
		
		// 显示电池电量
		batteryReceiver = new BatteryReceiver(this, activity);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
		// soon after registration; getBatteryReceiver is the only way to reach this receiver from
		// outside the view.
		activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// 组图的文件名前缀
		int num = activity.util.prefs.getInt(activity.getString(activity.util.getResId("string", "bitmapNum")), 0);
		// The stored number is zero-based while file names are one-based and padded to two digits,
		// e.g. 0 becomes "01" and 11 becomes "12".
		num += 1;
		String setNumber;
		if (num < 10) {
			setNumber = "0" + num;
		} else {
			setNumber = String.valueOf(num);
		}
		// 根据编号确定组图所在底图的序号
		int[] plist_num = this.getResources().getIntArray(activity.util.getResId("array", "plist_num"));
		int index = 0;
		// index ends as one past the last entry that num exceeds, e.g. with plist_num {10, 20} and
		// num 15 it is 1, selecting the sheet zzbody1.
		for (int i = 0; i < plist_num.length; i++) {
			if (num > plist_num[i]) {
				index = i + 1;
			}
		}
		// 内环组图的底图
		Bitmap bodySheet = BitmapFactory.decodeResource(this.getResources(), activity.util.getResId("drawable", "zzbody" + index));
		bodyHeight = bodySheet.getHeight();
		activity.bitmaps.add(bodySheet);
		// 配置坐标基于1024的底图，其他尺寸的底图要按高度缩放坐标
		boolean isHDBody = false;
		// Frame bounds are written for a 1024 sheet; when neither side is 1024 they pass through
		// scaleHeight, which needs bodyHeight set above.
		if (bodySheet.getWidth() == 1024 || bodySheet.getHeight() == 1024) {
			isHDBody = true;
		}
		List bodyFrames = new BodyFrameLoader(activity.getApplicationContext(), "body" + index, "body_" + setNumber).load();
		
		frameBitmaps = new HashMap();
		frameBitmapsOuter = new HashMap();
		frameAnchors = new HashMap();
		for (int i = 0; i < bodyFrames.size(); i++) {
			BodyFrame body = (BodyFrame) bodyFrames.get(i);
			Integer[] bound = body.getBounds();
			Integer[] anchor = body.getAnchor();
			// The frame number is what is left of the name after removing ".png" and the
			// "body_<set>_" prefix, e.g. "body_03_7.png" gives 7; a non-numeric rest throws
			// NumberFormatException.
			Integer frameRef = Integer.valueOf(body.getName().replace(".png", "").replace("body_" + setNumber + "_", ""));
			// 解析配置中的frame数据, 从图片中斩出图片
			Bitmap frameBitmap;
			if (isHDBody) {
				frameBitmap = Bitmap.createBitmap(bodySheet, bound[0], bound[1], bound[2], bound[3]);
			} else {
				frameBitmap = Bitmap.createBitmap(bodySheet, (int)scaleHeight(bound[0]), (int)scaleHeight(bound[1]), 
						(int)scaleHeight(bound[2]), (int)scaleHeight(bound[3]));
			}
			frameBitmaps.put(frameRef, frameBitmap);
			// Both maps hold the same bitmap under the same key; onDraw expects the keys to run
			// 1..size without gaps.
			frameBitmapsOuter.put(frameRef, frameBitmap);
			// 记录下组图的锚点坐标
			frameAnchors.put(frameRef, anchor);
		}

		// 生成第一帧图
		outerBody = (Bitmap) frameBitmapsOuter.get(1);
		innerBody = (Bitmap) frameBitmaps.get(1);
		// Integer division happens before the float assignment, e.g. a width of 481 gives 240.
		centerX = screenWidth / 2;
		centerY = screenHeight * 2 / 3;
		int l = (int) (centerX - scaleWidth(80) / 2.0f);
		int t = (int) (centerY - scaleWidth(80) / 2.0f);
		int r = (int) (centerX + scaleWidth(80) / 2.0f);
		int b = (int) (centerY + scaleWidth(80) / 2.0f);
		touchRect = new Rect(l, t, r, b);
		// 内圈图片及帧设置
		bodyCenterX = centerX;
		bodyCenterY = centerY;

		bodyPaint = new Paint();
		bodyPaint.setAlpha(0);

		// Top-left of a 400-unit square centered on the ring center, which also defines bodyRect.
		shortcutBaseX = screenWidth / 2 - scaleWidth(200);
		shortcutBaseY = screenHeight * 2 / 3 - scaleWidth(200);

		// body的区域
		bodyRect = new Rect((int) shortcutBaseX, (int) shortcutBaseY, (int)(shortcutBaseX + scaleWidth(400)),
				(int) (shortcutBaseY + scaleWidth(400)));
		// 读取快捷方式
		final SharedPreferences sp = activity.util.prefs;
		showShortcuts = sp.getBoolean(activity.getString(activity.util.getResId("string", "shortcut")), false);
		// Slots 0..4 read packageName0..packageName4 for camera, browser, messages, contacts and
		// phone; an empty name uses the bundled drawable named by the second argument.
		for(int i = 0 ; i < 5 ; i++){
			String packName = sp.getString("packageName" + i, "");
			switch (i) {
			case 0:
				cameraIcon = loadAppIcon(packName,"camera");
				break;
			case 1:
				browserIcon = loadAppIcon(packName,"browser");
				break;
			case 2:
				messagesIcon = loadAppIcon(packName,"messages");
				break;
			case 3:
				contactsIcon = loadAppIcon(packName,"contacts");
				break;
			case 4:
				phoneIcon = loadAppIcon(packName,"phone");
				break;
			}
		}
		
		// Every icon position and touch rectangle uses the contacts icon's size: contacts and
		// messages sit 100 units left and right, phone 100 below, camera and browser 100 above and
		// 80 to the left and right.
		float iconX = screenWidth / 2 - contactsIcon.getWidth() / 2;
		float iconY = screenHeight * 2 / 3 - contactsIcon.getHeight() / 2;
		contactsX = iconX - scaleWidth(100);
		contactsY = iconY;
		messagesX = iconX + scaleWidth(100);
		messagesY = iconY;
		phoneX = iconX;
		phoneY = iconY + scaleWidth(100);
		browserX = iconX + scaleWidth(80);
		browserY = iconY - scaleWidth(100);
		cameraX = iconX - scaleWidth(80);
		cameraY = iconY - scaleWidth(100);
		contactsRect = new Rect((int) contactsX, (int) contactsY, (int) contactsX + contactsIcon.getWidth(), (int) contactsY
				+ contactsIcon.getHeight());
		messagesRect = new Rect((int) messagesX, (int) messagesY, (int) messagesX + contactsIcon.getWidth(), (int) messagesY
				+ contactsIcon.getHeight());
		phoneRect = new Rect((int) phoneX, (int) phoneY, (int) phoneX + contactsIcon.getWidth(), (int) phoneY
				+ contactsIcon.getHeight());
		browserRect = new Rect((int) browserX, (int) browserY, (int) browserX + contactsIcon.getWidth(), (int) browserY
				+ contactsIcon.getHeight());
		cameraRect = new Rect((int) cameraX, (int) cameraY, (int) cameraX + contactsIcon.getWidth(), (int) cameraY
				+ contactsIcon.getHeight());
		cameraPaint = new Paint();
		browserPaint = new Paint();
		messagesPaint = new Paint();
		contactsPaint = new Paint();
		phonePaint = new Paint();
		cameraPaint.setAlpha(180);
		browserPaint.setAlpha(180);
		messagesPaint.setAlpha(180);
		contactsPaint.setAlpha(180);
		phonePaint.setAlpha(180);

		// 取配置参数
		innerSpeed = Integer.valueOf(activity.util.prefs.getString(activity.getString(activity.util.getResId("string", "innerSpeed")), "6"));
		outerSpeed = Integer.valueOf(activity.util.prefs.getString(activity.getString(activity.util.getResId("string", "outerSpeed")), "5"));
		dotCount = activity.util.prefs.getInt(activity.getString(activity.util.getResId("string", "maxNum")), 9);
	}

	/**
	 * Frame number to its anchor {x, y} in 1024-sheet units, used by onDraw to offset each frame.
	 */
	Map frameAnchors;

	public static BroadcastReceiver getBatteryReceiver(LockScreenView view) {
		return view.batteryReceiver;
	}

	/**
	 * Scales uniformly so the width becomes 72 layout units, e.g. on a 720-wide screen a 96-pixel
	 * icon is scaled by 108/96 = 1.125; a drawable that is not a BitmapDrawable throws, which
	 * loadAppIcon catches.
	 */
	private Bitmap scaleIcon(Drawable icon) {
		final float size = scaleWidth(72);
		final Bitmap myBitmap = ((BitmapDrawable) icon).getBitmap();
		final float scale = size / myBitmap.getWidth();
		if (scale != 1) {
			return activity.util.scaleBitmap(myBitmap, scale);
		} else {
			return myBitmap;
		}
	}

	/**
	 * Any failure to load the named app's icon leaves bit null, so the platform's default app icon
	 * is used; decoded resources go into activity.bitmaps, scaled app icons do not.
	 */
	private Bitmap loadAppIcon(String packageName, String alternative) {
		Bitmap bit = null;
		if(packageName.equals("")){
			bit = BitmapFactory.decodeResource(this.getResources(), activity.util.getResId("drawable",alternative));
			activity.bitmaps.add(bit);
		}else{
			try {
				Drawable icon = activity.getPackageManager().getApplicationInfo(packageName, 0).loadIcon(activity.getPackageManager());
				bit = scaleIcon(icon);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(bit == null){
			bit = BitmapFactory.decodeResource(this.getResources(), android.R.drawable.sym_def_app_icon);
			activity.bitmaps.add(bit);
		}
		return bit;
	}

	/**
	 * Maps a value on the 480-wide layout to pixels, e.g. scaleWidth(100) is 150 on a 720-wide
	 * screen.
	 */
	public float scaleWidth(float val) {
		return (float) (screenWidth * val / 480.0);
	}

	/**
	 * Maps a 1024-high sheet coordinate to the loaded sheet, e.g. with bodyHeight 512 every value
	 * is halved; it returns 0 until bodyHeight is set.
	 */
	public float scaleHeight(float val) {
		return (float) (bodyHeight * val / 1024.0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 画背景
		canvas.drawBitmap(background, (float) -((background.getWidth() - screenWidth) / 2.0), 0, null);
		// 画Time
		canvas.drawText(timeFormat.format(new Date()), scaleWidth(20), scaleWidth(160), largeTextPaint);
		// 画Date
		canvas.drawText(dateFormat.format(new Date()), scaleWidth(20), scaleWidth(220), smallTextPaint);
		// 画electricity
		canvas.drawText(batteryText, scaleWidth(20), scaleWidth(260), smallTextPaint);
		// 画运营商
		canvas.drawText(carrierName, scaleWidth(340), scaleWidth(60), smallTextPaint);
		// 画Shortcut
		if (showShortcuts) {
			canvas.drawBitmap(contactsIcon, contactsX, contactsY, contactsPaint);
			canvas.drawBitmap(messagesIcon, messagesX, messagesY, messagesPaint);
			canvas.drawBitmap(browserIcon, browserX, browserY, browserPaint);
			canvas.drawBitmap(phoneIcon, phoneX, phoneY, phonePaint);
			canvas.drawBitmap(cameraIcon, cameraX, cameraY, cameraPaint);
		}
		// 画内外圈身体
		int frameRef = (innerFrame % frameBitmaps.size()) + 1;
		innerBody = (Bitmap) frameBitmaps.get(frameRef);
		// Anchor offsets always pass through scaleHeight; x is added and y is subtracted when
		// placing a frame.
		float extraX = scaleHeight(((Integer[]) frameAnchors.get(frameRef))[0]);
		float extraY = scaleHeight(((Integer[]) frameAnchors.get(frameRef))[1]);
		int outerframeRef = (outerFrame % frameBitmaps.size()) + 1;
		outerBody = (Bitmap) frameBitmapsOuter.get(outerframeRef);
		float outerextraX = scaleHeight(((Integer[]) frameAnchors.get(outerframeRef))[0]);
		float outerextraY = scaleHeight(((Integer[]) frameAnchors.get(outerframeRef))[1]);
		// Copy i sits on a 190-unit circle at angle 360/dotCount*i + 180 - rotation degrees, and
		// angle 180 lies straight above the center; rotation grows 0.6/dotCount per copy, so 0.6
		// degrees per draw.
		for (int i = 1; i <= dotCount; i++) {
			rotation += 0.6f / dotCount;
			float d = 360.0f / dotCount * i + 180.0f - rotation;
			float dx = (float) (scaleWidth(190) * Math.sin(d * Math.PI / 180));
			float dy = (float) (scaleWidth(190) * Math.cos(d * Math.PI / 180));
			// Clamped to 0..255, and later copies need a larger fadeOffset to appear, e.g.
			// dotCount 9 and fadeOffset 100 give alpha 60, 20, then 0 for i = 1, 2, 3.
			int alpha = (int) (fadeOffset - 360.0f / dotCount * i);
			if (alpha >= 0 && alpha <= 255) {
				bodyPaint.setAlpha(alpha);
			} else if (alpha > 255) {
				bodyPaint.setAlpha(255);
			} else if (alpha < 0) {
				bodyPaint.setAlpha(0);
			}
			canvas.drawBitmap(innerBody, centerX + dx - innerBody.getWidth() / 2.0f + extraX, centerY + dy
					- innerBody.getHeight() / 2.0f - extraY, bodyPaint);
		}
		//画外圈大身体
		canvas.drawBitmap(outerBody, bodyCenterX - outerBody.getWidth() / 2.0f + outerextraX, bodyCenterY 
				- outerBody.getHeight() / 2.0f - outerextraY, null);
	}

	/**
	 * Created with this view when the view is constructed.
	 */
	Handler refreshHandler = new RefreshHandler(this);
}
