package com.melverio.mmlegacy.charedit.model;

import java.util.List;

/**
 * One character of a savegame with its attributes and skills.
 */
public class MMXCharacter
{
	private String name;
	private int position;
	private List<Attribute> attrbs;
	private List<Skill> skills;

	public MMXCharacter( String name, int position, List<Attribute> attrbs, List<Skill> skills )
	{
		this.name = name;
		this.position = position;
		this.attrbs = attrbs;
		this.skills = skills;
	}

	public String getName()
	{
		return name;
	}

	public int getPosition()
	{
		return position;
	}

	public List<Attribute> getAttrbs()
	{
		return attrbs;
	}

	public List<Skill> getSkills()
	{
		return skills;
	}

	/**
	 * The value of the "Class" attribute, or -1 when the character has none.
	 */
	public int getClassId()
	{
		for ( Attribute a: attrbs )
			if ( a.getName().equals( "Class" ))
				return a.getValue();

		return -1;
	}
}
