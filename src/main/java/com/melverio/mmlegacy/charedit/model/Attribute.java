package com.melverio.mmlegacy.charedit.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.List;

/**
 * One 4-byte attribute value of a character and its absolute offset in the savegame.
 */
public class Attribute
{
	/**
	 * The attributes searched in a savegame: {name as it stands in the file, tooltip text}. The
	 * six game attributes are stacked on the panel in this order.
	 */
	public static String[][] map =
	{
		{ "Experience", "Experience points" },
		{ "Level", "Character level" },
		{ "HealthPoints", "Health points" },
		{ "ManaPoints", "Mana points" },
		{ "AttributePoints", "Attribute points left to spend" },
		{ "Skillpoints", "Skill points left to spend" },
		{ "Might", "Might" },
		{ "Magic", "Magic" },
		{ "Perception", "Perception" },
		{ "Destiny", "Destiny" },
		{ "Vitality", "Vitality" },
		{ "Spirit", "Spirit" },
		{ "Class", "Class id" }
	};

	private static final List<String> MM_ATTRIBUTES = Arrays.asList( "Might", "Magic", "Perception", "Destiny", "Vitality", "Spirit" );

	private final PropertyChangeSupport changes = new PropertyChangeSupport( this );
	private String name;
	private String description;
	private int position;
	private int value;

	public Attribute( String name, String description, int position, int value )
	{
		this.name = name;
		this.description = description;
		this.position = position;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public int getPosition()
	{
		return position;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * Fires a "Value" property change with the old and new value as Integer.
	 */
	public void setValue( int value )
	{
		int old = this.value;
		this.value = value;
		changes.firePropertyChange( "Value", Integer.valueOf( old ), Integer.valueOf( value ));
	}

	/**
	 * True for the six game attributes Might, Magic, Perception, Destiny, Vitality and Spirit.
	 */
	public boolean isMMAttribute()
	{
		return MM_ATTRIBUTES.contains( name );
	}

	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		changes.addPropertyChangeListener( listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		changes.removePropertyChangeListener( listener );
	}
}
