/*
 * Holds the shared images, colours and fonts used by the editor panels as static fields. The
 * images are read from classpath resources once, when the class is first initialised. Layout code
 * elsewhere reads sizes from some of them, for example the width of I_SKILLPANEL, so those loads
 * must succeed before any panel is built. Colours and fonts are plain constants created right
 * after the image block.
 */
package com.melverio.mmlegacy.charedit.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;

public class GFX
{
	// images
	public static Image I_ATTRIBUTES;
	public static Image I_HEALTH_MANA;
	public static Image I_EXPERT_GREEN;
	public static Image I_EXPERT_GREY;
	public static Image I_MASTER_GREEN;
	public static Image I_MASTER_GREY;
	public static Image I_MINUS;
	public static Image I_PLUS;
	public static Image I_PROGRESS_GREEN;
	public static Image I_PROGRESS_GREY;
	public static Image I_SKILLPANEL;
	public static Image I_GRANDMASTER_GREEN;
	public static Image I_WEAPON_SKILLS;
	public static Image I_MAGIC_SKILLS;
	public static Image I_OTHER_SKILLS;
	
	public static Image I_ICON;
	
	/**
	 * Loads all images in one try block; an IOException is only printed, so the image that failed
	 * and every image after it in this block stay null.
	 */
	static// init images
	{
		try
		{
			// Paths begin with a slash, so they resolve from the classpath root and not relative
			// to this package.
			I_ICON = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/icon.png"));
			
			I_MAGIC_SKILLS = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/skills_magic.png"));
			I_OTHER_SKILLS = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/skills_other.png"));
			I_WEAPON_SKILLS = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/skills_weapons.png"));
			I_SKILLPANEL = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/skillpanel.png"));
			
			I_ATTRIBUTES = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/attributes.png"));
			I_HEALTH_MANA = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/health_mana.png"));
			
			I_EXPERT_GREEN = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/expert_green.png"));
			I_EXPERT_GREY = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/expert_grey.png"));
			I_MASTER_GREEN = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/master_green.png"));
			I_MASTER_GREY = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/master_grey.png"));
			I_GRANDMASTER_GREEN = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/grandmaster_green.png"));
			
			I_MINUS = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/minus.png"));
			I_PLUS = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/plus.png"));
			
			I_PROGRESS_GREEN = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/progress_green.png"));
			I_PROGRESS_GREY = ImageIO.read( GFX.class.getResourceAsStream("/com/melverio/mmlegacy/charedit/resources/progress_grey.png"));
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
	}
	
	// colors
	public static Color BG_COLOR = new Color( 203, 184, 152 );
	/**
	 * BG_COLOR_BRIGHT and BG_COLOR_DARK are BG_COLOR shifted by 30 in each channel, lighter and
	 * darker.
	 */
	public static Color BG_COLOR_BRIGHT = new Color( 233, 214, 182 );
	public static Color BG_COLOR_DARK = new Color( 173, 154, 122 );
	public static Color FG_COLOR_TITLE = new Color( 33, 64, 152 );
	
	// fonts
	public static Font FONT_BIG = new Font( "Arial", Font.BOLD, 18 );
	/**
	 * FONT_NORMAL is used for the attribute value labels and FONT_SMALL for the small Reset
	 * buttons.
	 */
	public static Font FONT_NORMAL = new Font( "Arial", Font.BOLD, 14 );
	public static Font FONT_SMALL = new Font( "Arial", Font.PLAIN , 8 );
	
}
