package unnamed;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the frame configuration of a body sheet from the app's assets, <name>.plist: a dict that
 * holds, under each frame's file name, a dict whose "bounds" is {x,y,w,h} and whose "anchor" is
 * {x,y}, in 1024-pixel sheet coordinates.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BodyFrameLoader
{
	final Context context;
	final String name;
	final String prefix;
	
	public BodyFrameLoader(Context context, String name, String prefix)
	{
		this.context = context;
		this.name = name;
		this.prefix = prefix;
	}
	
	/** 返回名字以 prefix + "_" 开头的帧, 按配置中的顺序 */
	public List load()
	{
		List frames = new ArrayList();
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			// A missing asset or malformed XML ends in the RuntimeException below.
			parser.setInput(context.getAssets().open(name + ".plist"), "UTF-8");
			BodyFrame frame = null;
			// plist 中每个值跟在它的 key 后面
			String key = "";
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				// Tags are skipped, so key always holds the previous non-blank text, which is the
				// plist key of the current value.
				if (event != XmlPullParser.TEXT || parser.isWhitespace())
				{
					continue;
				}
				String text = parser.getText().trim();
				// Every .png name starts a new frame, even one that is not kept. This way the
				// bounds of other prefixes never overwrite a kept frame.
				if (text.endsWith(".png"))
				{
					frame = new BodyFrame();
					frame.name = text;
					if (text.startsWith(prefix + "_"))
					{
						frames.add(frame);
					}
				}
				else if (key.equals("bounds"))
				{
					frame.bounds = numbers(text);
				}
				else if (key.equals("anchor"))
				{
					frame.anchor = numbers(text);
				}
				key = text;
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("无法读取组图配置 " + name, e);
		}
		return frames;
	}
	
	/** "{0,256,256,256}" 中的各个数 */
	private static Integer[] numbers(String text)
	{
		// For example, "{0, 256,256, 256}" becomes [0, 256, 256, 256]. A part that is not a number
		// throws.
		String[] parts = text.replaceAll("[{}\\s]", "").split(",");
		Integer[] numbers = new Integer[parts.length];
		for (int i = 0; i < parts.length; i++)
		{
			numbers[i] = Integer.valueOf(parts[i]);
		}
		return numbers;
	}
}
