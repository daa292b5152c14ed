package com.melverio.mmlegacy.charedit.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * One skill of a character: its level, its tier and their absolute offsets in the savegame.
 */
public class Skill
{
	public enum TIERS
	{
		NONE( 0, "None" ), NOVICE( 1, "Novice" ), EXPERT( 2, "Expert" ), MASTER( 3, "Master" ), GRANDMASTER( 4, "Grandmaster" );

		private int id;
		private String name;

		private TIERS( int id, String name )
		{
			this.id = id;
			this.name = name;
		}

		/**
		 * The tier byte as the savegame holds it.
		 */
		public int getId()
		{
			return id;
		}

		public String getName()
		{
			return name;
		}
	}

	/**
	 * Skill names by id; index 0 is unused.
	 */
	private static final String[] NAMES =
	{
		"", "Sword", "Mace", "Axe", "Dagger", "Spear", "Bow", "Crossbow", "Two-Handed", "Dual Wield", "Warfare",
		"Medium Armor", "Heavy Armor", "Shield", "Endurance", "Dodge", "Mysticism", "Arcane Discipline", "Magical Focus",
		"Fire Magic", "Water Magic", "Air Magic", "Earth Magic", "Light Magic", "Dark Magic", "Primordial Magic"
	};

	/**
	 * Per class id: the expert, master and grand master skill ids, in that order.
	 */
	private static Map<Integer, String[][]> classRestrictions = new HashMap<>();

	private final PropertyChangeSupport changes = new PropertyChangeSupport( this );
	private int id;
	private int levelPosition;
	private int tierPosition;
	private TIERS tier = TIERS.NONE;
	private int level;

	public Skill( int id, int levelPosition, int tierPosition, int tierValue, int level )
	{
		this.id = id;
		this.levelPosition = levelPosition;
		this.tierPosition = tierPosition;
		this.level = level;
		// The tier starts as the file holds it; a byte that is no tier's id stays NONE.
		for ( TIERS t: TIERS.values())
			if ( t.getId() == tierValue )
				tier = t;
	}

	public static void setClassRestrictions( Integer classId, String[] expertSkills, String[] masterSkills, String[] grandMasterSkills )
	{
		classRestrictions.put( classId, new String[][]{ expertSkills, masterSkills, grandMasterSkills } );
	}

	/**
	 * The highest level the class may give the skill: 25 for its grand master skills, 24 for its
	 * master skills, 14 for its expert skills and 6 (Novice) for any other skill or an unknown
	 * class.
	 */
	public static int maxLevelForClass( int classId, Skill skill )
	{
		String[][] lists = classRestrictions.get( classId );
		if ( lists == null )
			return 6;

		int[] maxLevels = { 14, 24, 25 };
		int max = 6;
		for ( int i = 0; i < lists.length; i++ )
			for ( String s: lists[i] )
				if ( s.trim().equals( skill.getId()+"" ))
					max = maxLevels[i];

		return max;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return NAMES[id];
	}

	public int getLevel()
	{
		return level;
	}

	/**
	 * Sets the level and the tier that goes with it, and fires a "Level" property change.
	 */
	public void setLevel( int level )
	{
		int old = this.level;
		this.level = level;
		if ( level == 0 )
			tier = TIERS.NONE;
		else if ( level <= 6 )
			tier = TIERS.NOVICE;
		else if ( level <= 14 )
			tier = TIERS.EXPERT;
		else if ( level <= 24 )
			tier = TIERS.MASTER;
		else
			tier = TIERS.GRANDMASTER;
		changes.firePropertyChange( "Level", old, level );
	}

	public TIERS getTier()
	{
		return tier;
	}

	public int getLevelPosition()
	{
		return levelPosition;
	}

	public int getTierPosition()
	{
		return tierPosition;
	}

	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		changes.addPropertyChangeListener( listener );
	}
}
