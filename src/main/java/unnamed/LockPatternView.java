/*
 * Draws a 3x3 unlock-pattern grid in one of two modes: mode 0 paints a lock screen (background,
 * clock, date, battery and carrier text from the activity's LockScreenView) and mode 1 paints a
 * title, a stacked button and a divider above the grid. The constructor calls setup(), which
 * decodes point and line bitmaps into the owning activity's bitmapPool, derives grid geometry from
 * the screen size and fills cellRects with nine hit rectangles. onDraw reads the public
 * selectedPath, touchX/touchY, isTouching and isError fields to draw connecting lines and colour
 * each point. The context must be a LockScreenActivity for mode 0 or a MazeActivity for mode 1,
 * because setup casts it to that type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;

import cn.com.lw.LockScreenActivity;
import cn.com.lw.MazeActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("rawtypes")
public class LockPatternView extends View
{
	public Bitmap buttonAvailable, buttonUnavailable;
	Bitmap buttonNext;
	public Bitmap buttonFinal, primaryButton, secondaryButton;
	public int statusBarHeight;
	public String title;
	Paint titlePaint, dividerPaint;
	public float dividerY;
	
	int mode;
	public int touchPadding;
	
	public String passwordType;
	public String passwordHint;
	public boolean isTouching, isError;
	
	/**
	 * Nine Rects in index order row * 3 + column; because "row" steps along x, indices 0, 1 and 2
	 * run down the left column. Each Rect is the middle half of a point bitmap, inset by pointSize
	 * / 4 on every side.
	 */
	public List cellRects = new ArrayList();
	/**
	 * Integer cell indices (0..8) into cellRects, in the order the pattern visits them; each
	 * drawing pass reads it from the first entry to the last.
	 */
	public List selectedPath = new ArrayList();
	/**
	 * Bounds of primaryButton, built in setup from the same centre formula that drawMazeScreen
	 * uses to place the button.
	 */
	public Rect buttonRect;
	
	Context context;
	public ResourceHelper helper;
	
	public String password;
	/**
	 * The owning activity's list; every bitmap decoded in setup is appended to it.
	 */
	List bitmapPool;
	
	int screenWidth, screenHeight;
	Display display;

	Bitmap defaultPoint;
	Bitmap touchedPoint;
	Bitmap redPoint;
	Bitmap greenPoint;
	Bitmap pointDefault;
	Bitmap redLine;
	Bitmap greenLine;
	
	/**
	 * Scratch fields that the draw loops reassign for every cell and segment; setup only gives
	 * them starting values.
	 */
	Bitmap currentPoint;
	Bitmap currentPointBase;
	Bitmap currentLine;
	
	/**
	 * Width of the lock_default bitmap, also used as its height when laying out rows.
	 */
	int pointSize;
	public int gridSize;
	
	/**
	 * One of four equal horizontal gaps around three points; the same gap also separates rows.
	 */
	float spacing;
	/**
	 * Top of the grid, chosen so the three rows end just above the status-bar height measured from
	 * the bottom.
	 */
	float offsetY;
	
	Paint linePaint;

	public float touchX, touchY;
	
	LockScreenView lockScreenView;
	
	
	public LockPatternView(Context c, int mode)
	{
		super(c);
		
		context = c;
		this.mode = mode;
		
		setup();
	}
	
	/**
	 * Returns the direction from point1 to point2 in degrees, in the range -90..270. atan of the
	 * slope only covers -90..90, so 180 is added when point2 lies to the left; for example (0,0)
	 * to (-1,0) gives 0 + 180. Because the inputs are floats, a vertical segment divides by zero
	 * to ±Infinity, and atan then yields ±90.
	 */
	private float angleBetween(float[] point1, float[] point2)
	{
		double angle = Math.atan((point2[1] - point1[1]) / (point2[0] - point1[0])) * 360 / (Math.PI * 2);
		
		if (point2[0] - point1[0] < 0)
		{
			angle += 180;
		}
		
		return (float)angle;
	}
	
	@Override protected void onDraw(Canvas canvas)
	{
		// Any other mode draws nothing.
		switch (mode)
		{
			case 0: drawLockScreen(canvas); break;
			case 1: drawMazeScreen(canvas); break;
		}
	}
	
	private void drawLockScreen(Canvas canvas)
	{
		// Centres a wider background horizontally; for a 600 px image on a 480 px screen the x
		// offset is -60.
		canvas.drawBitmap(lockScreenView.background, -(float)((lockScreenView.background.getWidth() - screenWidth) / 2.0), 0, null);
		
		// Text positions are given on a 480-px-wide layout and converted with scale().
		canvas.drawText(lockScreenView.timeFormat.format(new Date()), scale(20), scale(160), lockScreenView.largeTextPaint);
		canvas.drawText(lockScreenView.dateFormat.format(new Date()), scale(20), scale(220), lockScreenView.smallTextPaint);
		canvas.drawText(lockScreenView.batteryText, scale(20), scale(260), lockScreenView.smallTextPaint);
		
		canvas.drawText(lockScreenView.carrierName, scale(340), scale(60), lockScreenView.smallTextPaint);
		
		// Plain lines between consecutive selected centres are drawn before the points, so the
		// point bitmaps cover their ends.
		for (int i = 1; i < selectedPath.size(); i++)
		{
			canvas.drawLine(((Rect)cellRects.get((Integer)selectedPath.get(i - 1))).exactCenterX(), ((Rect)cellRects.get((Integer)selectedPath.get(i - 1))).exactCenterY(), ((Rect)cellRects.get((Integer)selectedPath.get(i))).exactCenterX(), ((Rect)cellRects.get((Integer)selectedPath.get(i))).exactCenterY(), linePaint);
		}
		
		// While the finger is down, a rubber-band segment runs from the last selected cell to the
		// touch position.
		if (isTouching)
		{
			int size = selectedPath.size();
			
			if (size > 0)
			{
				canvas.drawLine(((Rect)cellRects.get((Integer)selectedPath.get(size - 1))).exactCenterX(), ((Rect)cellRects.get((Integer)selectedPath.get(size - 1))).exactCenterY(), touchX, touchY, linePaint);
			}
		}
		
		for (int row = 0; row <= 2; row++)
		{
			for (int column = 0; column <= 2; column++)
			{
				float posX = row * (pointSize + spacing) + spacing;
				float posY = offsetY + column * (pointSize + spacing);
				int number = row * 3 + column;
				
				boolean isIn = false;
				
				// A cell counts as selected if its index appears anywhere in the path.
				for (int i = 0; i < selectedPath.size(); i++)
				{
					isIn = number == (Integer)selectedPath.get(i) ? true : isIn;
				}

				// Colouring rule: any error gives a red base with the plain overlay; a selected
				// cell with no error gets a green base plus the touched overlay while touching, or
				// the plain overlay otherwise; unselected cells use the default base.
				if (isIn)
				{
					if (isError)
					{
						currentPointBase = redPoint;
						currentPoint = defaultPoint;
					}
					else
					{
						currentPointBase = greenPoint;
						
						if (isTouching)
						{
							currentPoint = touchedPoint;
						}
						else
						{
							currentPoint = defaultPoint;
						}
					}
				}
				else
				{
					currentPointBase = pointDefault;
					currentPoint = defaultPoint;
				}
				
				// The base and overlay are drawn at the same origin, with the overlay on top.
				canvas.drawBitmap(currentPointBase, posX, posY, null);
				canvas.drawBitmap(currentPoint, posX, posY, null);
			}
		}
		
		if (isError)
		{
			currentLine = redLine;
		}
		else
		{
			currentLine = greenLine;
		}
		
		// For each segment the canvas is rotated about the first cell's centre by the segment
		// angle plus 90 degrees. The line bitmap is then drawn at rect.left - pointSize / 4, which
		// undoes the inset and puts it at that point bitmap's own top-left corner. save/restore
		// keeps each rotation from affecting the next segment.
		for (int i = 1; i < selectedPath.size(); i++)
		{
			Rect rect1 = (Rect)cellRects.get((Integer)selectedPath.get(i - 1));
			Rect rect2 = (Rect)cellRects.get((Integer)selectedPath.get(i));
			
			float[] point1 = {rect1.exactCenterX(), rect1.exactCenterY()};
			float[] point2 = {rect2.exactCenterX(), rect2.exactCenterY()};
			
			canvas.save();
			canvas.rotate(angleBetween(point1, point2) + 90, rect1.exactCenterX(), rect1.exactCenterY());
			canvas.drawBitmap(currentLine, rect1.left - pointSize / 4, rect1.top - pointSize / 4, null);
			canvas.restore();
		}
	}
	
	private void drawMazeScreen(Canvas canvas)
	{
		// titlePaint is centre-aligned, so x is the screen middle; the baseline sits one third of
		// the way down to the divider.
		canvas.drawText(title, screenWidth / 2, dividerY / 3.0f, titlePaint);
		
		// The button is centred horizontally and vertically around three quarters of dividerY.
		// secondaryButton is painted over primaryButton at the same origin.
		float buttonX = screenWidth / 2 - primaryButton.getWidth() / 2;
		float buttonY = dividerY * 3.0f / 4.0f - primaryButton.getHeight() / 2;
		
		canvas.drawBitmap(primaryButton, buttonX, buttonY, null);
		canvas.drawBitmap(secondaryButton, buttonX, buttonY, null);
		
		canvas.drawLine(0, dividerY, screenWidth, dividerY, dividerPaint);
		
		for (int i = 1; i < selectedPath.size(); i++)
		{
			canvas.drawLine(((Rect)cellRects.get((Integer)selectedPath.get(i - 1))).exactCenterX(), ((Rect)cellRects.get((Integer)selectedPath.get(i - 1))).exactCenterY(), ((Rect)cellRects.get((Integer)selectedPath.get(i))).exactCenterX(), ((Rect)cellRects.get((Integer)selectedPath.get(i))).exactCenterY(), linePaint);
		}
		
		if (isTouching)
		{
			int size = selectedPath.size();
			
			if (size > 0)
			{
				canvas.drawLine(((Rect)cellRects.get((Integer)selectedPath.get(size - 1))).exactCenterX(), ((Rect)cellRects.get((Integer)selectedPath.get(size - 1))).exactCenterY(), touchX, touchY, linePaint);
			}
		}
		
		for (int row = 0; row <= 2; row++)
		{
			for (int column = 0; column <= 2; column++)
			{
				float posX = row * (pointSize + spacing) + spacing;
				float posY = offsetY + column * (pointSize + spacing);
				int number = row * 3 + column;
				
				boolean isIn = false;
				
				for (int i = 0; i < selectedPath.size(); i++)
				{
					isIn = number == (Integer)selectedPath.get(i) ? true : isIn;
				}

				if (isIn)
				{
					if (isError)
					{
						currentPointBase = redPoint;
						currentPoint = defaultPoint;
					}
					else
					{
						currentPointBase = greenPoint;
						
						if (isTouching)
						{
							currentPoint = touchedPoint;
						}
						else
						{
							currentPoint = defaultPoint;
						}
					}
				}
				else
				{
					currentPointBase = pointDefault;
					currentPoint = defaultPoint;
				}
				
				canvas.drawBitmap(currentPointBase, posX, posY, null);
				canvas.drawBitmap(currentPoint, posX, posY, null);
			}
		}
		
		if (isError)
		{
			currentLine = redLine;
		}
		else
		{
			currentLine = greenLine;
		}
		
		for (int i = 1; i < selectedPath.size(); i++)
		{
			Rect rect1 = (Rect)cellRects.get((Integer)selectedPath.get(i - 1));
			Rect rect2 = (Rect)cellRects.get((Integer)selectedPath.get(i));
			
			float[] point1 = {rect1.exactCenterX(), rect1.exactCenterY()};
			float[] point2 = {rect2.exactCenterX(), rect2.exactCenterY()};
			
			canvas.save();
			canvas.rotate(angleBetween(point1, point2) + 90, rect1.exactCenterX(), rect1.exactCenterY());
			canvas.drawBitmap(currentLine, rect1.left - pointSize / 4, rect1.top - pointSize / 4, null);
			canvas.restore();
		}
	}
	
	/**
	 * Maps a coordinate from a 480-px-wide reference layout to the current width; on a 720-px
	 * screen, scale(20) is 30.
	 */
	@SuppressWarnings("deprecation")
	float scale(float point)
	{
		return (float)(screenWidth * point / 480.0);
	}
	
	@SuppressWarnings("unchecked")
	public void setup()
	{
		helper = new ResourceHelper(context);
		
		// The stored pattern string is read under the key named by the "password" string resource;
		// it is empty when nothing is saved.
		password = helper.preferences.getString(context.getString(helper.getResourceId("string", "password")), "");
		
		display = ((Activity)context).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// The target list depends on mode, and any other mode leaves bitmapPool null, so the first
		// add below would fail.
		switch (mode)
		{
			case 0: bitmapPool = ((LockScreenActivity)context).bitmapPool; break;
			case 1: bitmapPool = ((MazeActivity)context).bitmapPool; break;
		}

		// Status bar height read from the internal dimen resource
		try
		{
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object object = c.newInstance();
			
			int resourceId = Integer.parseInt(c.getField("status_bar_height").get(object).toString());
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		catch (Exception e)
		{
			// On failure statusBarHeight stays 0, and offsetY then puts the grid flush with the
			// bottom edge.
			e.printStackTrace();
		}
		
		defaultPoint = BitmapFactory.decodeResource(getResources(), helper.getResourceId("drawable", "lock_default"));
		bitmapPool.add(defaultPoint);

		touchedPoint = BitmapFactory.decodeResource(getResources(), helper.getResourceId("drawable", "lock_touched"));
		bitmapPool.add(touchedPoint);
		
		redPoint = BitmapFactory.decodeResource(getResources(), helper.getResourceId("drawable", "lock_point_red"));
		bitmapPool.add(redPoint);
		
		greenPoint = BitmapFactory.decodeResource(getResources(), helper.getResourceId("drawable", "lock_point_green"));
		bitmapPool.add(greenPoint);
		
		pointDefault = BitmapFactory.decodeResource(getResources(), helper.getResourceId("drawable", "lock_point_default"));
		bitmapPool.add(pointDefault);
		
		redLine = BitmapFactory.decodeResource(getResources(), helper.getResourceId("drawable", "lock_red"));
		bitmapPool.add(redLine);
		
		greenLine = BitmapFactory.decodeResource(getResources(), helper.getResourceId("drawable", "lock_green"));
		bitmapPool.add(greenLine);
		
		pointSize = defaultPoint.getWidth();
		// Example: width 480 and a 120-px point give spacing (480 - 360) / 4 = 30. With height 800
		// and a 38-px status bar, offsetY = 800 - 3 * 150 - 38 = 312.
		spacing = (screenWidth - pointSize * 3) / 4.0f;
		offsetY = screenHeight - (pointSize + spacing) * 3.0f - statusBarHeight;
		
		// These starting values cover any draw that happens before the loops assign them.
		currentPoint = defaultPoint;
		currentPointBase = pointDefault;
		currentLine = greenLine;
	
		for (int row = 0; row <= 2; row++)
		{
			for (int column = 0; column <= 2; column++)
			{
				float x = row * (pointSize + spacing) + spacing;
				float y = offsetY + column * (pointSize + spacing);
				
				// Hit rectangle for a 120-px point at x = 30: left 30 + 30 = 60, right (int)(30 +
				// 90) = 120, which is the central half.
				cellRects.add(new Rect((int)x + pointSize / 4, (int)y + pointSize / 4, (int)(x + pointSize * 3 / 4), (int)(y + pointSize * 3 / 4)));
			}
		}
		
		linePaint = new Paint();
		linePaint.setColor(0xFFDADADA);
		// The stroke is a quarter of a point's width (integer division); round joins and caps
		// smooth the corners of the path.
		linePaint.setStrokeWidth(pointSize / 4);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);

		switch (mode)
		{
			// Mode 0 also picks up the LockScreenView, then falls through, so both modes build the
			// title, divider and button resources below.
			case 0:
				lockScreenView = ((LockScreenActivity)context).lockScreenView;
				// falls through
			case 1:

				passwordType = helper.preferences.getString(context.getString(helper.getResourceId("string", "passwordType")), "0");
				
				// The title asks for the existing pattern when the stored password starts with
				// "maze" or passwordType ends in "1"; otherwise it asks for a new pattern.
				if (password.startsWith("maze") || passwordType.endsWith("1"))
				{
					title = "请输入旧的解锁密码图案";
				}
				else
				{
					title = "请输入新的解锁密码图案";
				}
			
				titlePaint = new Paint();
				titlePaint.setTextAlign(Paint.Align.CENTER);
				titlePaint.setColor(0xFFFFFFFF);
				titlePaint.setTextSize(scale(30));
		
				// The divider sits one spacing gap above the top row; with the numbers above that
				// is 312 - 30 = 282.
				dividerY = offsetY - spacing;
		
				dividerPaint = new Paint();
				dividerPaint.setColor(0xFFDADADA);
		
				buttonAvailable = BitmapFactory.decodeResource(getResources(), helper.getResourceId("drawable", "lock_button_available"));
				bitmapPool.add(buttonAvailable);
		
				buttonUnavailable = BitmapFactory.decodeResource(getResources(), helper.getResourceId("drawable", "lock_button_unavailable"));
				bitmapPool.add(buttonUnavailable);
		
				// buttonRect is sized from this starting image, so it matches the drawn button
				// only while later images keep the same dimensions.
				primaryButton = buttonUnavailable;
				
				buttonRect = new Rect(screenWidth / 2 - primaryButton.getWidth() / 2, (int)(dividerY * 3.0f / 4.0f - primaryButton.getHeight() / 2), screenWidth / 2 + primaryButton.getWidth() / 2, (int)(dividerY * 3.0f / 4.0f + primaryButton.getHeight() / 2));
				
				buttonNext = BitmapFactory.decodeResource(getResources(), helper.getResourceId("drawable", "lock_button_next"));
				bitmapPool.add(buttonNext);
		
				buttonFinal = BitmapFactory.decodeResource(getResources(), helper.getResourceId("drawable", "lock_button_final"));
				bitmapPool.add(buttonFinal);
				
				// The overlay starts as the "next" image; buttonFinal is loaded as the other
				// overlay choice.
				secondaryButton = buttonNext;
		}
	}
}
