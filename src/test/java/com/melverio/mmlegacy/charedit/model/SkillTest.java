/*
 * Checks Skill.maxLevelForClass against restrictions registered for class 90. They live in a
 * static map, so they stay registered for later tests.
 */
package com.melverio.mmlegacy.charedit.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SkillTest
{
	@Test
	public void maxLevelFollowsTheClassRestrictions()
	{
		// " 3" and " 4" still match ids 3 and 4, because entries are trimmed before they are
		// compared.
		Skill.setClassRestrictions( 90, new String[]{ "1", " 3" }, new String[]{ " 4" }, new String[]{ "5" } );

		assertEquals( 14, Skill.maxLevelForClass( 90, new Skill( 3, 0, 0, 0, 0 )));
		assertEquals( 24, Skill.maxLevelForClass( 90, new Skill( 4, 0, 0, 0, 0 )));
		assertEquals( 25, Skill.maxLevelForClass( 90, new Skill( 5, 0, 0, 0, 0 )));
		// The unlisted id 13 and the unregistered class 91 both fall back to 6.
		assertEquals( 6, Skill.maxLevelForClass( 90, new Skill( 13, 0, 0, 0, 0 )));
		assertEquals( 6, Skill.maxLevelForClass( 91, new Skill( 5, 0, 0, 0, 0 )));
	}
}
