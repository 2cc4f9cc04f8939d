package unnamed;

/**
 * One frame of a body set: its name (like body_01_3.png), its bounds {x, y, w, h} and its anchor
 * {x, y}, in 1024-pixel sheet coordinates.
 */
public class BodyFrame
{
	/**
	 * Only BodyFrameLoader sets these. bounds or anchor stay null when the plist has no such key
	 * for the frame.
	 */
	String name;
	Integer[] bounds;
	Integer[] anchor;
	
	public String getName()
	{
		return name;
	}
	
	public Integer[] getBounds()
	{
		return bounds;
	}
	
	public Integer[] getAnchor()
	{
		return anchor;
	}
}
